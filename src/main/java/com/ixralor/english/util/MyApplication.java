/*
 * Sets up process-wide libraries once when the app starts: Realm's default configuration, Fresco's
 * image pipeline with downsampling and a disk cache, and Google Mobile Ads request settings.
 */
package com.ixralor.english.util;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Also hands WorkManager its configuration, so it starts on first use.
 */
public class MyApplication extends Application implements Configuration.Provider {
    @Override
    public void onCreate() {
        super.onCreate();

        // Realm must be initialised before any Realm.getDefaultInstance call, including those in
        // the fetch workers.
        Realm.init(this);

        // Schema version 1 with deleteRealmIfMigrationNeeded wipes the stored data when the schema
        // changes instead of migrating it; the fetch workers then find empty tables and download
        // everything again. UI-thread writes are allowed because Retrofit callbacks, which run on
        // the main thread on Android, write to Realm.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .allowQueriesOnUiThread(true)
                .allowWritesOnUiThread(true)
                .build();
        Realm.setDefaultConfiguration(config);

        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this).build();

        ImagePipelineConfig newConfig = ImagePipelineConfig.newBuilder(this)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
        Fresco.initialize(this, newConfig);

        // Set before MobileAds.initialize so that every ad request is marked child-directed and
        // under the age of consent, and is limited to G-rated content.
        RequestConfiguration configuration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                .build();
        MobileAds.setRequestConfiguration(configuration);
        MobileAds.initialize(this);
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
