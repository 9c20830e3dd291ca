// Stand-in for the ads service (see MobileAds.java): hands placeholder native ads to the listener
// on the main looper, one a message; isLoading stays true until the last one is handed over.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;
    private int pending;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public void loadAds(AdRequest request, int count) {
        Handler handler = new Handler(Looper.getMainLooper());
        pending = count;
        for (int i = 1; i <= count; i++) {
            UnifiedNativeAd ad = new UnifiedNativeAd("Placeholder ad " + i, "Ad stand-in");
            handler.post(() -> {
                pending--;
                listener.onUnifiedNativeAdLoaded(ad);
            });
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

        /**
         * Context and ad unit id are ignored here; the real builder requests ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The listener is dropped in this stub, so it hears no ad events; the real builder keeps
         * it.
         */
        public Builder withAdListener(AdListener adListener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
