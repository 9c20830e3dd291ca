/*
 * Refreshes the stored about info, banners and per-language videos from the server in the
 * background, for the setup with several languages. doWork checks the first stored about and
 * banner rows and, when they are missing or more than a day old, fetches them from the first
 * language's server link. It then walks the languages by index, pairing Constants.LANG0 and LANG1
 * with URL0 and URL1. It fetches a language's videos when no stored video id starts with that
 * language name, or when the first such row is stale. Every request is asynchronous, so doWork
 * returns success at once, and the callbacks write each received item in its own Realm
 * transaction.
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
import com.ixralor.english.model.RealmAbout;
import com.ixralor.english.model.RealmBanner;
import com.ixralor.english.model.RealmCategory;
import com.ixralor.english.model.RealmVideo;
import com.ixralor.english.model.Video;
import com.ixralor.english.model.VideoRetrofit;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FetchWorkMultiLanguage extends Worker {
    private static final String TAG = FetchWorkMultiLanguage.class.getName();

    public FetchWorkMultiLanguage(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // This Realm serves only the staleness checks; the callbacks open their own instances
        // because they run after this block has closed it.
        try(Realm realm = Realm.getDefaultInstance()) {
            RealmAbout about = realm.where(RealmAbout.class).findFirst();
            // A missing row, or a refresh time already in the past, triggers a fetch; an equal
            // time does not, since the comparison is strict.
            if (about == null || (about.getNextRefreshTime() < System.currentTimeMillis())) {
                fetchAbout();
            }
            RealmBanner banner = realm.where(RealmBanner.class).findFirst();
            if (banner == null || (banner.getNextRefreshTime() < System.currentTimeMillis())){
                fetchBanner();
            }
            // links and languages must stay in the same order and hold at least
            // Constants.NO_OF_LANG entries, because index i picks from both; with NO_OF_LANG above
            // 2 the get calls would throw.
            List<String> links = new ArrayList<>();
            links.add(Constants.URL0);
            links.add(Constants.URL1);
            List<String> languages = new ArrayList<>();
            languages.add(Constants.LANG0);
            languages.add(Constants.LANG1);
            for (int i = 0; i<Constants.NO_OF_LANG; i++){
                // Video ids are stored with the language name as a prefix, so beginsWith finds
                // that language's rows; neither tamil nor english is a prefix of the other, so the
                // two checks never see each other's videos.
                RealmVideo video = realm.where(RealmVideo.class).beginsWith(Constants.ID, languages.get(i)).findFirst();
                if (video == null || (video.getNextRefreshTime() < System.currentTimeMillis())) {
                    // i is passed so that fetchVideos can choose the endpoint with this language's
                    // category id.
                    fetchVideos(languages.get(i), links.get(i), i);
                }
            }
        }
        return Result.success();
    }

    private void fetchAbout(){
        // About and banner data come only from URL0, the first language's link; the other link is
        // used just for videos.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.URL0)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Interfaces.APIService apiService = retrofit.create(Interfaces.APIService.class);
        apiService.getAbout().enqueue(new Callback<AboutRetrofit>() {
            @Override
            public void onResponse(@NonNull Call<AboutRetrofit> call, @NonNull Response<AboutRetrofit> response) {
                // Only a 200 response is stored; other codes and failed calls leave the existing
                // rows as they are.
                if (response.isSuccessful() && response.code() == 200) {
                    List<About> abouts = response.body().getAbout();
                    for (About about : abouts) {
                        // Each item is written in its own transaction, so items saved before an
                        // exception stay saved.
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
                                // 24 * 60 * 60 * 1000 is 86,400,000 ms, so the row becomes stale
                                // one day after this write.
                                long timeToAdd = 24 * 60 * 60 * 1000;
                                renewedAbout.setNextRefreshTime(System.currentTimeMillis() + timeToAdd);
                                realm1.insertOrUpdate(renewedAbout);
                            });
                        }
                    }
                }
            }

            // Failures are ignored; a missing or stale row makes the next run try again.
            @Override
            public void onFailure(@NonNull Call<AboutRetrofit> call, @NonNull Throwable t) {
            }
        });
    }

    private void fetchBanner(){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.URL0)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Interfaces.APIService apiService = retrofit.create(Interfaces.APIService.class);
        apiService.getBanner().enqueue(new Callback<BannerRetrofit>() {
            @Override
            public void onResponse(@NonNull Call<BannerRetrofit> call, @NonNull Response<BannerRetrofit> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    List<Banner> banners = response.body().getBanner();
                    for (Banner banner : banners) {
                        try (Realm realm = Realm.getDefaultInstance()){
                            realm.executeTransaction(realm1 -> {
                                RealmBanner renewedBanner = new RealmBanner();
                                // Each banner row takes the server's banner id as its id.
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

    /**
     * The language prefixes every stored id, so the same play id in two languages gives two rows. i
     * selects getVideos0 or getVideos1; any other value sends no request.
     */
    private void fetchVideos(String language, String url, int i){
        // A new Retrofit instance is built per call because each language has its own base URL;
        // that url must end in a slash so the relative endpoint paths resolve under it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        Interfaces.APIService apiService = retrofit.create(Interfaces.APIService.class);
        if (i == 0){
            // getVideos0 requests category id 37, relative to the url given above.
            apiService.getVideos0().enqueue(new Callback<VideoRetrofit>() {
                @Override
                public void onResponse(@NonNull Call<VideoRetrofit> call, @NonNull Response<VideoRetrofit> response) {
                    if (response.isSuccessful() && response.code() == 200) {
                        List<Video> videos = response.body().getVideos();
                        for (Video video : videos) {
                            // A new Realm instance is opened and closed around each video's
                            // transaction, so nothing stays open once the callback returns.
                            try (Realm realm = Realm.getDefaultInstance()) {
                                realm.executeTransaction(realm1 -> {
                                    // The id is built the same way as in setId below, so a refresh
                                    // finds the stored row and carries its favourite flag over;
                                    // for example, play id 42 in tamil is looked up and stored as
                                    // tamil42, and it stays a favourite if it was one.
                                    RealmVideo previousVideo = realm.where(RealmVideo.class).equalTo(Constants.ID, language + video.getVideoPlayId()).findFirst();
                                    boolean previousVal = previousVideo != null && previousVideo.isFavourite();
                                    RealmVideo newVideo = new RealmVideo();
                                    newVideo.setVideoTitle(video.getVideoTitle());
                                    newVideo.setVideoCategory(video.getVideoCategory());
                                    newVideo.setVideoImage(video.getVideoImage());
                                    newVideo.setVideoLink(video.getVideoLink());
                                    newVideo.setId(language + video.getVideoPlayId());
                                    newVideo.setFavourite(previousVal);
                                    // At 86,400,000 ms, one day, this language's rows count as
                                    // fresh, and the beginsWith check in doWork skips the request
                                    // until then.
                                    long timeToAdd = 24 * 60 * 60 * 1000;
                                    newVideo.setNextRefreshTime(System.currentTimeMillis() + timeToAdd);
                                    realm1.insertOrUpdate(newVideo);
                                    // Categories are not fetched separately here; each video
                                    // rewrites the category for its cid from the category fields
                                    // carried on the video, and sets no refresh time on it. A
                                    // category shared by many videos is written again once per
                                    // video.
                                    RealmCategory renewedCategory = new RealmCategory();
                                    renewedCategory.setCid(video.getCid());
                                    renewedCategory.setCategoryImageThumbnail(video.getCategoryImageThumb());
                                    renewedCategory.setCategoryImage(video.getCategoryImage());
                                    renewedCategory.setCategoryName(video.getVideoCategory());
                                    realm1.insertOrUpdate(renewedCategory);
                                });
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<VideoRetrofit> call, @NonNull Throwable t) {
                }
            });
        } else if (i == 1){
            // Same handling as the i == 0 branch, but through getVideos1, which requests category
            // id 8.
            apiService.getVideos1().enqueue(new Callback<VideoRetrofit>() {
                @Override
                public void onResponse(@NonNull Call<VideoRetrofit> call, @NonNull Response<VideoRetrofit> response) {
                    if (response.isSuccessful() && response.code() == 200) {
                        List<Video> videos = response.body().getVideos();
                        for (Video video : videos) {
                            try (Realm realm = Realm.getDefaultInstance()) {
                                realm.executeTransaction(realm1 -> {
                                    RealmVideo previousVideo = realm1.where(RealmVideo.class).equalTo(Constants.ID, language + video.getVideoPlayId()).findFirst();
                                    boolean previousVal = previousVideo != null && previousVideo.isFavourite();
                                    RealmVideo newVideo = new RealmVideo();
                                    newVideo.setVideoTitle(video.getVideoTitle());
                                    newVideo.setVideoCategory(video.getVideoCategory());
                                    newVideo.setVideoImage(video.getVideoImage());
                                    newVideo.setVideoLink(video.getVideoLink());
                                    newVideo.setId(language + video.getVideoPlayId());
                                    newVideo.setFavourite(previousVal);
                                    long timeToAdd = 24 * 60 * 60 * 1000;
                                    newVideo.setNextRefreshTime(System.currentTimeMillis() + timeToAdd);
                                    realm1.insertOrUpdate(newVideo);
                                    RealmCategory renewedCategory = new RealmCategory();
                                    renewedCategory.setCid(video.getCid());
                                    renewedCategory.setCategoryImageThumbnail(video.getCategoryImageThumb());
                                    renewedCategory.setCategoryImage(video.getCategoryImage());
                                    renewedCategory.setCategoryName(video.getVideoCategory());
                                    realm1.insertOrUpdate(renewedCategory);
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
    }
}
