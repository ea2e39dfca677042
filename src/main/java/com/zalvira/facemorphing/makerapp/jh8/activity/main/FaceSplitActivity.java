/*
 * Runs a split-face editor around a FaceSplitView. On the first resume it loads a stored face
 * picture into the view. Bars opened from the top option bar then change the split count, the
 * split style, the frame, an overlaid preset or custom face, or a filter applied to a copy of the
 * stored picture. onOption keeps at most one bottom bar showing, and the menuOpen flag lets back
 * close an open bar before it finishes the activity. Saving goes through BaseActivity:
 * onPrepareSave supplies the composed bitmap, and onImageSaved passes the saved Uri to the share
 * screen, after an interstitial when ads are enabled.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvira.facemorphing.makerapp.face.resource.PressFaceResourceProvider;
import com.zalvira.facemorphing.makerapp.jh8.Ads.manager.AdManager;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdBasic;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdGradient;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdRoundRect;
import com.zalvira.facemorphing.makerapp.jh8.Ads.config.AdConfig;
import com.zalvira.facemorphing.makerapp.jh8.Ads.holder.AdHolder;
import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.BaseActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.CameraActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.CropFaceActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.HomeActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.ShareActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_AMenu_Split;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_Animal;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_Frame;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_SplitCount;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_SplitStyle;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.FilterBarView;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.OnFrameSelectListener;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.OnSplitCountListener;
import com.zalvira.facemorphing.makerapp.jh8.view.FaceSplitView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.HashMap;

import org.cyvirix.filter.FilterProcessor;
import org.cyvirix.filter.resource.AnimalResource;
import org.cyvirix.lib.async.callback.BitmapCallback;
import org.cyvirix.lib.storage.BitmapStorage;
import org.cyvirix.lib.uri.IntentUtil;
import org.cyvirix.lib.screen.ScreenUtil;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;

/**
 * Acts as the top bar's SplitListener (onOption) and as the filter bar's listener
 * (onFilterChanged), so both bars report their choices straight to this activity.
 */
public class FaceSplitActivity extends BaseActivity implements Bar_AMenu_Split.SplitListener,
        FilterBarView.OnFilterChangeListener {
    /**
     * Holds the picture, the overlay face, the split settings and the frame; each bottom bar
     * forwards its choice to it.
     */
    private FaceSplitView faceView;
    private View shareLayout;
    private View backLayout;
    private Bar_AMenu_Split topBar;
    private Bar_BMenu_SplitCount countBar;
    private Bar_BMenu_SplitStyle styleBar;
    private Bar_BMenu_Frame frameBar;
    private Bar_BMenu_Animal animalBar;
    /**
     * Side length given to the face area in initListeners: the screen width when the view is made
     * square, otherwise the height figure computed there.
     */
    int faceSize = 0;
    /**
     * Non-null exactly while the filter bar is attached to toolbarFrame; it is created in the
     * FILTER option and dropped again in hideMenus.
     */
    FilterBarView filterBar = null;
    /**
     * Unfiltered copy of face.jpg that every filter is applied to, so choosing one filter after
     * another does not stack them. It is read when the filter bar first opens and freed when the
     * bar closes, unless the face view is showing this same bitmap.
     */
    Bitmap filterSourceBitmap = null;
    /**
     * True while some bar is open, so that back closes bars instead of finishing the activity.
     */
    private boolean menuOpen = false;
    /**
     * Guards onResume so the stored picture is loaded only once per activity instance.
     */
    boolean imageLoaded = false;
    /**
     * The R.id.toolbar frame, looked up when the filter bar opens; it is always set before
     * filterBar becomes non-null, so hideMenus can remove the bar from it.
     */
    FrameLayout toolbarFrame = null;
    private Bitmap faceBitmap;
    /**
     * Looked up only in the height-limited layout branch, so it stays null when the face view is
     * made square and loadAd is not called.
     */
    private RelativeLayout adContainer;
    /**
     * Uri of the last saved image, kept so that the share screen can still be opened when a
     * full-screen ad returns with request code 100.
     */
    Uri sourceUri;

    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    @Override
    protected void initViews() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("HomeEnter", "FaceSplitEnter");
    }

    /**
     * Sets the layout, binds the bars to the face view and sizes the face area. The content view
     * must be set first, because every findViewById below searches that layout.
     */
    @Override
    protected void initListeners() {
        setContentView(R.layout.activity_main_facesplit);
        faceView = this.findViewById(R.id.size);

        // Registering this activity as the listener routes every top-bar tap to onOption.
        topBar = findViewById(R.id.bottom_bar);
        topBar.setOnFaceBottomBarListener(this);

        frameBar = findViewById(R.id.frame_bar);
        frameBar.setModeListener(new OnFrameSelectListener() {
            @Override
            public void onFrameSelected(BaseResource res, String tag) {
                // The frame bar is expected to pass OnlineResource items; any other type would
                // throw ClassCastException here.
                OnlineResource resource = (OnlineResource) res;
                faceView.setFrameRes(resource);
            }
        });
        animalBar = findViewById(R.id.animal_bar);
        animalBar.setModeListener(new OnFrameSelectListener() {
            @Override
            public void onFrameSelected(BaseResource res, String tag) {
                // Two reserved keys start custom-face flows: the gallery one uses request 2 and
                // the camera one uses request 3. Any other key is looked up as a preset face by
                // name.
                String key = res.getKey();
                if (key.equals("face.custom.gallery")) {
                    try {
                        // startActivityForResult throws when no app handles the pick intent, and
                        // the catch turns that into the no-gallery toast.
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, 2);
                    } catch (Exception e) {
                        Toast.makeText(FaceSplitActivity.this, R.string.warning_no_gallery,
                                Toast.LENGTH_LONG).show();
                    }
                    return;
                } else if (key.equals("face.custom.camera")) {
                    try {
                        Intent intent = new Intent(FaceSplitActivity.this,
                                CameraActivity.class);
                        // The camera result comes back under request 3, the same code the crop
                        // step uses, so onActivityResult handles both by reading customface.jpg.
                        intent.putExtra("mode", HomeActivity.FaceMode.CUSTOM.toString());
                        startActivityForResult(intent, 3);
                    } catch (Exception e) {
                        Toast.makeText(FaceSplitActivity.this, R.string.warning_no_camera,
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A new provider is built and its faces loaded on every tap, then the face
                    // whose name equals the key is sent to the face view.
                    PressFaceResourceProvider provider = new PressFaceResourceProvider(
                            FaceSplitActivity.this);
                    provider.loadFaces();
                    faceView.loadAnimalFace(provider.findFaceByName(key), null);
                    // The animal bar stays open, so back closes it before finishing.
                    menuOpen = true;
                }
            }
        });
        styleBar = findViewById(R.id.bmenu_style);
        styleBar.setSplitStyleChangeListener(new Bar_BMenu_SplitStyle.SplitStyleListener() {

            @Override
            public void onSplitStyleSelected(Bar_BMenu_SplitStyle.SplitStyleMode mode) {
                faceView.setSplitStyle(mode);
            }
        });
        countBar = findViewById(R.id.bmenu_count);
        countBar.setOnModeChangeListener(new OnSplitCountListener() {

            @Override
            public void onSplitCountSelected(int value) {
                faceView.setSplitCount(value);
            }
        });

        backLayout = findViewById(R.id.layout_back);
        backLayout.setOnClickListener(new BackClickListener());
        shareLayout = findViewById(R.id.layout_share);
        shareLayout.setOnClickListener(new SaveClickListener());

        // Compares the available height, screen height less 150 converted by dip2px, with the
        // pixel screen width. For example, if that height comes to 1300 and the width is 1080, the
        // view is set to 1080 by 1080 and no banner is loaded. If the height comes to 900 instead,
        // faceSize becomes 900 and the banner area is used.
        int screenHeight = ScreenUtil.getScreenHeightDp(this);
        int h = screenHeight - 150;
        h = ScreenUtil.dip2px(this, h);
        int screenWidth = ScreenUtil.getScreenWidth(this);
        if (h > screenWidth) {
            FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) faceView.getLayoutParams();
            params.width = screenWidth;
            params.height = screenWidth;
            faceSize = screenWidth;
        } else {
            faceSize = h;
            adContainer = findViewById(R.id.adView);
            // Init Ads
            if (AdConfig.isAdEnabled()) {
                loadAd(true, false, false);
            } else {
                adContainer.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Exactly one network is tried per call, in the order AdMob, Facebook, StartApp. A failed
     * AdMob load calls back with the Facebook flag, and a Facebook error calls back with the
     * StartApp flag. StartApp has no further fallback. An exception thrown while building a banner
     * hides the container. adContainer must already be set, so this is only called from the
     * height-limited branch.
     */
    private void loadAd(boolean admob, boolean facebook, boolean startapp) {
        try {

            if (admob) {
                // AdMob
                adContainer.addView(AdManager.createAdmobBanner(this, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        //Facebook
                        loadAd(false, true, false);
                    }
                }));
            }
            else if(facebook){
                // Facebook
                adContainer.addView(AdManager.createFacebookBanner(this, new com.facebook.ads.AdListener() {
                    public void onError(Ad ad, AdError error) {
                        //StartApp
                        loadAd(false, false, true);
                    }

                    public void onAdLoaded(Ad ad) {
                    }

                    public void onAdClicked(Ad ad) {
                    }

                    public void onLoggingImpression(Ad ad) {
                    }
                }));

            }
            else if(startapp){
                // StartApp
                adContainer.addView(AdManager.createStartAppBanner(this));
            }

        } catch (final Exception e) {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Both containers are handed to BaseActivity; the toolbar frame is also where the filter bar
     * is attached.
     */
    @Override
    protected FrameLayout getBannerView() {
        return findViewById(R.id.bottombar);
    }

    @Override
    protected FrameLayout getToolbarView() {
        return findViewById(R.id.toolbar);
    }

    /**
     * The flag is set before the load is posted, so a resume during the 200 ms delay, or a return
     * from the gallery or camera later, does not reload face.jpg over a chosen face.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!imageLoaded) {
            imageLoaded = true;
            showLoading();
            // onResume runs on the main thread, so this Handler posts back to it and the view
            // updates in run happen on the UI thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadFaceImage();
                    hideLoading();
                }
            }, 200);
        }
    }

    /**
     * The face view's resources and both held bitmaps are released before super.onDestroy. Each
     * field is nulled after it is recycled.
     */
    @Override
    protected void onDestroy() {
        faceView.releaseAll();
        if (faceBitmap != null && !faceBitmap.isRecycled()) {
            faceBitmap.recycle();
        }
        faceBitmap = null;
        if (filterSourceBitmap != null && !filterSourceBitmap.isRecycled()) {
            filterSourceBitmap.recycle();
        }
        filterSourceBitmap = null;
        super.onDestroy();
    }

    /**
     * Request 100 opens the share screen whatever the result code; it is not a case in the switch
     * below, so it stops there. Cancelled picks and crops skip the switch and leave the face
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from a full screen ad: open the share screen
        if(requestCode == 100){
            Intent intent = new Intent(FaceSplitActivity.this,
                    ShareActivity.class);
            intent.putExtra("uri", sourceUri.toString());
            startActivity(intent);
        }

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 2:
                    // Some pickers return the image through extras instead of getData, so
                    // IntentUtil.getUri is tried as a fallback. When no Uri is found, model stays
                    // empty and the crop screen is still started with it.
                    Uri uri = data.getData();
                    if (uri == null && data.getExtras() != null) {
                        uri = IntentUtil.getUri(data);
                    }
                    String model = "";
                    if (uri != null) {
                        model = uri.toString();
                    }
                    Intent intent = new Intent(FaceSplitActivity.this,
                            CropFaceActivity.class);
                    intent.putExtra("uri", model);
                    intent.putExtra("mode", HomeActivity.FaceMode.CUSTOM.toString());
                    // Chaining the crop under request 3 means both the camera path and the gallery
                    // path finish by reading customface.jpg.
                    startActivityForResult(intent, 3);
                    break;
                case 3:
                    // A null read is reported as lack of storage, and the current face stays as it
                    // was.
                    Bitmap bmp = BitmapStorage.readBitmap("customface.jpg");
                    if (bmp == null) {
                        Toast.makeText(this, "No Enough Storage !",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    faceView.setAnimalFace(bmp);
                    break;
            }

        }
    }

    /**
     * If face.jpg cannot be read, the activity finishes with RESULT_OK and no data intent.
     * Otherwise the picture is shown on a white background.
     */
    private void loadFaceImage() {
        Bitmap bmp = BitmapStorage.readBitmap("face.jpg");
        if (bmp == null) {
            Toast.makeText(this, "No Enough Storage !", Toast.LENGTH_LONG)
                    .show();
            setResult(RESULT_OK, null);
            finish();
            return;
        }
        faceView.setPictureImageBitmap(bmp);
        faceView.setBackgroundColor(Color.WHITE);
        imageLoaded = true;
    }

    /**
     * Hides all four bars with INVISIBLE, not GONE, so they keep their layout space. The filter is
     * cleared before its bar is detached and dropped, then menuOpen is reset. Each option calls
     * this first so that at most one bar remains.
     */
    private void hideMenus() {
        styleBar.setVisibility(View.INVISIBLE);
        countBar.setVisibility(View.INVISIBLE);
        frameBar.setVisibility(View.INVISIBLE);
        animalBar.setVisibility(View.INVISIBLE);
        if (filterBar != null) {
            filterBar.clearFilter();
            toolbarFrame.removeView(filterBar);
            filterBar = null;
        }
        menuOpen = false;
    }

    /**
     * Back either closes the open bars or finishes the activity. The method returns false for
     * every key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (menuOpen) {
                hideMenus();
            } else {
                finish();
            }
        }
        return false;
    }


    /**
     * Each bar toggles, so its visibility is read before hideMenus makes it INVISIBLE. For
     * example, tapping COUNT while the count bar shows reads VISIBLE, hides everything, and leaves
     * it closed. Tapping COUNT while the style bar shows reads INVISIBLE, closes the style bar,
     * and opens the count bar.
     */
    @Override
    public void onOption(Bar_AMenu_Split.SplitOption mode) {
        switch (mode) {
            case COUNT: {
                int visibility = countBar.getVisibility();
                hideMenus();
                if (visibility != View.VISIBLE) {
                    countBar.setVisibility(View.VISIBLE);
                } else {
                    countBar.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case STYLE: {
                int visibility = styleBar.getVisibility();
                hideMenus();
                if (visibility != View.VISIBLE) {
                    styleBar.setVisibility(View.VISIBLE);
                } else {
                    styleBar.setVisibility(View.INVISIBLE);
                }
                break;
            }

            case FACES: {
                int visibility = animalBar.getVisibility();
                hideMenus();
                if (visibility != View.VISIBLE) {
                    animalBar.setVisibility(View.VISIBLE);
                } else {
                    animalBar.setVisibility(View.INVISIBLE);
                }
                break;
            }

            // The filter bar toggles on whether filterBar exists rather than on visibility.
            // Opening it reads the source bitmap if needed, closes the other bars, and attaches a
            // 68 dp bar at the bottom of the toolbar frame. Closing it goes through hideMenus,
            // which clears and detaches the bar.
            case FILTER: {
                toolbarFrame = findViewById(R.id.toolbar);
                if (filterSourceBitmap == null) {
                    filterSourceBitmap = BitmapStorage.readBitmap("face.jpg");
                }
                if (filterBar == null) {
                    hideMenus();
                    if (filterBar == null) {
                        filterBar = new FilterBarView(this, filterSourceBitmap);
                        filterBar.setBackgroundColor(getResources().getColor(R.color.bg_bg_color));
                        filterBar.setOnFilterBarViewListener(this);
                    }

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) filterBar
                            .getLayoutParams();
                    if (params == null) {
                        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                ScreenUtil.dip2px(this, 68.0F));
                    }
                    params.gravity = Gravity.BOTTOM;
                    if (toolbarFrame.indexOfChild(filterBar) < 0) {
                        toolbarFrame.addView(filterBar, params);
                    }
                } else {
                    hideMenus();
                    // This is a reference comparison. After a filter is applied, the face view
                    // shows the filtered output, so the source copy can be recycled and is read
                    // again on the next opening. If the view still shows the source object itself,
                    // it is kept so the displayed image stays valid.
                    if (faceView.pictureBitmap != filterSourceBitmap
                            && filterSourceBitmap != null
                            && !filterSourceBitmap.isRecycled()) {
                        filterSourceBitmap.recycle();
                        filterSourceBitmap = null;
                    }
                }
                break;
            }
            case FRAME: {
                int visibility = frameBar.getVisibility();
                hideMenus();
                if (visibility != View.VISIBLE) {
                    frameBar.setVisibility(View.VISIBLE);
                } else {
                    frameBar.setVisibility(View.INVISIBLE);
                }
                break;
            }
            default:
                break;
        }
        // Set after every option from the bars left open. The next back press therefore runs
        // hideMenus() while a bar is open, and finishes once a tap has closed the last one.
        menuOpen = filterBar != null || styleBar.getVisibility() == View.VISIBLE || countBar.getVisibility() == View.VISIBLE
                || frameBar.getVisibility() == View.VISIBLE || animalBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Casts the pick to AnimalResource to get its filter type. The filter always runs on
     * filterSourceBitmap, which is set whenever the filter bar exists, and never on the picture
     * shown. tag, value and arg are not used. The loading indicator stays up until the callback
     * puts the result into the face view.
     */
    @Override
    public void onFilterChanged(BaseResource res, String tag, int value, int arg) {
        AnimalResource resource = (AnimalResource) res;
        showLoading();
        FilterProcessor.applyFilter(this, filterSourceBitmap, resource.getFilterType(),
                new BitmapCallback() {

                    @Override
                    public void onBitmapReady(Bitmap bitmap) {
                        faceView.setPictureImageBitmap(bitmap);
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onPrepareSave() {
        // Stores the composition in the inherited resultBitmap, which the base class's save step
        // uses.
        resultBitmap = faceView.getComposedBitmap(720);
    }

    /**
     * The Uri is stored before the share flow starts, because the full-screen ad path reads it
     * later in onActivityResult.
     */
    @Override
    protected void onImageSaved(Uri uri) {
        this.sourceUri = uri;
        openShareScreen(uri);
    }

    /**
     * With ads disabled the share screen opens directly. Otherwise a pending Facebook interstitial
     * takes priority, and if there is none a rotating turn picks among AdMob, a full-screen ad
     * screen and StartApp. In each ad path the share screen opens only from the ad's closed or
     * failed callback, or from onActivityResult.
     */
    private void openShareScreen(final Uri uri) {
        if (AdConfig.isAdEnabled()) {
            // The static flag is cleared before use, so it covers only one save; the next save
            // goes through the rotation. If the ad has not loaded, the share screen opens at once.
            if (AdManager.useFacebookInterstitial) {
                AdManager.useFacebookInterstitial = false;
                if (AdManager.facebookInterstitial.isAdLoaded()) {
                    AdManager.showFacebookInterstitial(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Open Share Screen
                            Intent intent = new Intent(FaceSplitActivity.this,
                                    ShareActivity.class);
                            intent.putExtra("uri", uri.toString());
                            startActivity(intent);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Open Share Screen
                            Intent intent = new Intent(FaceSplitActivity.this,
                                    ShareActivity.class);
                            intent.putExtra("uri", uri.toString());
                            startActivity(intent);
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                } else {
                    Intent intent = new Intent(FaceSplitActivity.this,
                            ShareActivity.class);
                    intent.putExtra("uri", uri.toString());
                    startActivity(intent);
                }
            } else {
                // interstitialTurn is static in AdManager, so the rotation carries across saves
                // and screens.
                switch (AdManager.interstitialTurn) {
                    case 0: {
                        AdManager.showAdmobInterstitial(new AdListener() {

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Open Share Screen
                                Intent intent = new Intent(FaceSplitActivity.this,
                                        ShareActivity.class);
                                intent.putExtra("uri", uri.toString());
                                startActivity(intent);
                            }

                            @Override
                            public void onAdClosed() {
                                // Open Share Screen
                                Intent intent = new Intent(FaceSplitActivity.this,
                                        ShareActivity.class);
                                intent.putExtra("uri", uri.toString());
                                startActivity(intent);
                            }
                        });
                    }
                    break;
                    case 1: {
                        // With no ad in AdHolder the share screen opens at once. Otherwise
                        // fullScreenAdStyle selects the layout: values 1, 2 and 3 pick Basic,
                        // Gradient and RoundRect. Style 3 resets the counter to 0, so the
                        // increment below brings it back to 1 and the cycle goes 1, 2, 3, 1.
                        if (AdHolder.loadedAd == null) {
                            // Open Share Screen
                            Intent intent = new Intent(FaceSplitActivity.this,
                                    ShareActivity.class);
                            intent.putExtra("uri", uri.toString());
                            startActivity(intent);
                        } else {
                            // Full Screen Ads
                            if (AdManager.fullScreenAdStyle == 1) {
                                Intent intent = new Intent(FaceSplitActivity.this, FullScreenAdBasic.class);
                                // Request code 100 makes onActivityResult open the share screen
                                // with sourceUri once the ad screen returns.
                                intent.putExtra("resultCode", 100);
                                startActivityForResult(intent, 100);
                            } else if (AdManager.fullScreenAdStyle == 2) {
                                Intent intent = new Intent(FaceSplitActivity.this, FullScreenAdGradient.class);
                                intent.putExtra("resultCode", 100);
                                startActivityForResult(intent, 100);
                            } else if (AdManager.fullScreenAdStyle == 3) {
                                AdManager.fullScreenAdStyle = 0;
                                Intent intent = new Intent(FaceSplitActivity.this, FullScreenAdRoundRect.class);
                                intent.putExtra("resultCode", 100);
                                startActivityForResult(intent, 100);
                            }
                            AdManager.fullScreenAdStyle++;
                        }
                    }
                    break;
                    case 2: {
                        AdManager.showStartAppAd(FaceSplitActivity.this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {

                            public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                            }

                            public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                            }

                            public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                                // Open Share Screen
                                Intent intent = new Intent(FaceSplitActivity.this,
                                        ShareActivity.class);
                                intent.putExtra("uri", uri.toString());
                                startActivity(intent);
                            }

                            public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                                // Open Share Screen
                                Intent intent = new Intent(FaceSplitActivity.this,
                                        ShareActivity.class);
                                intent.putExtra("uri", uri.toString());
                                startActivity(intent);
                            }
                        });
                    }
                    break;
                    default: {
                        // Open Share Screen
                        Intent intent = new Intent(FaceSplitActivity.this,
                                ShareActivity.class);
                        intent.putExtra("uri", uri.toString());
                        startActivity(intent);
                    }
                }
                // Advances the turn and wraps it after 2. For example, turn 2 shows StartApp,
                // becomes 3 and is reset to 0, so the next save tries AdMob.
                AdManager.interstitialTurn++;
                if (AdManager.interstitialTurn > 2) {
                    AdManager.interstitialTurn = 0;
                }
            }

        } else {
            Intent intent = new Intent(FaceSplitActivity.this,
                    ShareActivity.class);
            intent.putExtra("uri", uri.toString());
            startActivity(intent);
        }
    }
}
