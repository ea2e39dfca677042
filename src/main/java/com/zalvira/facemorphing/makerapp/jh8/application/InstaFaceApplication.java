/*
 * Sets up process-wide state when the app starts. It sorts the device's heap limit into low, mid
 * and high flags, keeps static references to itself and its context, creates the two interstitial
 * ads held by AdManager and starts loading them, registers OneSignal push handlers, and asks a
 * config server for a version number in the background. Other screens read these static fields and
 * getters, so onCreate must have run before getAppContext, getInstance or the interstitial loaders
 * are used. A static slot also passes one face bitmap between screens.
 */
package com.zalvira.facemorphing.makerapp.jh8.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.view.WindowManager;

import okhttp3.ResponseBody;

import com.zalvira.facemorphing.makerapp.jh8.Ads.config.AdConfig;
import com.zalvira.facemorphing.makerapp.jh8.Ads.manager.AdManager;
import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.ApiInterface;
import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.RetrofitClient;
import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.model.AdFlags;
import com.zalvira.facemorphing.makerapp.jh8.R;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstaFaceApplication extends Application {

    /**
     * Heap-size tiers come from ActivityManager.getMemoryClass in megabytes: 32 or less is low, 33
     * to 63 is mid, and 64 or more is high, so exactly one flag ends up true. For example, a
     * memory class of 48 sets only midMemory.
     */
    public static boolean lowMemory = false;
    public static boolean midMemory = false;
    public static boolean highMemory = false;
    public static String sharedText = "";
    /**
     * Set at the very start of onCreate and null before that.
     */
    static Context appContext;
    public static AdView bannerAd;
    /**
     * Static holder shared between screens; the setter only swaps the reference.
     */
    private static Bitmap faceBitmap = null;
    int cachedMemoryClass;
    int memoryClass;
    /**
     * Stays null until onCreate assigns it, so getInstance returns null if it is called earlier.
     */
    private static InstaFaceApplication instance = null;
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

    public static synchronized InstaFaceApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {


        super.onCreate();
        // Stored before the RateManager call below, which reads it back through getAppContext.
        InstaFaceApplication.appContext = getApplicationContext();


        // Clears the rate dialog's remind-later state on every app start.
        org.cyvirix.lib.ratedialog.RateManager.resetRemindLater(InstaFaceApplication.getAppContext());


        final ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        cachedMemoryClass = activityManager.getMemoryClass();
        lowMemory = (activityManager.getMemoryClass() <= 32);
        final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        memoryClass = activityManager.getMemoryClass();
        if (activityManager.getMemoryClass() > 32 && activityManager.getMemoryClass() < 64) {
            midMemory = true;
        }
        highMemory = (activityManager.getMemoryClass() >= 64);

        instance = this;


        MobileAds.initialize(this, getResources().getString(R.string.admob_pub_key));

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        // Both interstitials are created before the load calls below, which use AdManager's static
        // fields without null checks.
        AdManager.facebookInterstitial = new InterstitialAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        AdSettings.addTestDevice("f9c6ea71-f979-47eb-9072-a1c219ec2c51");
        AdManager.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        AdManager.admobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
        loadInterstitialAd();
        loadAdMobInterstitial();



        // Notifications that arrive while the app is in the foreground are shown as system
        // notifications.
        OneSignal.startInit(this).setNotificationReceivedHandler(new NotificationReceivedHandler()).setNotificationOpenedHandler(new NotificationOpenedHandler()).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).init();
        // Returns at once; any version result lands later in AdManager.
        checkRemoteVersion();
    }


    /**
     * Precondition: onCreate has already created AdManager.facebookInterstitial. The call only
     * starts a load.
     */
    public static void loadInterstitialAd() {
        AdManager.facebookInterstitial.loadAd();
    }

    /**
     * Builds a fresh request on each call, with one device registered as a test device.
     */
    public static void loadAdMobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("1111")
                .build();

        AdManager.admobInterstitial.loadAd(adRequest);

    }


    /**
     * check remote config servers for newer version available
     */
    private void checkRemoteVersion() {

        // AdConfig decides whether a fetch is allowed; when it refuses, AdManager's version fields
        // are left as they are.
        if (!AdConfig.canFetchVersion()) {
            return;
        }

        fetchVersionFromServer();


    }

    /**
     * fetches the new Version info from server
     */
    private void fetchVersionFromServer() {
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
        // The base comes from the config.url system property when it is set, otherwise from the
        // built-in default, followed by api/public/, the package name and /Version.
        String url = System.getProperty("config.url", "http://config.example/") + "api/public/" + getPackageName() + "/" + "Version";
        Call<ResponseBody> call = apiService.getVersionDataFromServer(url);

        // Retrofit's enqueue runs the request asynchronously, so code reading
        // AdManager.hasServerVersion soon after start-up may still see the old value.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Any exception from reading or parsing the body is caught here and leaves
                // AdManager's fields as they were.
                try {
                    if (response.body() != null) {
                        String responseData = response.body().string();

                        Gson gson = new Gson();
                        AdFlags adFlags = gson.fromJson(responseData, AdFlags.class);
                        ArrayList<AdFlags.AdFlag> flags = adFlags.getFlags();
                        // Only the first flag counts, and only a version above 1 is recorded. For
                        // example, a first flag with version 3 sets serverVersion to 3 and
                        // hasServerVersion to true, while version 1, an empty list or a missing
                        // list change nothing.
                        if (flags != null && flags.size() != 0 && flags.get(0).getVersion() > 1) {
                            AdManager.serverVersion = (flags.get(0).getVersion());
                            AdManager.hasServerVersion = true;
                        }
                    }
                } catch (Exception e) {

                }
            }

            // A network failure also leaves the version fields untouched.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate runs on devices without native multidex.
        MultiDex.install(this);
    }


    public static Bitmap getFaceBitmap() {
        return faceBitmap;
    }

    public static void setFaceBitmap(Bitmap faceBitmap) {
        InstaFaceApplication.faceBitmap = faceBitmap;
    }

    public static Context getAppContext() {
        return appContext;
    }


    private class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

        @Override
        public void notificationReceived(OSNotification notification) {


        }

    }


    private class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            OneSignal.p();

        }

    }

}
