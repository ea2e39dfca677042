package com.zalvira.facemorphing.makerapp.jh8.application;

import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.idle;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zalvira.facemorphing.makerapp.jh8.Ads.manager.AdManager;
import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.RetrofitClient;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start's version check against folders of the config stand-in (config.url): older/ answers
 * version 1, missing/ a 404, as does the start's own fetch before the test.
 */
@RunWith(RobolectricTestRunner.class)
public class InstaFaceApplicationTest {
    private static String configUrl;

    @BeforeClass
    public static void bootAgainstAMissingFolder() {
        configUrl = System.setProperty("config.url", System.getProperty("config.url") + "missing/");
    }

    @AfterClass
    public static void restoreTheServer() {
        System.setProperty("config.url", configUrl);
    }

    /** Runs the start again against the given folder and waits until its call has returned. */
    private void start(String folder) throws Exception {
        AdManager.serverVersion = 0;
        AdManager.hasServerVersion = false;
        System.setProperty("config.url", configUrl + folder);
        RuntimeEnvironment.getApplication().onCreate();
        Dispatcher calls = ((OkHttpClient) RetrofitClient.getClient().callFactory()).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        idle(10);
    }

    @Test
    public void anOlderVersionOrAFailedFetchIsNotRecorded() throws Exception {
        start("older/");
        assertFalse(AdManager.hasServerVersion);

        start("missing/");
        assertFalse(AdManager.hasServerVersion);
        assertEquals(0, AdManager.serverVersion);
    }
}
