/*
 * As a subclass of FavouritesFragment it reuses that screen's realm, videosList, videosAdapter and
 * tap handling, but fills the list with the videos of one category. The chosen category name lives
 * in the activity's HomeActivityViewModel. Two async Realm queries drive updates. The category
 * listener refreshes the category strip and picks the first category when none is chosen. Any
 * change to the video table reruns showCategory, and a category tap stores its name and reruns it
 * too.
 */
package com.ixralor.english.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixralor.english.R;
import com.ixralor.english.adapter.CategoriesAdapter;
import com.ixralor.english.adapter.VideosAdapter;
import com.ixralor.english.model.RealmCategory;
import com.ixralor.english.model.RealmVideo;
import com.ixralor.english.util.HomeActivityViewModel;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * The categories, and the videos of the chosen one (the first until one is tapped). Thumbnail and
 * heart taps are handled as on the favourites screen, without ads.
 */
public class HomeFragment extends FavouritesFragment {
    private RealmResults<RealmCategory> categories;
    private RealmResults<RealmVideo> allVideos;
    private CategoriesAdapter categoriesAdapter;
    private HomeActivityViewModel viewModel;
    private TextView categoryName;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Scoped to the activity, so this is the view model HomeActivity uses, and the chosen
        // category outlives a switch to another screen and back.
        viewModel = new ViewModelProvider(requireActivity()).get(HomeActivityViewModel.class);
        realm = Realm.getDefaultInstance();
        categoryName = view.findViewById(R.id.categoryName);

        // Both queries call their listener on the first result and after every change, so the
        // screen fills as soon as the worker stores its replies.
        categories = realm.where(RealmCategory.class).findAllAsync();
        categories.addChangeListener(categoryListener);
        allVideos = realm.where(RealmVideo.class).findAllAsync();
        // allVideos is held in a field so its results, and the listener on them, stay alive; the
        // listener ignores those results and queries again by category.
        allVideos.addChangeListener(videos -> showCategory());

        categoriesAdapter = new CategoriesAdapter(getContext(), categories, (position, tag) -> {
            // NO_POSITION means the tapped row no longer has an adapter position, so the tap is
            // dropped.
            if (position == RecyclerView.NO_POSITION) return;
            viewModel.setCategoryName(categories.get(position).getCategoryName());
            showCategory();
        });
        RecyclerView categoryRecycler = view.findViewById(R.id.categoryRecycler);
        categoryRecycler.setAdapter(categoriesAdapter);

        videosAdapter = new VideosAdapter(getContext(), videosList, this, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(videosAdapter);
        return view;
    }

    /**
     * The listener first runs on a later main-loop pass after the async query finishes, by which
     * time onCreateView has set categoriesAdapter.
     */
    private final RealmChangeListener<RealmResults<RealmCategory>> categoryListener = realmCategories -> {
        categoriesAdapter.changeData(realmCategories);
        // Only an empty choice is filled, so a category the user tapped is kept when the table
        // refreshes; an empty table leaves the choice null.
        if (viewModel.getCategoryName() == null && !realmCategories.isEmpty()) {
            viewModel.setCategoryName(realmCategories.get(0).getCategoryName());
            showCategory();
        }
    };

    private void showCategory() {
        // With no category chosen yet, the list keeps whatever it holds.
        if (viewModel.getCategoryName() == null) return;
        categoryName.setText(viewModel.getCategoryName());
        videosList.clear();
        // A synchronous exact match on the name: choosing "Basics" lists only videos whose
        // videoCategory is "Basics", replacing the previous contents.
        videosList.addAll(realm.where(RealmVideo.class).equalTo("videoCategory", viewModel.getCategoryName()).findAll());
        videosAdapter.changeData(videosList, null);
    }
}
