// Stand-in for the ads service (see MobileAds.java): a native ad's texts.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    private final String headline;
    private final String advertiser;

    /**
     * Concrete, with a public constructor, here; the real UnifiedNativeAd is abstract.
     */
    public UnifiedNativeAd(String headline, String advertiser) {
        this.headline = headline;
        this.advertiser = advertiser;
    }

    public String getHeadline() {
        return headline;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
