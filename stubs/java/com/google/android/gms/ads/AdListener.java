// Stand-in for Google Mobile Ads (play-services-ads <=19), which is not served: the members the
// app calls. No ad ever fills.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
