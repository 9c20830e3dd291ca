/*
 * Lists the videos marked favourite, with native ads placed between them. A live async Realm query
 * feeds a change listener. The listener copies the results into videosList, shows or hides the
 * empty image, and hands the list to VideosAdapter. Unless the user's ad preference or the banner
 * turns ads off, it also loads a batch of native ads and inserts null placeholders, which the
 * adapter draws as ad rows. Tapping a row opens the player or toggles the favourite flag in Realm,
 * and that write comes back through the same listener.
 */
package com.ixralor.english.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixralor.english.R;
import com.ixralor.english.activity.HomeActivity;
import com.ixralor.english.activity.PlayerActivity;
import com.ixralor.english.adapter.VideosAdapter;
import com.ixralor.english.model.RealmBanner;
import com.ixralor.english.model.RealmVideo;
import com.ixralor.english.util.Constants;
import com.ixralor.english.util.Interfaces;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class FavouritesFragment extends Fragment implements Interfaces.onVideoItemClickListener {

    protected VideosAdapter videosAdapter;
    /**
     * Copy of the query results that also holds the null ad placeholders. The adapter reads this
     * list directly, so its indices are the row positions that onItemClicked receives.
     */
    protected final List<RealmVideo> videosList = new ArrayList<>();
    protected Realm realm;
    private RealmResults<RealmVideo> videos;
    private ImageView noFavourites;
    private String adPreference;
    private RealmBanner banner;
    private List<UnifiedNativeAd> nativeAds;
    private AdLoader adLoader;
    /**
     * Set when the view is created and cleared by the first listener call that reaches the ad
     * step.
     */
    private boolean mustLoadAD;
    public static final String TAG = FavouritesFragment.class.getName();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, FavouritesFragment.class.getName());
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);

        realm = Realm.getDefaultInstance();
        // Banner record named after the package; a showAd value of "false" turns off ads on this
        // screen.
        banner = realm.where(RealmBanner.class)
                .equalTo("bannerName", getContext().getPackageName())
                .findFirst();
        nativeAds = new ArrayList<>();

        mustLoadAD = true;

        ((HomeActivity) getActivity()).adView.setVisibility(View.GONE);

        SharedPreferences pref = getContext().getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
        // Any non-empty value stored under this key turns off ads on this screen.
        adPreference = pref.getString(getString(R.string.ads_pref), "");

        noFavourites = view.findViewById(R.id.imageView);
        Group group = view.findViewById(R.id.group);
        group.setVisibility(View.GONE);
        RecyclerView category = view.findViewById(R.id.categoryRecycler);
        category.setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        videos = realm.where(RealmVideo.class)
                .equalTo(Constants.IS_FAV, true)
                .findAllAsync();
        videos.addChangeListener(videoListener);

        videosAdapter = new VideosAdapter(getContext(), videosList, this, nativeAds);
        recyclerView.setAdapter(videosAdapter);

        return view;
    }

    private final RealmChangeListener<RealmResults<RealmVideo>> videoListener = realmVideos -> {
        if (!realmVideos.isValid()) return;

        if (videos.size() > 0) noFavourites.setVisibility(View.GONE);
        else noFavourites.setVisibility(View.VISIBLE);

        // Rebuilt from scratch on every change, which also drops the placeholders inserted last
        // time.
        videosList.clear();
        videosList.addAll(videos);

        videosAdapter.changeData(videosList, nativeAds);

        //AD
        if ((adPreference != null && !adPreference.isEmpty()) ||
                ((banner != null && banner.getShowAd().equals("false")))) return;

        // A later change, once the loader has finished, puts the ads already loaded back into the
        // rebuilt list.
        if (!mustLoadAD && adLoader != null && !adLoader.isLoading()) {
            insertAD();
            videosAdapter.changeData(videosList, nativeAds);
        } else if (mustLoadAD || adLoader == null) {
            // Skipped while the first batch is still loading: its callback inserts the ads.
            mustLoadAD = false;
            // Ads are only requested when there are more videos than the spacing between ads. If
            // there are not, adLoader stays null and a later, longer list tries again.
            if (videosList.size() > Constants.NATIVE_AD_COUNT) {
                loadNativeAds();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        realm.close();
        nativeAds = null;
    }

    @Override
    public void onItemClicked(int position, String tag) {
        // A row being removed has no position.
        if (position == RecyclerView.NO_POSITION) return;

        startButtonPlayer();

        switch (tag) {
            case Constants.THUMBNAIL_CLICKED:
                Intent intent = new Intent(getContext(), PlayerActivity.class);
                intent.putExtra(Constants.INTENT_ID, videosList.get(position).getId());
                startActivity(intent);
                break;
            case Constants.FAV_CLICKED:
                favouriteClicked(position, videosList.get(position).getId());
                break;
        }
    }

    private void startButtonPlayer() {
        MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.sound_button);
        // Each tap creates its own player, which is released when its sound ends.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();
    }

    private void favouriteClicked(int position, String id) {
        // The new value is read on the UI thread from the tapped row. Realm objects are bound to
        // their thread, so the background transaction cannot use videosList.
        boolean fav = !videosList.get(position).isFavourite();
        realm.executeTransactionAsync(realm -> {
            RealmVideo video = realm.where(RealmVideo.class)
                    .equalTo(Constants.ID, id, Case.INSENSITIVE)
                    .findFirst();

            // An unmanaged copy that carries over every field except the flipped favourite flag is
            // written back with insertOrUpdate.
            RealmVideo model = new RealmVideo();
            model.setVideoTitle(video.getVideoTitle());
            model.setVideoCategory(video.getVideoCategory());
            model.setVideoImage(video.getVideoImage());
            model.setVideoLink(video.getVideoLink());
            model.setId(video.getId());
            model.setFavourite(fav);
            model.setNextRefreshTime(video.getNextRefreshTime());

            // Once this commits, the favourites query updates and its listener rebuilds the list,
            // and an unfavourited video drops out of it.
            realm.insertOrUpdate(model);
        });
    }

    private void loadNativeAds() {
        if (getActivity() == null) return;

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.native_ad_id));
        adLoader = builder.forUnifiedNativeAd(unifiedNativeAd -> {
            // Ads are collected until the batch finishes. A late ad, after the view was destroyed,
            // is dropped.
            if (nativeAds == null) return;
            nativeAds.add(unifiedNativeAd);

            // Ads are placed only when the loader no longer reports loading, on the last ad of the
            // batch, so all the ads go in together.
            if (!adLoader.isLoading()) {
                insertAD();
                videosAdapter.changeData(videosList, nativeAds);
            }

        })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                })
                .build();

        // Requests up to 5 ads in one batch; the callback above runs once for each ad.
        adLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    private void insertAD() {
        // With no ads, no placeholders are added and the list shows only videos.
        if (nativeAds == null || nativeAds.size() < 1) return;

        // Walks backwards so that an insert never shifts indices still to be checked. With a
        // spacing of 3 and 7 videos, nulls go in at 6 and then at 3, leaving 9 rows with ads at
        // rows 3 and 7. The loop stops at 1, so row 0 is never an ad.
        for (int i = videosList.size() - 1; i > 0; i--) {
            if (i % Constants.NATIVE_AD_COUNT == 0) {
                videosList.add(i, null);
            }
        }
    }
}
