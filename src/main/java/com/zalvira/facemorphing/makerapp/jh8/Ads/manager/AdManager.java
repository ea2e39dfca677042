package com.zalvira.facemorphing.makerapp.jh8.Ads.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * The ad networks behind the screens' ad slots, and the ad state the screens share: which
 * interstitial comes next, which full-screen house ad style, and the newest version the config
 * server reported.
 */
public class AdManager {
    /** Created in InstaFaceApplication.onCreate. */
    public static InterstitialAd facebookInterstitial;
    /** Created in InstaFaceApplication.onCreate. */
    public static com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /** The Facebook interstitial is tried once, on the first save; the screens clear this. */
    public static boolean useFacebookInterstitial = true;
    /** The next interstitial slot: 0 AdMob, 1 house full-screen ad, 2 StartApp. */
    public static int interstitialTurn = 0;
    /** The next house full-screen ad style: 1 Basic, 2 Gradient, 3 RoundRect. */
    public static int fullScreenAdStyle = 1;
    /** The newest version the config server reported, once hasServerVersion is set. */
    public static int serverVersion;
    public static boolean hasServerVersion;

    /** A Facebook native ad, rendered into the container once it loads. */
    public static void loadNativeAd(final Activity activity, final RelativeLayout container,
                                    final NativeAdListener listener) {
        final NativeAd nativeAd = new NativeAd(activity, "YOUR_FACEBOOK_NATIVE_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                listener.onMediaDownloaded(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                listener.onError(ad, adError);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                container.addView(NativeAdView.render(activity, nativeAd));
                listener.onAdLoaded(ad);
            }

            @Override
            public void onAdClicked(Ad ad) {
                listener.onAdClicked(ad);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                listener.onLoggingImpression(ad);
            }
        });
        nativeAd.loadAd();
    }

    public static View createAdmobBanner(Context context, AdListener listener) {
        AdView adView = new AdView(context);
        adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
        adView.setAdListener(listener);
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    public static View createFacebookBanner(Context context, com.facebook.ads.AdListener listener) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context,
                "YOUR_FACEBOOK_BANNER_ID", AdSize.BANNER_HEIGHT_50);
        adView.setAdListener(listener);
        adView.loadAd();
        return adView;
    }

    /** The last banner of the waterfall: it has no listener to fall back from. */
    public static View createStartAppBanner(Context context) {
        return new Banner(context);
    }

    /**
     * Ends in exactly one of the listener's onAdClosed (an ad was shown) or onAdFailedToLoad
     * (none was ready). The next one is loaded either way.
     */
    public static void showAdmobInterstitial(final AdListener listener) {
        if (admobInterstitial.isLoaded()) {
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    admobInterstitial.loadAd(new AdRequest.Builder().build());
                    listener.onAdClosed();
                }
            });
            admobInterstitial.show();
        } else {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            admobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /** Shows the loaded Facebook interstitial (the screens check isAdLoaded first). */
    public static void showFacebookInterstitial(InterstitialAdListener listener) {
        facebookInterstitial.setAdListener(listener);
        facebookInterstitial.show();
    }

    /** Ends in adHidden (an ad was shown) or adNotDisplayed (none came). */
    public static void showStartAppAd(Activity activity, StartAppAd.AdMode mode,
                                      final AdDisplayListener listener) {
        final StartAppAd startAppAd = new StartAppAd(activity);
        startAppAd.loadAd(mode, new AdEventListener() {
            @Override
            public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                startAppAd.showAd(listener);
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {
                listener.adNotDisplayed(ad);
            }
        });
    }
}
