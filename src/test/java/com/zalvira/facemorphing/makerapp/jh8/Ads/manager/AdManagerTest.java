package com.zalvira.facemorphing.makerapp.jh8.Ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdBasic;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdGradient;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdRoundRect;
import com.zalvira.facemorphing.makerapp.jh8.Ads.holder.AdHolder;
import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.model.AdResponse;
import com.zalvira.facemorphing.makerapp.jh8.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ad slots as the screens use them, with no ad filling: each ends in the callback (or result)
 * the screen moves on from, once.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final List<String> calls = new ArrayList<>();

    @Test
    public void theInterstitialSlotsEndInTheirFailureCallbacks() {
        // Slot 0, the AdMob interstitial InstaFaceApplication.onCreate creates.
        AdManager.admobInterstitial = new InterstitialAd(activity);
        AdManager.showAdmobInterstitial(new AdListener() {
            @Override
            public void onAdClosed() {
                calls.add("closed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                calls.add("failed");
            }
        });
        // Slot 2, StartApp.
        AdManager.showStartAppAd(activity, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
            @Override
            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                calls.add("hidden");
            }

            @Override
            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
            }

            @Override
            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
            }

            @Override
            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                calls.add("notDisplayed");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed", "notDisplayed"), calls);
    }

    @Test
    public void eachFullScreenStyleShowsAnAdAndHandsBackItsResultCode() {
        assertEquals("the first full-screen slot has a style", 1, AdManager.fullScreenAdStyle);
        AdHolder.loadedAd = new Gson().fromJson("{\"fullscreenAds\":[{\"imagePath\":\"fullscreen1.png\","
                + "\"link\":\"http://promo.example/app1\"}]}", AdResponse.class).getFullscreenAds();
        for (Class<?> style : Arrays.asList(FullScreenAdBasic.class, FullScreenAdGradient.class,
                FullScreenAdRoundRect.class)) {
            Activity ad = Robolectric.buildActivity((Class<? extends Activity>) style,
                    new Intent(activity, style).putExtra("resultCode", 200)).setup().get();
            ad.findViewById(R.id.ad_close).performClick();
            assertTrue(ad.isFinishing());
            assertEquals(200, shadowOf(ad).getResultCode());
        }

        Activity ad = Robolectric.buildActivity(FullScreenAdBasic.class,
                new Intent(activity, FullScreenAdBasic.class).putExtra("resultCode", 100)).setup().get();
        ad.findViewById(R.id.ad_image).performClick();
        Intent opened = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://promo.example/app1", opened.getDataString());
        assertTrue(ad.isFinishing());
        assertEquals(100, shadowOf(ad).getResultCode());
    }

    @Test
    public void theNativeSlotForwardsItsFailureSoTheScreenFallsBackToABanner() {
        AdManager.loadNativeAd(activity, new RelativeLayout(activity), new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                calls.add("error");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                calls.add("loaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("error"), calls);
    }
}
