package com.zalvira.facemorphing.makerapp.jh8.Ads.rest;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.model.AdResponse;
import com.zalvira.facemorphing.makerapp.jh8.Ads.util.AdStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The home screen's promo list as HomeActivity.onStart reads it from the config server, and the
 * cache it keeps for a start without the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdResponseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void thePromoListIsParsedFromTheServerAndCached() throws Exception {
        String json = RetrofitClient.getClient().create(ApiInterface.class)
                .getHomeAdsData(context.getPackageName()).execute().body().string();
        AdResponse response = new Gson().fromJson(json, AdResponse.class);
        assertEquals(2, response.getItems().size());
        assertEquals("promo1.png", response.getItems().get(0).getImagePath());
        assertEquals("com.example.promo2", response.getItems().get(1).getLink());
        assertEquals("fullscreen1.png", response.getFullscreenAds().get(0).getImagePath());

        File cache = AdStorage.getCacheFile(context);
        AdStorage.writeCache(cache, json);
        // Written on every start: the next write replaces the last.
        AdStorage.writeCache(AdStorage.getCacheFile(context), json);
        AdResponse cached = new Gson().fromJson(
                new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8), AdResponse.class);
        assertEquals(2, cached.getItems().size());
        assertEquals("http://promo.example/app1", cached.getFullscreenAds().get(0).getLink());
    }
}
