/*
 * Groups the Retrofit endpoint definitions with two click callback interfaces.
 */
package com.ixralor.english.util;

import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.ixralor.english.model.AboutRetrofit;
import com.ixralor.english.model.BannerRetrofit;
import com.ixralor.english.model.CategoryRetrofit;
import com.ixralor.english.model.VideoRetrofit;

import retrofit2.Call;
import retrofit2.http.GET;

public class Interfaces {
    /**
     * Each path is relative and resolves against the base URL of the Retrofit instance that
     * creates the service, so the same method reaches different addresses depending on that URL.
     * Annotation values must be compile-time constants, which the final Strings in Constants are.
     */
    public interface APIService {
        @GET(Constants.ALL_VIDEOS_LINK)
        Call<VideoRetrofit> getVideos();

        @GET(Constants.CATEGORY_LINK)
        Call<CategoryRetrofit> getCategory();

        @GET(Constants.ABOUT_LINK)
        Call<AboutRetrofit> getAbout();

        @GET(Constants.BANNER_LINK)
        Call<BannerRetrofit> getBanner();

        @GET(Constants.ALL_VIDEOS_URL0)
        Call<VideoRetrofit> getVideos0();

        @GET(Constants.ALL_VIDEOS_URL1)
        Call<VideoRetrofit> getVideos1();
    }

    public interface onVideoItemClickListener {
        void onItemClicked(int position, String clicked);
    }

    public interface onSubtitleClickListener {
        void onSubtitleClicked(int position, HlsMasterPlaylist.Rendition rendition);
    }
}
