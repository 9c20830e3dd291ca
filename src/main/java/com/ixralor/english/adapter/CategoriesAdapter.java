/*
 * Shows a list of categories from Realm results, one image per row. Each row's image is loaded
 * through Fresco from the category's image URI. A tap on the image is passed to the listener as
 * the row position with the thumbnail-click tag. The caller swaps in new results through
 * changeData, which redraws every row.
 */
package com.ixralor.english.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ixralor.english.R;
import com.ixralor.english.model.RealmCategory;
import com.ixralor.english.util.Constants;
import com.ixralor.english.util.Interfaces;

import io.realm.RealmResults;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.holder> {
    /**
     * Not final because changeData replaces it. Row count and binding both read whichever results
     * are current.
     */
    private RealmResults<RealmCategory> categories;
    private final Context context;
    private final Interfaces.onVideoItemClickListener listener;

    public CategoriesAdapter(Context context, RealmResults<RealmCategory> categories, Interfaces.onVideoItemClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    @NonNull
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.list_item_categorylist, parent, false);
        return new holder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position) {
        RealmCategory category = categories.get(position);
        // Asks Fresco to downsample toward 500 by 500 pixels, so large category images are not
        // decoded full-size for each row.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(category.getCategoryImage()))
                .setResizeOptions(new ResizeOptions(500, 500))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .build();
        // Setting a new controller on a recycled view replaces the previous row's image request.
        holder.thumbnail.setController(controller);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void changeData(RealmResults<RealmCategory> categories) {
        this.categories = categories;
        // Redraws all rows, since nothing says which categories changed.
        this.notifyDataSetChanged();
    }

    static class holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView thumbnail;
        Interfaces.onVideoItemClickListener listener;

        holder(View itemView, Interfaces.onVideoItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            thumbnail = itemView.findViewById(R.id.videoThumbnail);
            thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.videoThumbnail) {
                // The position is read at tap time, so it can be RecyclerView.NO_POSITION while
                // the row is being removed, and the listener has to handle that.
                listener.onItemClicked(getAdapterPosition(), Constants.THUMBNAIL_CLICKED);
            }
        }
    }
}
