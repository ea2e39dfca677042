/*
 * Runs the home screen of a face-editing app. Five mode tiles each open a chooser for gallery or
 * camera, and the chosen picture goes either to CropFaceActivity with the selected mode or to
 * FaceOffActivity. Before moving on, one of three ad kinds is shown in turn, driven by the static
 * counters AdManager.interstitialTurn and AdManager.fullScreenAdStyle. Full-screen ad activities
 * report back through request codes 100 to 400, which onActivityResult turns into the same
 * navigation. onStart fetches promo and full-screen ad data into the static AdHolder, falling back
 * to a cached JSON file, and a handler loop then rotates the promo image every four seconds.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import okhttp3.ResponseBody;

import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdBasic;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdGradient;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdRoundRect;
import com.zalvira.facemorphing.makerapp.jh8.Ads.config.AdConfig;
import com.zalvira.facemorphing.makerapp.jh8.Ads.manager.AdManager;
import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.ApiInterface;
import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.RetrofitClient;
import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.model.AdFlags;
import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.model.AdResponse;
import com.zalvira.facemorphing.makerapp.jh8.Ads.holder.AdHolder;
import com.zalvira.facemorphing.makerapp.jh8.Ads.util.AdLinkOpener;
import com.zalvira.facemorphing.makerapp.jh8.Ads.util.AdStorage;
import com.zalvira.facemorphing.makerapp.jh8.Ads.views.CircleImageView;
import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceOffActivity;
import com.zalvira.facemorphing.makerapp.jh8.application.InstaFaceApplication;
import com.zalvira.facemorphing.makerapp.jh8.widget.ChooseDialog;
import com.miribex.lib.base.BaseActivity;
import com.miribex.permission.PermissionHelper;
import com.squareup.picasso.Picasso;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.cyvirix.camera.CameraHelper;
import org.cyvirix.lib.device.RecAppsPopupHelper;
import org.cyvirix.lib.device.RecAppsPopupHelper2;
import org.cyvirix.lib.device.RecButtonHelper;
import org.cyvirix.lib.ratedialog.RateManager;
import org.cyvirix.lib.uri.IntentUtil;
import org.cyvirix.resource.manager.ResourceManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The View.OnClickListener implemented here serves only the promo layout registered in onCreate.
 * The five mode tiles use the inner listener classes at the end of this class instead.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so the mode set by a tile is still there when onActivityResult and the ad callbacks
     * run, and it is shared by every instance in the process. Its toString() is the enum constant
     * name, for example "FACE_SPLIT", and is sent as the "mode" extra to CameraActivity and
     * CropFaceActivity. It starts as FACE_GRADIENT until a tile sets it.
     */
    static FaceMode selectedMode = FaceMode.FACE_GRADIENT;
    /**
     * The open gallery/camera chooser, or null. Every path that leaves the screen through it first
     * cancels it, releases its bitmaps and sets the field to null, so the next tile tap builds a
     * fresh dialog.
     */
    private ChooseDialog imageSourceDialog;
    /**
     * Holds the permission set and request code last given by a tile listener: 5 from
     * FaceOffListener, 6 from the other four. The listener set in onCreate switches on that code.
     */
    private PermissionHelper permissionHelper;
    RelativeLayout adContainer;
    private RelativeLayout adView;
    private CircleImageView promoButtonImage;
    ImageView promoImage;
    RelativeLayout promoLayout;
    private HomeActivity homeInstance;

    /**
     * Path of the rec_button cache folder made in initListeners; it is empty until then and is
     * handed to RecButtonHelper.setCacheDir on each resume.
     */
    private String recDir = "";

    /**
     * Within this class it is read only by onDestroy, which recycles it if it is still live.
     */
    Bitmap faceBitmap = null;
    /**
     * Result of a gallery pick. Cases 1 and 2 of onActivityResult set it, and request code 200
     * reads it after a full-screen ad in the face-off flow.
     */
    Uri pickedUri;
    /**
     * String form of pickedUri, or null when no uri could be found. The crop-flow ad callbacks and
     * request code 100 forward it as the "uri" extra.
     */
    String pickedUriString = null;
    /**
     * Cases 3 and 4 of onActivityResult set this to the fixed .tmpb/capture.jpg file. Request
     * codes 300 and 400 and openCropAfterCapture's callbacks read it later.
     */
    Uri captureUri;

    /**
     * Index into AdHolder.response.getItems() of the promo image on screen. The rotator and
     * onClick share it, so a tap opens the link belonging to the image last shown.
     */
    private int promoIndex = 0;
    private final Handler promoHandler = new Handler();
    /**
     * Guards against a second rotation loop: onResume and the onStart callback only post the
     * rotator while this is false, and set it to true when they do.
     */
    private boolean promoRunning = false;
    // Shows the next promo image every four seconds while promos are available.
    private final Runnable promoRotator = new Runnable() {
        @Override
        public void run() {
            // Returning here posts no next turn, so clearing promoRunning ends the loop after the
            // current tick.
            if (!promoRunning) return;

            // Advance first, then wrap. With 3 items, index 2 becomes 3 and is wrapped to 0, as is
            // an index past a later, shorter list, so the image shown always uses an index inside
            // the list.
            promoIndex++;

            if (AdHolder.response.getItems() == null ||
                    AdHolder.response.getItems().isEmpty()) {
                promoIndex = 0;
            } else if (promoIndex >= AdHolder.response.getItems().size()) {
                promoIndex = 0;
            }

            // Items are re-read on every tick, so a list replaced by onStart or loadAdsFromFile
            // takes effect on the next turn. All three views are made visible again because
            // onCreate hides them when no items existed at launch.
            if (AdHolder.response.getItems() != null &&
                    !AdHolder.response.getItems().isEmpty()) {
                // Errors while building the URL or starting the image load are printed and
                // swallowed, including OutOfMemoryError, so the reschedule at the end of run still
                // happens.
                try {
                    promoButtonImage.setVisibility(View.VISIBLE);
                    promoImage.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.VISIBLE);
                    // The base is the promo.url system property, or the built-in default when that
                    // property is unset, followed by the item's image path. Picasso loads the
                    // result asynchronously into the round promo button.
                    String imageUrl = System.getProperty("promo.url", "http://promo.example/") +
                            AdHolder.response.getItems().get(promoIndex).getImagePath();
                    Picasso.with(getApplicationContext())
                            .load(imageUrl)
                            .into(promoButtonImage);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no items only the container is hidden; the loop keeps ticking, so promos
                // reappear if a later fetch brings items.
                adContainer.setVisibility(View.INVISIBLE);
            }
            // The next tick is posted on the button view's queue rather than promoHandler's. Each
            // run schedules exactly one more, 4000 ms later.
            promoButtonImage.postDelayed(this, 4000);
        }
    };

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a reference to this activity for the anonymous listeners and AdManager calls that
        // need a context or an activity.
        homeInstance = this;

        permissionHelper = new PermissionHelper(this);
        // The listener receives the request code given to setPermissions: 5 comes from
        // FaceOffListener's camera button and 6 from the other four tiles. Each case repeats what
        // the tile's camera button does when the permissions are already held.
        permissionHelper.setPermissionListener(requestCode -> {
            switch (requestCode) {
                // Face-off capture. There is no custom-camera option here, and the photo comes
                // back as request 3, which leads to FaceOffActivity.
                case 5:
                    if (imageSourceDialog != null) {
                        imageSourceDialog.cancel();
                        imageSourceDialog.releaseBitmaps();
                    }
                    imageSourceDialog = null;
                    // Without mounted external storage nothing is launched and no message is
                    // shown.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        File dir = new File(Environment.getExternalStorageDirectory().getPath() +
                                "/.tmpb/");
                        dir.mkdirs();
                        File photoFile = new File(dir, "capture.jpg");
                        Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(HomeActivity.this, getPackageName() + ".provider", photoFile) : Uri.fromFile(photoFile);
                        try {
                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(captureIntent, 3);
                            return;
                        } catch (Exception e) {
                            Toast.makeText(HomeActivity.this, R.string.warning_no_camera,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    return;
                // Crop-flow capture. When CameraHelper.useCustomCamera allows it, the in-app
                // CameraActivity starts with the mode and this screen expects no result from it.
                // Otherwise the system camera result returns as request 4.
                case 6:
                    if (imageSourceDialog != null) {
                        imageSourceDialog.cancel();
                        imageSourceDialog.releaseBitmaps();
                    }
                    imageSourceDialog = null;
                    if (CameraHelper.useCustomCamera(HomeActivity.this)) {
                        Intent cameraIntent = new Intent(HomeActivity.this, CameraActivity.class);
                        cameraIntent.putExtra("mode", selectedMode.toString());
                        startActivity(cameraIntent);
                        return;
                    }
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        File dir = new File(Environment.getExternalStorageDirectory()
                                .getPath() + "/.tmpb/");
                        dir.mkdirs();
                        File photoFile = new File(dir, "capture.jpg");
                        Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(HomeActivity.this, getPackageName() + ".provider", photoFile) : Uri.fromFile(photoFile);
                        try {
                            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(captureIntent, 4);
                            return;
                        } catch (Exception e) {
                            Toast.makeText(HomeActivity.this, R.string.warning_no_camera,
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    return;
            }
        });

        // These lookups need activity_home to be the content view already. setContentView is only
        // called in initListeners, so that has to have run before this point.
        adContainer = findViewById(R.id.rl_ads);
        adView = findViewById(R.id.adView);

        promoLayout = findViewById(R.id.llPromo);
        promoLayout.setOnClickListener(this);
        promoButtonImage = findViewById(R.id.promo_button_image);
        promoImage = findViewById(R.id.imgPromoAd);

        // When AdHolder already holds items, for example from an earlier fetch in the same
        // process, the first image (promoIndex 0) is loaded at once. Otherwise the promo views
        // start hidden and the rotator reveals them once items exist.
        if (AdHolder.response != null && AdHolder.response.getItems() != null &&
                !AdHolder.response.getItems().isEmpty()) {
            String imageUrl = System.getProperty("promo.url", "http://promo.example/") +
                    AdHolder.response.getItems().get(promoIndex).getImagePath();
            Picasso.with(getApplicationContext())
                    .load(imageUrl)
                    .into(promoButtonImage);
        } else {
            promoButtonImage.setVisibility(View.GONE);
            promoImage.setVisibility(View.GONE);
            adContainer.setVisibility(View.INVISIBLE);
        }

        // Ads start at the top of loadAdView's chain, the native ad; with ads disabled the ad slot
        // is removed from the layout. Any exception here leaves the slot as it was.
        try {
            if (AdConfig.isAdEnabled()) {
                loadAdView(true, false);
            } else {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
        // The layout is set here rather than in onCreate. The tile lookups below and the view
        // lookups in onCreate depend on it.
        setContentView(R.layout.activity_home);

        // One listener class per tile. All but FaceOffListener lead to CropFaceActivity carrying
        // the mode they set.
        findViewById(R.id.layout_faceoff).setOnClickListener(new FaceOffListener());
        findViewById(R.id.layout_face).setOnClickListener(new FaceGradientListener());
        findViewById(R.id.layout_splitface).setOnClickListener(new FaceSplitListener());
        findViewById(R.id.layout_faceblend).setOnClickListener(new FaceBlendListener());
        findViewById(R.id.layout_facepart).setOnClickListener(new FaceMaskListener());
        // Creates the rec_button folder under external storage when it is absent. recDir receives
        // its path for onResume either way.
        File recCacheDir = new File(Environment.getExternalStorageDirectory().getPath() +
                "/.instaface2/rec_button");
        if (!recCacheDir.exists()) {
            recCacheDir.mkdirs();
        }
        recDir = recCacheDir.getPath();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so the rate threshold, helper refresh, both popups
        // and the rec button fetch are repeated each time.
        RateManager.setMinUseCount(2);
        helper.refresh();

        RecAppsPopupHelper.show("android_InstaFace", this);
        // The shared banner held by InstaFaceApplication is shown here and hidden again in
        // onPause, so it is visible only while this screen is in front.
        if (InstaFaceApplication.bannerAd != null) {
            InstaFaceApplication.bannerAd.setVisibility(View.VISIBLE);
        }
        RecAppsPopupHelper2.show("android_InstaFace", this);
        RecButtonHelper.setCacheDir(recDir);
        RecButtonHelper.fetch("android_InstaFace", this);

        // Starts the promo loop when items are already loaded and no loop runs. Pending rotator
        // posts on promoHandler are removed first, so only one first tick is queued. That tick
        // comes after four seconds because onCreate already showed item 0.
        try {
            if (AdHolder.response != null) {
                if (!promoRunning && AdHolder.response.getItems() != null &&
                        !AdHolder.response.getItems().isEmpty()) {
                    promoHandler.removeCallbacks(promoRotator);
                    promoHandler.removeCallbacksAndMessages(null);
                    promoRunning = true;
                    promoHandler.postDelayed(promoRotator, 4000);
                }
            }
        } catch (Exception ignored) {
        }

        // AdManager.hasServerVersion is set outside this class. Once showDialog has set
        // AdFlags.updateShown, later resumes skip the dialog.
        if (AdManager.hasServerVersion && !AdFlags.updateShown) {
            showUpdateDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (InstaFaceApplication.bannerAd != null) {
            InstaFaceApplication.bannerAd.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStart() {
        // The ad data is requested on every start while ads are enabled; with ads off only the
        // cached file is read.
        super.onStart();

        if (AdConfig.isAdEnabled()) {
            ApiInterface client = RetrofitClient.getClient().create(ApiInterface.class);
            // The body is requested raw and read as a string, so the same text can be parsed and
            // also written to the cache file unchanged.
            Call<ResponseBody> call = client.getHomeAdsData(getPackageName());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.body() != null) {
                            String responseData = response.body().string();

                            // Replaces AdHolder.response, which the rotator, onClick and
                            // cacheAdList all read.
                            AdHolder.response = new Gson().fromJson(responseData, AdResponse.class);

                            if (AdHolder.response != null) {
                                // A non-null parse refreshes the full-screen list, may start the
                                // promo loop and becomes the new cache. A null parse falls back to
                                // the last cache.
                                cacheAdList();
                                if (!promoRunning && AdHolder.response.getItems() != null &&
                                        !AdHolder.response.getItems().isEmpty()) {
                                    promoHandler.removeCallbacks(promoRotator);
                                    promoHandler.removeCallbacksAndMessages(null);
                                    promoRunning = true;
                                    promoHandler.postDelayed(promoRotator, 4000);
                                }
                                // The cache is written only after a parse that gave an object, so
                                // a body that parses to null leaves the previous file in place.
                                AdStorage.writeCache(AdStorage.getCacheFile(HomeActivity.this),
                                        responseData);
                            } else {
                                loadAdsFromFile();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading or parsing the body also falls back to the
                        // cached file.
                        e.printStackTrace();
                        loadAdsFromFile();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    try {
                        t.printStackTrace();
                    } catch (Exception ignored) {
                    }
                    // Network failure falls back to the cache, so data from the last fetch that
                    // parsed can still drive promos offline.
                    loadAdsFromFile();
                }
            });
        } else {
            loadAdsFromFile();
        }
    }

    /**
     * Rebuilds AdHolder.response from the JSON file written by onStart, joining lines with "\n". A
     * missing file leaves AdHolder.response unchanged, and the reader is closed in finally on
     * every path after it was opened.
     */
    private void loadAdsFromFile() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(AdStorage.getCacheFile(HomeActivity.this)));
            StringBuilder contents = new StringBuilder();
            String line;
            // A read error on the first line is handled like an empty file: nothing is appended
            // before parsing.
            try {
                line = reader.readLine();
            } catch (IOException e) {
                line = null;
                e.printStackTrace();
            }
            while (line != null) {
                contents.append(line).append("\n");
                try {
                    line = reader.readLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A null result skips cacheAdList, which dereferences AdHolder.response without a null
            // check.
            AdHolder.response = new Gson().fromJson(contents.toString(), AdResponse.class);
            if (AdHolder.response != null) {
                cacheAdList();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces AdHolder.loadedAd only with a non-empty list. An empty or missing list keeps the
     * previous one, so the full-screen rotation slot still has ads to show.
     */
    private void cacheAdList() {
        if (AdHolder.response.getFullscreenAds() != null &&
                !AdHolder.response.getFullscreenAds().isEmpty()) {
            AdHolder.loadedAd = AdHolder.response.getFullscreenAds();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the promo layout is registered with this listener, in onCreate.
        switch (v.getId()) {
            case R.id.llPromo:
                // With ads disabled the tap does nothing. With no items loaded it shows the
                // no-internet toast.
                if (AdConfig.isAdEnabled()) {
                    if (AdHolder.response != null && AdHolder.response.getItems() != null &&
                            !AdHolder.response.getItems().isEmpty()) {
                        // Uses the current promoIndex so that the link matches the image the
                        // rotator last showed; past a list that has since shrunk, the first item,
                        // where the rotator's next turn wraps to.
                        String adLink = AdHolder.response.getItems().get(promoIndex <
                                AdHolder.response.getItems().size() ? promoIndex : 0).getLink();
                        AdLinkOpener.openLink(homeInstance, adLink);
                    } else {
                        Toast.makeText(HomeActivity.this, getString(R.string.no_internet_message),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Fallback chain. (true, any) tries the native ad, (false, true) adds the banner from
     * createAdmobBanner, and (false, false) adds the one from createStartAppBanner. Each failure
     * drops one level, and the last level has no further fallback. Exceptions are swallowed.
     */
    private void loadAdView(boolean useNativeFirst, boolean skipNative) {
        try {
            if (useNativeFirst) {
                final GradientDrawable shape = new GradientDrawable();
                // The native ad gets a white box with a 2 px border.
                shape.setColor(Color.WHITE);
                shape.setStroke(2, -12425294);
                adView.setBackground(shape);
                // adView is passed to AdManager.loadNativeAd. Only onError acts, moving to the
                // banner level; the other callbacks are empty.
                AdManager.loadNativeAd(homeInstance, adView, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad adData) {
                    }

                    @Override
                    public void onError(Ad adData, AdError error) {
                        loadAdView(false, true);
                    }

                    @Override
                    public void onAdLoaded(Ad adData) {
                    }

                    @Override
                    public void onAdClicked(Ad adData) {
                    }

                    @Override
                    public void onLoggingImpression(Ad adData) {
                    }
                });
                // Returns at once; any fallback runs later, from onError.
                return;
            }
            if (skipNative) {
                // Drops the bordered background set for the native attempt before a banner is
                // added to the same view.
                adView.setBackground(null);
                adView.addView(AdManager.createAdmobBanner(homeInstance, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loadAdView(false, false);
                    }
                }));
                return;
            }
            adView.setBackground(null);
            adView.addView(AdManager.createStartAppBanner(this));
        } catch (Exception ignored) {
        }
    }

    /**
     * Kept in a field so both button handlers can dismiss it and showDialog can show it after the
     * runOnUiThread hop.
     */
    private android.support.v7.app.AlertDialog updateDialog;

    private void showUpdateDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("New Version " + AdManager.serverVersion + " Available");
        builder.setMessage(getResources().getString(R.string.getUpdateData));
        builder.setPositiveButton("Update",
                (dialog, which) -> onUpdateClicked(dialog, which));
        builder.setNegativeButton("No Thanks",
                (dialog, which) -> onNoThanksClicked(dialog, which));
        try {
            updateDialog = builder.create();
            // runOnUiThread runs the action at once when already on the UI thread. The flag is set
            // only inside showDialog, so if create throws, updateShown stays false and the next
            // onResume tries again.
            runOnUiThread(() -> showDialog());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onUpdateClicked(DialogInterface dialog, int which) {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        // Here AdLinkOpener.openLink receives the package name, where the promo click passes an
        // item's link.
        AdLinkOpener.openLink(homeInstance, getPackageName());
    }

    private void onNoThanksClicked(DialogInterface dialog, int which) {
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    private void showDialog() {
        if (updateDialog != null) {
            updateDialog.show();
            // Set only once the dialog is actually shown, which is what onResume checks before
            // building another one.
            AdFlags.updateShown = true;
        }
    }

    @Override
    public void onDestroy() {
        // Throwable is caught so the bitmap cleanup and super.onDestroy below still run if
        // releasing resources or the banner fails.
        try {
            ResourceManager.getInstance().release();
            if (InstaFaceApplication.bannerAd != null) {
                InstaFaceApplication.bannerAd.setVisibility(View.INVISIBLE);
                InstaFaceApplication.bannerAd.destroy();
                // The static banner reference is cleared after destroy, so onResume and onPause
                // skip it until something sets it again.
                InstaFaceApplication.bannerAd = null;
            }
        } catch (Throwable ignored) {
        }
        if (faceBitmap != null && !faceBitmap.isRecycled()) {
            faceBitmap.recycle();
        }
        faceBitmap = null;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 100 to 400 come from the full-screen ad activities started in turn 1 of the four
        // open-after methods. They are handled before the result check, so the next screen opens
        // whatever result the ad returns. Code 100 continues a gallery pick in the crop flow with
        // pickedUriString and the current mode.
        if (requestCode == 100) {
            Intent intent = new Intent(this, CropFaceActivity.class);
            intent.putExtra("uri", pickedUriString);
            intent.putExtra("mode", selectedMode.toString());
            startActivity(intent);
        }

        // Code 200 continues a gallery pick in the face-off flow, reusing pickedUri from case 2.
        if (requestCode == 200) {
            Intent intent = new Intent(this, FaceOffActivity.class);
            intent.putExtra("uri", pickedUri.toString());
            startActivity(intent);
        }

        // Code 300 continues a face-off capture, reading captureUri set in case 3.
        if (requestCode == 300) {
            Intent intent = new Intent(this, FaceOffActivity.class);
            intent.putExtra("uri", captureUri.toString());
            startActivity(intent);
        }

        // Code 400 continues a crop-flow capture; the mode is read again from selectedMode when
        // the ad returns.
        if (requestCode == 400) {
            Intent cropIntent = new Intent(this, CropFaceActivity.class);
            cropIntent.putExtra("uri", captureUri.toString());
            cropIntent.putExtra("mode", selectedMode.toString());
            startActivity(cropIntent);
        }

        // A cancelled pick or capture skips every branch below and stays on the home screen.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Case 1 is a gallery pick from the crop tiles. The uri comes from getData, and
                // failing that from IntentUtil.getUri when the result has extras.
                case 1:
                    if (data != null) {
                        pickedUri = data.getData();
                        if (pickedUri == null && data.getExtras() != null) {
                            try {
                                pickedUri = IntentUtil.getUri(data);
                            } catch (Exception e) {
                                pickedUri = null;
                            }
                            if (pickedUri == null) {
                                // Last resort: the "data" extra is kept as the face bitmap in the
                                // application object, and no uri goes to the crop screen.
                                InstaFaceApplication.setFaceBitmap((Bitmap) data.getExtras().get("data"));
                            }
                        }
                        // The crop flow starts even without a uri. CropFaceActivity then receives
                        // a null "uri" extra, and the bitmap stored just above, if there was one.
                        pickedUriString = pickedUri != null ? pickedUri.toString() : null;
                        openCropAfterAd();
                        return;
                    }
                    return;
                // Case 2 is a gallery pick from the face-off tile.
                case 2:
                    if (data != null) {
                        pickedUri = data.getData();
                        if (pickedUri == null && data.getExtras() != null) {
                            pickedUri = IntentUtil.getUri(data);
                            // Without a uri, the bitmap extra is stored in the application object
                            // and FaceOffActivity opens straight away, with no ad and no uri
                            // extra.
                            if (pickedUri == null) {
                                Intent faceOffIntent = new Intent(this, FaceOffActivity.class);
                                InstaFaceApplication.setFaceBitmap((Bitmap) data.getExtras().get("data"));
                                startActivity(faceOffIntent);
                            }
                        }
                        if (pickedUri != null) {
                            openFaceOffAfterAd(pickedUri);
                        }
                        return;
                    }
                    return;
                // Case 3 is the face-off capture. The photo was written to the file given as
                // EXTRA_OUTPUT, so the uri is rebuilt from that path rather than read from data.
                case 3:
                    captureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                            .getPath() + "/.tmpb/capture.jpg"));
                    if (captureUri == null && data != null && data.getExtras() != null) {
                        captureUri = IntentUtil.getUri(data);
                    }
                    if (captureUri != null) {
                        openFaceOffAfterCapture(captureUri);
                        return;
                    }
                    return;
                // Case 4 is the crop-flow capture. captureUri must be set before
                // openCropAfterCapture, because that method reads the field and takes no
                // parameter.
                case 4:
                    captureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()
                            .getPath() + "/.tmpb/capture.jpg"));
                    if (captureUri == null && data != null && data.getExtras() != null) {
                        captureUri = IntentUtil.getUri(data);
                    }
                    if (captureUri != null) {
                        openCropAfterCapture();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    // Each call shows the next ad type in turn (interstitial, full-screen promo, StartApp) before going on.
    private void openCropAfterAd() {
        // With ads off the crop screen opens directly, and neither counter moves.
        if (AdConfig.isAdEnabled()) {
            // AdManager.interstitialTurn is shared by all four open-after methods, so one rotation
            // runs across gallery and camera, crop and face-off alike. Any value outside 0 to 2
            // goes straight to cropping.
            switch (AdManager.interstitialTurn) {
                case 0:
                    AdManager.showAdmobInterstitial(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(HomeActivity.this, CropFaceActivity.class);
                            intent.putExtra("uri", pickedUriString);
                            intent.putExtra("mode", selectedMode.toString());
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Intent intent = new Intent(HomeActivity.this, CropFaceActivity.class);
                            intent.putExtra("uri", pickedUriString);
                            intent.putExtra("mode", selectedMode.toString());
                            startActivity(intent);
                        }
                    });
                    break;
                case 1:
                    // With no full-screen ads cached, this slot goes straight to cropping, but
                    // AdManager.interstitialTurn still advances past it.
                    if (AdHolder.loadedAd != null) {
                        // AdManager.fullScreenAdStyle picks the ad layout: 1 is basic, 2 is gradient
                        // and 3 is round-rect. Any other value starts no ad activity, and the flow
                        // only moves on once the index has been advanced.
                        if (AdManager.fullScreenAdStyle == 1) {
                            Intent intent = new Intent(this, FullScreenAdBasic.class);
                            intent.putExtra("resultCode", 100);
                            // The ad activity's result returns as request 100, where
                            // onActivityResult opens the crop screen.
                            startActivityForResult(intent, 100);
                        } else if (AdManager.fullScreenAdStyle == 2) {
                            Intent intent = new Intent(this, FullScreenAdGradient.class);
                            intent.putExtra("resultCode", 100);
                            startActivityForResult(intent, 100);
                        } else if (AdManager.fullScreenAdStyle == 3) {
                            // Style 3 is reset to 0 before the increment below, so the styles
                            // cycle 1, 2, 3, 1. After style 3 the counter goes 3 to 0 to 1.
                            AdManager.fullScreenAdStyle = 0;
                            Intent intent = new Intent(this, FullScreenAdRoundRect.class);
                            intent.putExtra("resultCode", 100);
                            startActivityForResult(intent, 100);
                        }
                        AdManager.fullScreenAdStyle++;
                        break;
                    } else {
                        Intent intent = new Intent(this, CropFaceActivity.class);
                        intent.putExtra("uri", pickedUriString);
                        intent.putExtra("mode", selectedMode.toString());
                        startActivity(intent);
                        break;
                    }
                case 2:
                    // adHidden and adNotDisplayed both lead to cropping; adDisplayed and adClicked
                    // do nothing.
                    AdManager.showStartAppAd(
                            homeInstance,
                            StartAppAd.AdMode.AUTOMATIC,
                            new AdDisplayListener() {

                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                    Intent intent = new Intent(HomeActivity.this, CropFaceActivity.class);
                                    intent.putExtra("uri", pickedUriString);
                                    intent.putExtra("mode", selectedMode.toString());
                                    startActivity(intent);

                                }

                                @Override
                                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                }

                                @Override
                                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                                }

                                @Override
                                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                    Intent intent = new Intent(HomeActivity.this, CropFaceActivity.class);
                                    intent.putExtra("uri", pickedUriString);
                                    intent.putExtra("mode", selectedMode.toString());
                                    startActivity(intent);
                                }
                            });
                    break;
                default:
                    Intent intent = new Intent(this, CropFaceActivity.class);
                    intent.putExtra("uri", pickedUriString);
                    intent.putExtra("mode", selectedMode.toString());
                    startActivity(intent);
                    break;
            }
            // Advanced whichever branch ran. Turn 2 becomes 3, which is greater than 2, so it
            // wraps to 0.
            AdManager.interstitialTurn++;
            if (AdManager.interstitialTurn > 2) {
                AdManager.interstitialTurn = 0;
            }
        } else {
            Intent intent = new Intent(this, CropFaceActivity.class);
            intent.putExtra("uri", pickedUriString);
            intent.putExtra("mode", selectedMode.toString());
            startActivity(intent);
        }
    }

    /**
     * Same rotation as openCropAfterAd, but the target is FaceOffActivity with only the uri and no
     * mode, and the full-screen ad reports back as request 200. The listeners capture the uri
     * parameter, so later changes to pickedUri do not affect them.
     */
    private void openFaceOffAfterAd(Uri uri) {
        if (AdConfig.isAdEnabled()) {
            switch (AdManager.interstitialTurn) {
                case 0:
                    AdManager.showAdmobInterstitial(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(HomeActivity.this, FaceOffActivity.class);
                            intent.putExtra("uri", uri.toString());
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Intent intent = new Intent(HomeActivity.this, FaceOffActivity.class);
                            intent.putExtra("uri", uri.toString());
                            startActivity(intent);
                        }
                    });
                    break;
                case 1:
                    // Style handling matches the crop flow: styles cycle 1, 2, 3, and with no
                    // cached full-screen ads the face-off screen opens at once.
                    if (AdHolder.loadedAd != null) {
                        if (AdManager.fullScreenAdStyle == 1) {
                            Intent intent = new Intent(this, FullScreenAdBasic.class);
                            intent.putExtra("resultCode", 200);
                            startActivityForResult(intent, 200);
                        } else if (AdManager.fullScreenAdStyle == 2) {
                            Intent intent = new Intent(this, FullScreenAdGradient.class);
                            intent.putExtra("resultCode", 200);
                            startActivityForResult(intent, 200);
                        } else if (AdManager.fullScreenAdStyle == 3) {
                            AdManager.fullScreenAdStyle = 0;
                            Intent intent = new Intent(this, FullScreenAdRoundRect.class);
                            intent.putExtra("resultCode", 200);
                            startActivityForResult(intent, 200);
                        }
                        AdManager.fullScreenAdStyle++;
                        break;
                    } else {
                        Intent intent = new Intent(this, FaceOffActivity.class);
                        intent.putExtra("uri", uri.toString());
                        startActivity(intent);
                        break;
                    }
                case 2:
                    AdManager.showStartAppAd(
                            homeInstance,
                            StartAppAd.AdMode.AUTOMATIC,
                            new AdDisplayListener() {

                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                    Intent intent = new Intent(HomeActivity.this, FaceOffActivity.class);
                                    intent.putExtra("uri", uri.toString());
                                    startActivity(intent);
                                }

                                @Override
                                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                }

                                @Override
                                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                                }

                                @Override
                                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                    Intent intent = new Intent(HomeActivity.this, FaceOffActivity.class);
                                    intent.putExtra("uri", uri.toString());
                                    startActivity(intent);
                                }
                            });
                    break;
                default:
                    Intent intent = new Intent(this, FaceOffActivity.class);
                    intent.putExtra("uri", uri.toString());
                    startActivity(intent);
                    break;
            }
            // Because the counter is shared, turn 1 used here leaves turn 2, the StartApp ad, for
            // the next pick in any flow.
            AdManager.interstitialTurn++;
            if (AdManager.interstitialTurn > 2) {
                AdManager.interstitialTurn = 0;
            }
        } else {
            Intent intent = new Intent(this, FaceOffActivity.class);
            intent.putExtra("uri", uri.toString());
            startActivity(intent);
        }
    }

    /**
     * Capture counterpart of openFaceOffAfterAd with the same steps, except that the full-screen
     * ad reports back as request 300. onActivityResult then opens FaceOffActivity with captureUri.
     */
    private void openFaceOffAfterCapture(Uri uri) {
        if (AdConfig.isAdEnabled()) {
            switch (AdManager.interstitialTurn) {
                case 0:
                    AdManager.showAdmobInterstitial(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(HomeActivity.this, FaceOffActivity.class);
                            intent.putExtra("uri", uri.toString());
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Intent intent = new Intent(HomeActivity.this, FaceOffActivity.class);
                            intent.putExtra("uri", uri.toString());
                            startActivity(intent);
                        }
                    });
                    break;
                case 1:
                    // With no cached full-screen ads, FaceOffActivity opens at once with the
                    // captured photo, and the turn still advances.
                    if (AdHolder.loadedAd != null) {
                        if (AdManager.fullScreenAdStyle == 1) {
                            Intent intent = new Intent(this, FullScreenAdBasic.class);
                            intent.putExtra("resultCode", 300);
                            startActivityForResult(intent, 300);
                        } else if (AdManager.fullScreenAdStyle == 2) {
                            Intent intent = new Intent(this, FullScreenAdGradient.class);
                            intent.putExtra("resultCode", 300);
                            startActivityForResult(intent, 300);
                        } else if (AdManager.fullScreenAdStyle == 3) {
                            AdManager.fullScreenAdStyle = 0;
                            Intent intent = new Intent(this, FullScreenAdRoundRect.class);
                            intent.putExtra("resultCode", 300);
                            startActivityForResult(intent, 300);
                        }
                        AdManager.fullScreenAdStyle++;
                        break;
                    } else {
                        Intent intent = new Intent(this, FaceOffActivity.class);
                        intent.putExtra("uri", uri.toString());
                        startActivity(intent);
                        break;
                    }
                case 2:
                    AdManager.showStartAppAd(
                            homeInstance,
                            StartAppAd.AdMode.AUTOMATIC,
                            new AdDisplayListener() {

                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                    Intent intent = new Intent(HomeActivity.this, FaceOffActivity.class);
                                    intent.putExtra("uri", uri.toString());
                                    startActivity(intent);
                                }

                                @Override
                                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                }

                                @Override
                                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                                }

                                @Override
                                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                    Intent intent = new Intent(HomeActivity.this, FaceOffActivity.class);
                                    intent.putExtra("uri", uri.toString());
                                    startActivity(intent);
                                }
                            });
                    break;
                default:
                    Intent intent = new Intent(this, FaceOffActivity.class);
                    intent.putExtra("uri", uri.toString());
                    startActivity(intent);
                    break;
            }
            AdManager.interstitialTurn++;
            if (AdManager.interstitialTurn > 2) {
                AdManager.interstitialTurn = 0;
            }
        } else {
            Intent intent = new Intent(this, FaceOffActivity.class);
            intent.putExtra("uri", uri.toString());
            startActivity(intent);
        }
    }

    /**
     * Capture counterpart of openCropAfterAd. It reads captureUri whenever a callback fires, so
     * the field must still hold the capture when the ad closes. The full-screen ad reports back as
     * request 400.
     */
    private void openCropAfterCapture() {
        if (AdConfig.isAdEnabled()) {
            switch (AdManager.interstitialTurn) {
                case 0:
                    AdManager.showAdmobInterstitial(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(HomeActivity.this, CropFaceActivity.class);
                            intent.putExtra("uri", captureUri.toString());
                            intent.putExtra("mode", selectedMode.toString());
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            Intent intent = new Intent(HomeActivity.this, CropFaceActivity.class);
                            intent.putExtra("uri", captureUri.toString());
                            intent.putExtra("mode", selectedMode.toString());
                            startActivity(intent);
                        }
                    });
                    break;
                case 1:
                    // The style counter is the same static one the other three methods advance, so
                    // the layout shown here depends on earlier picks in any flow.
                    if (AdHolder.loadedAd != null) {
                        if (AdManager.fullScreenAdStyle == 1) {
                            Intent intent = new Intent(this, FullScreenAdBasic.class);
                            intent.putExtra("resultCode", 400);
                            startActivityForResult(intent, 400);
                        } else if (AdManager.fullScreenAdStyle == 2) {
                            Intent intent = new Intent(this, FullScreenAdGradient.class);
                            intent.putExtra("resultCode", 400);
                            startActivityForResult(intent, 400);
                        } else if (AdManager.fullScreenAdStyle == 3) {
                            AdManager.fullScreenAdStyle = 0;
                            Intent intent = new Intent(this, FullScreenAdRoundRect.class);
                            intent.putExtra("resultCode", 400);
                            startActivityForResult(intent, 400);
                        }
                        AdManager.fullScreenAdStyle++;
                        break;
                    } else {
                        Intent intent = new Intent(this, CropFaceActivity.class);
                        intent.putExtra("uri", captureUri.toString());
                        intent.putExtra("mode", selectedMode.toString());
                        startActivity(intent);
                        break;
                    }
                case 2:
                    AdManager.showStartAppAd(
                            homeInstance,
                            StartAppAd.AdMode.AUTOMATIC,
                            new AdDisplayListener() {

                                @Override
                                public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                    Intent intent = new Intent(HomeActivity.this, CropFaceActivity.class);
                                    intent.putExtra("uri", captureUri.toString());
                                    intent.putExtra("mode", selectedMode.toString());
                                    startActivity(intent);

                                }

                                @Override
                                public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                                }

                                @Override
                                public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                                }

                                @Override
                                public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                    Intent intent = new Intent(HomeActivity.this, CropFaceActivity.class);
                                    intent.putExtra("uri", captureUri.toString());
                                    intent.putExtra("mode", selectedMode.toString());
                                    startActivity(intent);
                                }
                            });
                    break;
                default:
                    Intent intent = new Intent(this, CropFaceActivity.class);
                    intent.putExtra("uri", captureUri.toString());
                    intent.putExtra("mode", selectedMode.toString());
                    startActivity(intent);
                    break;
            }
            AdManager.interstitialTurn++;
            if (AdManager.interstitialTurn > 2) {
                AdManager.interstitialTurn = 0;
            }
        } else {
            Intent intent = new Intent(this, CropFaceActivity.class);
            intent.putExtra("uri", captureUri.toString());
            intent.putExtra("mode", selectedMode.toString());
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to PermissionHelper, whose listener, set in onCreate,
        // switches on codes 5 and 6.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Modes travel as their constant names in the "mode" extra. FACE_OFF is set by
     * FaceOffListener, whose flows open FaceOffActivity and send no mode.
     */
    public enum FaceMode {
        FACE_OFF,
        FACE_GRADIENT,
        FACE_SPLIT,
        FACE_MASK,
        FACE_BLEND,
        CUSTOM,
    }

    /**
     * Split tile. RateManager.showIfNeeded runs first; when it returns true this tap opens
     * nothing, and selectedMode keeps its previous value.
     */
    class FaceSplitListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                if (!RateManager.showIfNeeded(HomeActivity.this, helper)) {
                    selectedMode = FaceMode.FACE_SPLIT;
                    imageSourceDialog = new ChooseDialog(HomeActivity.this,
                            new ChooseDialog.ChooseDialogListener() {

                                @Override
                                public void onCameraClick() {
                                    // Camera and both storage permissions are checked together
                                    // under code 6. That code makes the onCreate listener repeat
                                    // this branch.
                                    final String[] camPerms = {Manifest.permission.CAMERA,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    permissionHelper.setPermissions(camPerms, 6);
                                    if (permissionHelper.hasPermissions()) {
                                        if (imageSourceDialog != null) {
                                            imageSourceDialog.cancel();
                                            imageSourceDialog.releaseBitmaps();
                                        }
                                        imageSourceDialog = null;
                                        if (CameraHelper.useCustomCamera(HomeActivity.this)) {
                                            Intent intent = new Intent(HomeActivity.this,
                                                    CameraActivity.class);
                                            intent.putExtra("mode", selectedMode.toString());
                                            startActivity(intent);
                                            return;
                                        }
                                        if (Environment.MEDIA_MOUNTED.equals(
                                                Environment.getExternalStorageState())) {
                                            File dir = new File(Environment.getExternalStorageDirectory()
                                                    .getPath() + "/.tmpb/");
                                            dir.mkdirs();
                                            File photoFile = new File(dir, "capture.jpg");
                                            Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(HomeActivity.this, getPackageName() + ".provider", photoFile) : Uri.fromFile(photoFile);
                                            try {
                                                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                                // Request 4 brings the photo back to case 4 of
                                                // onActivityResult, the crop flow.
                                                startActivityForResult(captureIntent, 4);
                                            } catch (Exception e) {
                                                Toast.makeText(HomeActivity.this, R.string.warning_no_camera,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } else {
                                        // Without the permissions only the request is made; the
                                        // capture itself is left to the onCreate listener's case
                                        // 6.
                                        permissionHelper.requestPermissions();
                                    }
                                }

                                @Override
                                public void onGalleryClick() {
                                    try {
                                        if (imageSourceDialog != null) {
                                            imageSourceDialog.cancel();
                                            imageSourceDialog.releaseBitmaps();
                                        }
                                        imageSourceDialog = null;
                                        Intent intent = new Intent(Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        intent.setType("image/*");
                                        // Request 1 is the crop-flow gallery pick, handled in case
                                        // 1 of onActivityResult.
                                        startActivityForResult(intent, 1);
                                    } catch (Exception e) {
                                        Toast.makeText(HomeActivity.this, R.string.warning_no_gallery,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                    // Shown only after the field is assigned, so the callbacks above can cancel
                    // the dialog through imageSourceDialog.
                    imageSourceDialog.show();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Face-off tile. It uses permission code 5, request 2 for the gallery and request 3 for
     * capture, and has no custom-camera branch: its photos go through the system camera and then
     * FaceOffActivity.
     */
    class FaceOffListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                if (!RateManager.showIfNeeded(HomeActivity.this, helper)) {
                    selectedMode = FaceMode.FACE_OFF;
                    imageSourceDialog = new ChooseDialog(HomeActivity.this, new ChooseDialog.ChooseDialogListener() {

                        @Override
                        public void onCameraClick() {
                            final String[] camPerms = {Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            // Code 5 routes the onCreate listener to its face-off case, which
                            // launches the same capture as request 3.
                            permissionHelper.setPermissions(camPerms, 5);
                            if (permissionHelper.hasPermissions()) {
                                if (imageSourceDialog != null) {
                                    imageSourceDialog.cancel();
                                    imageSourceDialog.releaseBitmaps();
                                }
                                imageSourceDialog = null;
                                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                    File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
                                    dir.mkdirs();
                                    try {
                                        File photoFile = new File(dir, "capture.jpg");
                                        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // On N and later, FLAG_GRANT_READ_URI_PERMISSION is set on
                                        // the intent along with the FileProvider uri. The other
                                        // tiles and the permission listener build the same uri
                                        // without that flag.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            captureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Uri photoUri = FileProvider.getUriForFile(
                                                    HomeActivity.this,
                                                    getApplicationContext().getPackageName() + ".provider",
                                                    photoFile);
                                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                        } else {
                                            Uri photoUri = Uri.fromFile(photoFile);
                                            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                        }
                                        startActivityForResult(captureIntent, 3);
                                        return;
                                    } catch (Exception e) {
                                        Toast.makeText(HomeActivity.this, R.string.warning_no_camera, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                                return;
                            }
                            // Reached only without the permissions; the capture is then left to
                            // the listener's case 5.
                            permissionHelper.requestPermissions();
                        }

                        @Override
                        public void onGalleryClick() {
                            if (imageSourceDialog != null) {
                                imageSourceDialog.cancel();
                                imageSourceDialog.releaseBitmaps();
                            }
                            imageSourceDialog = null;
                            try {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                // Request 2 routes the pick to the face-off case of
                                // onActivityResult rather than the crop case.
                                startActivityForResult(intent, 2);
                            } catch (Exception e) {
                                Toast.makeText(HomeActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    imageSourceDialog.show();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Mask tile with the same steps as the split tile: code 6, requests 1 and 4. FACE_MASK is set
     * before the chooser opens, so the later crop or camera intent carries it.
     */
    class FaceMaskListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (!RateManager.showIfNeeded(HomeActivity.this, helper)) {
                    selectedMode = FaceMode.FACE_MASK;
                    imageSourceDialog = new ChooseDialog(HomeActivity.this,
                            new ChooseDialog.ChooseDialogListener() {
                                @Override
                                public void onCameraClick() {
                                    final String[] camPerms = {Manifest.permission.CAMERA,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    // Code 6 is shared with the split, gradient and blend tiles,
                                    // so the permission listener cannot tell them apart and relies
                                    // on selectedMode for the mode.
                                    permissionHelper.setPermissions(camPerms, 6);
                                    if (permissionHelper.hasPermissions()) {
                                        if (imageSourceDialog != null) {
                                            imageSourceDialog.cancel();
                                            imageSourceDialog.releaseBitmaps();
                                        }
                                        imageSourceDialog = null;
                                        if (CameraHelper.useCustomCamera(HomeActivity.this)) {
                                            Intent intent = new Intent(HomeActivity.this,
                                                    CameraActivity.class);
                                            intent.putExtra("mode", selectedMode.toString());
                                            startActivity(intent);
                                            return;
                                        }
                                        if (Environment.MEDIA_MOUNTED.equals(
                                                Environment.getExternalStorageState())) {
                                            File dir = new File(Environment.getExternalStorageDirectory()
                                                    .getPath() + "/.tmpb/");
                                            dir.mkdirs();
                                            File photoFile = new File(dir, "capture.jpg");
                                            Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(HomeActivity.this, getPackageName() + ".provider", photoFile) : Uri.fromFile(photoFile);
                                            try {
                                                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                                // The photo is written to .tmpb/capture.jpg, the
                                                // path that case 4 of onActivityResult rebuilds.
                                                startActivityForResult(captureIntent, 4);
                                            } catch (Exception e) {
                                                Toast.makeText(HomeActivity.this, R.string.warning_no_camera,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } else {
                                        permissionHelper.requestPermissions();
                                    }
                                }

                                @Override
                                public void onGalleryClick() {
                                    try {
                                        if (imageSourceDialog != null) {
                                            imageSourceDialog.cancel();
                                            imageSourceDialog.releaseBitmaps();
                                        }
                                        imageSourceDialog = null;
                                        Intent intent = new Intent(Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        intent.setType("image/*");
                                        startActivityForResult(intent, 1);
                                    } catch (Exception e) {
                                        Toast.makeText(HomeActivity.this, R.string.warning_no_gallery,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                    // A new chooser is built on every tap; the previous one was already cancelled
                    // and cleared by whichever button closed it.
                    imageSourceDialog.show();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Gradient tile. It follows the shared crop flow and, unlike the other tiles, prints
     * exceptions from its click handler instead of discarding them.
     */
    class FaceGradientListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (!RateManager.showIfNeeded(HomeActivity.this, helper)) {
                    // FACE_GRADIENT is also the starting value of selectedMode, so this assignment
                    // matters only after another tile has changed it.
                    selectedMode = FaceMode.FACE_GRADIENT;
                    imageSourceDialog = new ChooseDialog(HomeActivity.this,
                            new ChooseDialog.ChooseDialogListener() {
                                @Override
                                public void onGalleryClick() {
                                    try {
                                        if (imageSourceDialog != null) {
                                            imageSourceDialog.cancel();
                                            imageSourceDialog.releaseBitmaps();
                                        }
                                        imageSourceDialog = null;
                                        Intent intent = new Intent(Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        intent.setType("image/*");
                                        startActivityForResult(intent, 1);
                                    } catch (Exception e) {
                                        Toast.makeText(HomeActivity.this, R.string.warning_no_gallery,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onCameraClick() {
                                    final String[] camPerms = {Manifest.permission.CAMERA,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    permissionHelper.setPermissions(camPerms, 6);
                                    if (permissionHelper.hasPermissions()) {
                                        if (imageSourceDialog != null) {
                                            imageSourceDialog.cancel();
                                            imageSourceDialog.releaseBitmaps();
                                        }
                                        imageSourceDialog = null;
                                        // CameraActivity receives only the mode; no uri and no
                                        // result come back to this screen from it.
                                        if (CameraHelper.useCustomCamera(HomeActivity.this)) {
                                            Intent intent = new Intent(HomeActivity.this,
                                                    CameraActivity.class);
                                            intent.putExtra("mode", selectedMode.toString());
                                            startActivity(intent);
                                            return;
                                        }
                                        if (Environment.MEDIA_MOUNTED.equals(
                                                Environment.getExternalStorageState())) {
                                            File dir = new File(Environment.getExternalStorageDirectory()
                                                    .getPath() + "/.tmpb/");
                                            dir.mkdirs();
                                            File photoFile = new File(dir, "capture.jpg");
                                            Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(HomeActivity.this, getPackageName() + ".provider", photoFile) : Uri.fromFile(photoFile);
                                            try {
                                                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                                // Request 4 sends the capture through
                                                // openCropAfterCapture, so an ad may come before
                                                // cropping.
                                                startActivityForResult(captureIntent, 4);
                                            } catch (Exception e) {
                                                Toast.makeText(HomeActivity.this, R.string.warning_no_camera,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } else {
                                        permissionHelper.requestPermissions();
                                    }
                                }
                            });
                    imageSourceDialog.show();
                }
            } catch (Exception e) {
                // Printed rather than ignored, so a failure building or showing the chooser leaves
                // a stack trace.
                e.printStackTrace();
            }
        }
    }

    /**
     * Blend tile using the shared crop flow: FACE_BLEND, code 6, gallery request 1 and capture
     * request 4.
     */
    class FaceBlendListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                if (!RateManager.showIfNeeded(HomeActivity.this, helper)) {
                    selectedMode = FaceMode.FACE_BLEND;
                    imageSourceDialog = new ChooseDialog(HomeActivity.this,
                            new ChooseDialog.ChooseDialogListener() {
                                @Override
                                public void onGalleryClick() {
                                    try {
                                        if (imageSourceDialog != null) {
                                            imageSourceDialog.cancel();
                                            imageSourceDialog.releaseBitmaps();
                                        }
                                        imageSourceDialog = null;
                                        Intent intent = new Intent(Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        intent.setType("image/*");
                                        // Request 1 leads through openCropAfterAd, which may show
                                        // an ad before cropping in FACE_BLEND.
                                        startActivityForResult(intent, 1);
                                    } catch (Exception e) {
                                        Toast.makeText(HomeActivity.this, R.string.warning_no_gallery,
                                                Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onCameraClick() {
                                    final String[] camPerms = {Manifest.permission.CAMERA,
                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                    // When permissions are missing, code 6 lets the onCreate
                                    // listener launch the capture once it is called.
                                    permissionHelper.setPermissions(camPerms, 6);
                                    if (permissionHelper.hasPermissions()) {
                                        if (imageSourceDialog != null) {
                                            imageSourceDialog.cancel();
                                            imageSourceDialog.releaseBitmaps();
                                        }
                                        imageSourceDialog = null;
                                        // The custom camera is chosen only when
                                        // CameraHelper.useCustomCamera allows it; otherwise the
                                        // system camera writes to the shared capture file.
                                        if (CameraHelper.useCustomCamera(HomeActivity.this)) {
                                            Intent intent = new Intent(HomeActivity.this,
                                                    CameraActivity.class);
                                            intent.putExtra("mode", selectedMode.toString());
                                            startActivity(intent);
                                            return;
                                        }
                                        if (Environment.MEDIA_MOUNTED.equals(
                                                Environment.getExternalStorageState())) {
                                            File dir = new File(Environment.getExternalStorageDirectory()
                                                    .getPath() + "/.tmpb/");
                                            dir.mkdirs();
                                            File photoFile = new File(dir, "capture.jpg");
                                            Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(HomeActivity.this, getPackageName() + ".provider", photoFile) : Uri.fromFile(photoFile);
                                            try {
                                                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                                startActivityForResult(captureIntent, 4);
                                            } catch (Exception e) {
                                                Toast.makeText(HomeActivity.this, R.string.warning_no_camera,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } else {
                                        permissionHelper.requestPermissions();
                                    }
                                }
                            });
                    // The chooser's callbacks read the field again when pressed, so it must stay
                    // set until a button clears it.
                    imageSourceDialog.show();
                }
            } catch (Exception ignored) {
            }
        }
    }

}
