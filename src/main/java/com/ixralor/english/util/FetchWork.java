/*
 * Refreshes the locally stored categories, about info, videos and banners from the server in the
 * background. doWork builds one Retrofit service against Constants.BASE_URL and keeps it in a
 * field for the four fetch methods. For each table it reads the first stored row to decide whether
 * to fetch. Each fetch only enqueues an asynchronous request and returns, so doWork reports
 * success before any response arrives and whatever its outcome. Each response callback writes its
 * items into Realm, one transaction per item, and stamps each row to be refreshed again one day
 * later.
 */
package com.ixralor.english.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixralor.english.model.About;
import com.ixralor.english.model.AboutRetrofit;
import com.ixralor.english.model.Banner;
import com.ixralor.english.model.BannerRetrofit;
import com.ixralor.english.model.Category;
import com.ixralor.english.model.CategoryRetrofit;
import com.ixralor.english.model.RealmAbout;
import com.ixralor.english.model.RealmBanner;
import com.ixralor.english.model.RealmCategory;
import com.ixralor.english.model.RealmVideo;
import com.ixralor.english.model.Video;
import com.ixralor.english.model.VideoRetrofit;

import io.realm.Realm;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FetchWork extends Worker {
    private static final String TAG = FetchWork.class.getName();

    /**
     * Set at the start of doWork and read by every fetch method, so no fetch method may run before
     * doWork has assigned it.
     */
    private Interfaces.APIService apiService;

    public FetchWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Retrofit needs the base URL to end in a slash; the relative paths in
        // Interfaces.APIService resolve against it, so the banner call goes to BASE_URL followed
        // by api.php?home_banner.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(Interfaces.APIService.class);
        // This Realm serves only the staleness checks and closes when the block ends; the
        // callbacks open their own instances because they run later, after this one is closed.
        try (Realm realm = Realm.getDefaultInstance()) {
            // Only the first stored row decides freshness; every fetch stamps all its rows with
            // the same one-day delay, so that row stands for the whole table. An empty table gives
            // null and forces a fetch.
            RealmCategory categories = realm.where(RealmCategory.class).findFirst();
            //if the categories are not available or are expired then fetch the categories
            if (categories == null || (categories.getNextRefreshTime() < System.currentTimeMillis())) {
                fetchCategories();
            }
            RealmAbout about = realm.where(RealmAbout.class).findFirst();
            if (about == null || (about.getNextRefreshTime() < System.currentTimeMillis())) {
                fetchAbout();
            }
            RealmVideo video = realm.where(RealmVideo.class).findFirst();
            if (video == null || (video.getNextRefreshTime() < System.currentTimeMillis())) {
                fetchVideos();
            }
            RealmBanner banner = realm.where(RealmBanner.class).findFirst();
            if (banner == null || (banner.getNextRefreshTime() < System.currentTimeMillis())) {
                fetchBanner();
            }
        }
        // Success is returned even when a request later fails, because failures surface only in
        // the callbacks, which ignore them; missing or stale rows are simply fetched again the
        // next time this work runs.
        return Result.success();
    }

    private void fetchCategories() {
        apiService.getCategory().enqueue(new Callback<CategoryRetrofit>() {
            @Override
            public void onResponse(@NonNull Call<CategoryRetrofit> call, @NonNull Response<CategoryRetrofit> response) {
                // A failed response, or any code other than 200 such as 204, leaves the stored
                // categories untouched.
                if (response.isSuccessful() && response.code() == 200) {
                    List<Category> categories = response.body().getCategory();
                    for (Category category : categories) {
                        // Each item gets its own Realm instance and transaction, so a failure
                        // partway through keeps the items already written.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(realm1 -> {
                                RealmCategory renewedCategory = new RealmCategory();
                                renewedCategory.setCid(category.getCatId());
                                renewedCategory.setCategoryName(category.getCatName());
                                renewedCategory.setCategoryImage(category.getCatImage());
                                renewedCategory.setCategoryImageThumbnail(category.getCatImageThumbnail());
                                // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; this fits in an
                                // int, so the multiplication does not overflow before it widens to
                                // long.
                                long timeToAdd = 24 * 60 * 60 * 1000;
                                renewedCategory.setNextRefreshTime(System.currentTimeMillis() + timeToAdd);
                                // A fresh object is written instead of an edit of the stored one,
                                // so every field set above takes the server's value.
                                realm1.insertOrUpdate(renewedCategory);
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<CategoryRetrofit> call, @NonNull Throwable t) {
            }
        });
    }

    private void fetchAbout() {
        apiService.getAbout().enqueue(new Callback<AboutRetrofit>() {
            @Override
            public void onResponse(@NonNull Call<AboutRetrofit> call, @NonNull Response<AboutRetrofit> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    List<About> abouts = response.body().getAbout();
                    // If the table was empty, an empty list leaves it empty, so the next run sees
                    // no row and fetches again.
                    for (About about : abouts) {
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(realm1 -> {
                                RealmAbout renewedAbout = new RealmAbout();
                                renewedAbout.setName(about.getAppName());
                                renewedAbout.setContact(about.getAppContact());
                                renewedAbout.setMail(about.getAppEmail());
                                renewedAbout.setWebsite(about.getAppWebsite());
                                renewedAbout.setDescription(about.getAppDescription());
                                renewedAbout.setDevelopedBy(about.getAppDevelopedBy());
                                renewedAbout.setPrivacyPolicy(about.getAppPrivacyPolicy());
                                long timeToAdd = 24 * 60 * 60 * 1000;
                                renewedAbout.setNextRefreshTime(System.currentTimeMillis() + timeToAdd);
                                realm1.insertOrUpdate(renewedAbout);
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AboutRetrofit> call, @NonNull Throwable t) {
            }
        });
    }

    private void fetchVideos() {
        apiService.getVideos().enqueue(new Callback<VideoRetrofit>() {
            @Override
            public void onResponse(@NonNull Call<VideoRetrofit> call, @NonNull Response<VideoRetrofit> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    List<Video> videos = response.body().getVideos();
                    for (Video video : videos) {
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(realm1 -> {
                                // The stored video with the same id is looked up before it is
                                // replaced, because the new object would otherwise drop the user's
                                // favourite flag. Example: a stored favourite with id 42 keeps
                                // isFavourite true after the refresh, while an id not stored
                                // before gets false.
                                RealmVideo previousVideo = realm.where(RealmVideo.class).equalTo(Constants.ID, video.getVideoPlayId()).findFirst();
                                boolean previousVal = previousVideo != null && previousVideo.isFavourite();
                                RealmVideo newVideo = new RealmVideo();
                                newVideo.setVideoTitle(video.getVideoTitle());
                                newVideo.setVideoCategory(video.getVideoCategory());
                                newVideo.setVideoImage(video.getVideoImage());
                                newVideo.setVideoLink(video.getVideoLink());
                                newVideo.setId(video.getVideoPlayId());
                                newVideo.setFavourite(previousVal);
                                long timeToAdd = 24 * 60 * 60 * 1000;
                                newVideo.setNextRefreshTime(System.currentTimeMillis() + timeToAdd);
                                realm1.insertOrUpdate(newVideo);
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<VideoRetrofit> call, @NonNull Throwable t) {
            }
        });
    }

    private void fetchBanner() {
        apiService.getBanner().enqueue(new Callback<BannerRetrofit>() {
            @Override
            public void onResponse(@NonNull Call<BannerRetrofit> call, @NonNull Response<BannerRetrofit> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    List<Banner> banners = response.body().getBanner();
                    for (Banner banner : banners) {
                        try (Realm realm = Realm.getDefaultInstance()) {
                            realm.executeTransaction(realm1 -> {
                                RealmBanner renewedBanner = new RealmBanner();
                                renewedBanner.setId(banner.getBannerid());
                                renewedBanner.setBannerName(banner.getBannerName());
                                renewedBanner.setBannerImage(banner.getBannerImage());
                                renewedBanner.setShowAd(banner.getShowad());
                                long timeToAdd = 24 * 60 * 60 * 1000;
                                renewedBanner.setNextRefreshTime(System.currentTimeMillis() + timeToAdd);
                                realm1.insertOrUpdate(renewedBanner);
                            });
                        }

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<BannerRetrofit> call, @NonNull Throwable t) {
            }
        });
    }
}
