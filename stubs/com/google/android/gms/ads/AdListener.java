// Stand-in for the ads service (see MobileAds.java). The placeholder ads never fail to load.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
