/*
 * Builds FullScreenAdBasic twice against a one-ad list parsed with Gson. The first screen is left
 * by its close button, the second by its image, which also opens the ad's link in a VIEW intent.
 */
package com.zalvira.facemorphing.makerapp.jh8.Ads.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdBasic;
import com.zalvira.facemorphing.makerapp.jh8.Ads.holder.AdHolder;
import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.model.AdResponse;
import com.zalvira.facemorphing.makerapp.jh8.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The house full-screen ad slot as the screens use it: each way out hands back the screen's result code. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    @Test
    public void theFullScreenAdShowsAnAdAndHandsBackItsResultCode() {
        assertEquals("the first full-screen slot has a style", 1, AdManager.fullScreenAdStyle);
        // Puts a list of one full-screen ad, with an image path and a link, where the ad screen
        // reads the loaded ads.
        AdHolder.loadedAd = new Gson().fromJson("{\"fullscreenAds\":[{\"imagePath\":\"fullscreen1.png\","
                + "\"link\":\"http://promo.example/app1\"}]}", AdResponse.class).getFullscreenAds();
        // The resultCode extra, 200 here, is what the screen hands back when it finishes.
        Activity ad = Robolectric.buildActivity(FullScreenAdBasic.class,
                new Intent(activity, FullScreenAdBasic.class).putExtra("resultCode", 200)).setup().get();
        // The close button alone finishes the screen.
        ad.findViewById(R.id.ad_close).performClick();
        assertTrue(ad.isFinishing());
        assertEquals(200, shadowOf(ad).getResultCode());

        // A second screen started with 100, so its result can be told apart from the first one's.
        ad = Robolectric.buildActivity(FullScreenAdBasic.class,
                new Intent(activity, FullScreenAdBasic.class).putExtra("resultCode", 100)).setup().get();
        ad.findViewById(R.id.ad_image).performClick();
        // The image tap starts a VIEW intent carrying the ad's link as data, then finishes with
        // the screen's own code.
        Intent opened = shadowOf(ad).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://promo.example/app1", opened.getDataString());
        assertTrue(ad.isFinishing());
        assertEquals(100, shadowOf(ad).getResultCode());
    }
}
