/*
 * Shows a list of videos in which null entries stand for native ad slots. getItemViewType marks
 * each null entry as an ad row, and onCreateViewHolder inflates the ad or video layout to match.
 * onBindViewHolder fills the row from the ad list or from the video. One holder type serves both
 * layouts and looks up views that may be absent. Taps on a video's thumbnail or heart reach the
 * listener with the row position and a tag naming what was tapped.
 */
package com.ixralor.english.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.ixralor.english.R;
import com.ixralor.english.model.RealmVideo;
import com.ixralor.english.util.Constants;
import com.ixralor.english.util.Interfaces;

import java.util.List;

public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.holder> {

    /**
     * View type for ad rows; video rows use 0.
     */
    private static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 1;
    /**
     * Includes the null ad placeholders, so indices here equal adapter positions and getItemCount
     * counts ad rows too.
     */
    private List<RealmVideo> videos;
    private final Context context;
    private final Interfaces.onVideoItemClickListener listener;
    /**
     * Ads for the ad rows. It may be null or empty, and then ad rows are left unbound.
     */
    private List<UnifiedNativeAd> nativeAds;

    public VideosAdapter(Context context, List<RealmVideo> videos, Interfaces.onVideoItemClickListener listener, List<UnifiedNativeAd> nativeAds) {
        this.context = context;
        this.videos = videos;
        this.listener = listener;
        this.nativeAds = nativeAds;
    }

    @NonNull
    @SuppressLint("InflateParams")
    @Override
    public holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        if (viewType == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_ad, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_playlist, parent, false);
        }

        return new holder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position) {
        if (holder.getItemViewType() == UNIFIED_NATIVE_AD_VIEW_TYPE) {
            // With no ads loaded, an ad row keeps its freshly inflated layout and nothing is
            // bound.
            if (nativeAds == null || nativeAds.size() < 1) return;

            // Every ad row is bound to the first loaded ad.
            UnifiedNativeAd nativeAd = nativeAds.get(0);

            TextView headlineView = holder.adView.findViewById(R.id.ad_headline);
            headlineView.setText(nativeAd.getHeadline());

            MediaView mediaView = holder.adView.findViewById(R.id.ad_media);
            // The media asset view is registered with the ad view before setNativeAd, which is
            // called last.
            holder.adView.setMediaView(mediaView);

            // A native ad may carry no advertiser, so this text is only set when one is present.
            if (nativeAd.getAdvertiser() != null) {
                TextView advertiser = holder.adView.findViewById(R.id.ad_advertiser);
                advertiser.setText(nativeAd.getAdvertiser());
            }

            holder.adView.setNativeAd(nativeAd);
        } else {
            RealmVideo video = videos.get(position);

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(video.getVideoImage()))
                    .setResizeOptions(new ResizeOptions(500, 500))
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .build();
            holder.thumbnail.setController(controller);

            // Both branches set the heart, because a recycled holder may still show the previous
            // row's state.
            if (video.isFavourite())
                holder.favourite.setBackgroundResource(R.drawable.ic_button_heart_hover);
            else holder.favourite.setBackgroundResource(R.drawable.ic_button_heart);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry alone decides that a row uses the ad layout.
        if (videos.get(position) == null)
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        else
            return 0;
    }

    public void changeData(List<RealmVideo> videos, List<UnifiedNativeAd> nativeAds) {
        this.videos = videos;
        this.nativeAds = nativeAds;
        // Replaces both lists and redraws every row. Callers may pass the same list again after
        // inserting placeholders into it.
        this.notifyDataSetChanged();
    }

    static class holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView thumbnail;
        ImageView play;
        ImageButton favourite;
        Interfaces.onVideoItemClickListener listener;
        UnifiedNativeAdView adView;

        /**
         * Views missing from the inflated layout come back null, so the null checks let one holder
         * serve both the ad and the video layouts.
         */
        holder(View itemView, Interfaces.onVideoItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            thumbnail = itemView.findViewById(R.id.videoThumbnail);
            favourite = itemView.findViewById(R.id.favButton);
            play = itemView.findViewById(R.id.play);
            if (favourite != null) favourite.setOnClickListener(this);
            if (thumbnail != null) thumbnail.setOnClickListener(this);
            adView = itemView.findViewById(R.id.ad_view);
        }

        @Override
        public void onClick(View v) {
            // A thumbnail tap means open the video and a heart tap means toggle the favourite; the
            // tag tells the listener which one happened.
            switch (v.getId()) {
                case R.id.play:
                case R.id.videoThumbnail:
                    listener.onItemClicked(getAdapterPosition(), Constants.THUMBNAIL_CLICKED);
                    break;
                case R.id.favButton:
                    listener.onItemClicked(getAdapterPosition(), Constants.FAV_CLICKED);
                    break;
            }
        }
    }
}
