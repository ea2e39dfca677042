/*
 * Runs the face blend editing screen. The stored face image is loaded into a FaceBlendView shortly
 * after the first resume. Bottom-bar actions toggle one overlay bar at a time (blend control,
 * animal face, frame, filter, eraser), and each bar feeds its choice into that view. A custom face
 * is taken from the gallery or camera, passed through a crop screen, and read back from storage.
 * The menuOpen flag ties the overlay state to the back key. Saving takes the view's result bitmap,
 * then shows a rotating interstitial or full-screen ad, and opens the share screen once that ad
 * ends or fails.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.main;

import android.app.Activity;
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

import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdBasic;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdGradient;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdRoundRect;
import com.zalvira.facemorphing.makerapp.jh8.Ads.config.AdConfig;
import com.zalvira.facemorphing.makerapp.jh8.Ads.holder.AdHolder;
import com.zalvira.facemorphing.makerapp.jh8.Ads.manager.AdManager;
import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.BaseActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.CameraActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.CropFaceActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.HomeActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.ShareActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_AMenu_Face;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_Animal;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_EraserSize;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_FaceControl;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_Frame;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.FilterBarView;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.OnFrameSelectListener;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.OnMaskStyleListener;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.OnSplitCountListener;
import com.zalvira.facemorphing.makerapp.jh8.view.FaceBlendView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.HashMap;

import org.cyvirix.filter.FilterProcessor;
import org.cyvirix.filter.resource.AnimalResource;
import org.cyvirix.lib.async.callback.BitmapCallback;
import org.cyvirix.lib.storage.BitmapStorage;
import org.cyvirix.lib.uri.IntentUtil;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.screen.ScreenUtil;

public class FaceBlendActivity extends BaseActivity implements Bar_AMenu_Face.FaceBottomBarListener, Bar_BMenu_EraserSize.EraserSizeListener, FilterBarView.OnFilterChangeListener {

    private FaceBlendView faceView;

    private Bar_BMenu_Frame frameBar;
    private Bar_BMenu_Animal animalBar;
    private Bar_AMenu_Face faceBar;
    private Bar_BMenu_EraserSize eraserBar;
    private Bar_BMenu_FaceControl controlBar;
    /**
     * Face opacity as a percentage from 0 to 100. Every use multiplies it by 2.55 to get a 0–255
     * alpha, so the starting 35 becomes (int) 89.25 = 89.
     */
    int facePercent = 35;
    /**
     * Non-null exactly while the filter bar is attached to the toolbar. Action 6 uses this to
     * decide between opening and closing the bar.
     */
    com.zalvira.facemorphing.makerapp.jh8.activity.part.FilterBarView filterBar = null;

    /**
     * Unfiltered face image read lazily from "face.jpg" when the filter bar first opens. Every
     * filter is applied to this bitmap, so filters replace each other rather than stack.
     */
    Bitmap faceBitmap = null;

    /**
     * True while back should close overlays instead of finishing the activity. It is recomputed
     * after every bottom-bar action and cleared by closeOverlays.
     */
    boolean menuOpen = false;

    /**
     * Guards the one-time delayed face load in onResume so that later resumes do not reload the
     * image.
     */
    private boolean loaded = false;

    private Bitmap sourceBitmap;
    private Bitmap blendedBitmap;

    /**
     * Saved-image URI kept for onActivityResult. The full-screen ad returns there with request
     * code 100, after shareAfterAd has finished.
     */
    Uri imageUri;

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    private RelativeLayout adContainer;

    @Override
    protected void initViews() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("HomeEnter", "FaceBlendEnter");
    }

    @Override
    protected void initListeners() {
        // Content is inflated here rather than in initViews, so every findViewById below depends
        // on this call running first.
        setContentView(R.layout.activity_main_faceblend);
        faceView = findViewById(R.id.size);
        // Starts the view at the default 35 percent, which is alpha 89.
        faceView.setFaceAlpha((int)(facePercent * 2.55));
        faceBar = findViewById(R.id.faceBottomBar);
        faceBar.setOnFaceBottomBarListener(this);
        faceBar.updateLabel();

        frameBar = findViewById(R.id.frame_bar);
        frameBar.setModeListener(new OnFrameSelectListener() {

            @Override
            public void onFrameSelected(BaseResource res, String category) {
                // The frame bar's resources are assumed to be OnlineResource. The cast throws
                // ClassCastException for any other BaseResource.
                faceView.setFrameRes((OnlineResource) res);
            }
        });
        animalBar = findViewById(R.id.animal_bar);
        animalBar.setModeListener(new OnFrameSelectListener() {

            @Override
            public void onFrameSelected(BaseResource res, String category) {
                String key = res.getKey();
                // Two reserved keys start an external flow: a gallery pick (request 2, which leads
                // to cropping) or the camera (request 3). Any other key names a bundled animal
                // face.
                if (key.equals("face.custom.gallery")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(intent, 2);
                    } catch (Exception e) {
                        // Starting the activity throws if no app can handle the request, so the
                        // user is told there is no gallery instead.
                        Toast.makeText(FaceBlendActivity.this, R.string.warning_no_gallery, Toast.LENGTH_LONG).show();
                    }
                } else if (key.equals("face.custom.camera")) {
                    try {
                        Intent intent = new Intent(FaceBlendActivity.this,
                                CameraActivity.class);
                        intent.putExtra("mode", HomeActivity.FaceMode.CUSTOM.toString());
                        startActivityForResult(intent, 3);
                    } catch (Exception e) {
                        Toast.makeText(FaceBlendActivity.this, R.string.warning_no_camera, Toast.LENGTH_LONG).show();
                    }
                } else {
                    com.zalvira.facemorphing.makerapp.face.resource.PressFaceResourceProvider mResourceProvider = new com.zalvira.facemorphing.makerapp.face.resource.PressFaceResourceProvider(
                            FaceBlendActivity.this
                    );
                    // Faces must be loaded before findFaceByName can match the key, so the
                    // provider is created and filled on every selection.
                    mResourceProvider.loadFaces();
                    OnlineResource item = mResourceProvider.findFaceByName(key);

                    faceView.setAnimalFaceResource(item, null);
                    // The animal bar stays open, so back closes it before finishing.
                    menuOpen = true;
                }
            }
        });

        eraserBar = findViewById(R.id.eraser_bar);
        eraserBar.setListener(this);

        controlBar = findViewById(R.id.control_bar);
        // Syncs the slider with the same percentage the view was given, so the bar and the view
        // begin equal.
        controlBar.setAlpha(facePercent);
        controlBar.setOnHalfPercentChangeListener(new OnMaskStyleListener() {
            @Override
            public void onMaskStyleSelected(int percent100) {
                faceView.setFaceAlpha((int) (percent100 * 2.55));
            }

        });
        controlBar.setOnModeChangeListener(new OnSplitCountListener() {

            @Override
            public void onSplitCountSelected(final int mode) {
                // The blend mode is applied asynchronously. The loading indicator stays up until
                // BlendCallback.onFinished hides it.
                showLoading();
                faceView.setBlendModeIndex(mode, new FaceBlendView.BlendCallback() {
                    @Override
                    public void onFinished() {
                        // Modes 1 to 4 reset the opacity to a preset (35, 65, 80 and 95 percent,
                        // which are alphas 89, 165, 204 and 242). The slider is updated as well so
                        // it matches. Any other mode keeps the current opacity.
                        if (mode == 1) {
                            facePercent = 35;
                            faceView.setFaceAlpha((int) (facePercent * 2.55));
                            controlBar.setAlpha(facePercent);
                        }
                        if (mode == 2) {
                            facePercent = 65;
                            faceView.setFaceAlpha((int) (facePercent * 2.55));
                            controlBar.setAlpha(facePercent);
                        }
                        if (mode == 3) {
                            facePercent = 80;
                            faceView.setFaceAlpha((int) (facePercent * 2.55));
                            controlBar.setAlpha(facePercent);
                        }
                        if (mode == 4) {
                            facePercent = 95;
                            faceView.setFaceAlpha((int) (facePercent * 2.55));
                            controlBar.setAlpha(facePercent);
                        }
                        hideLoading();
                    }
                });
            }

        });
        controlBar.applyIcons();

        findViewById(R.id.layout_back).setOnClickListener(new BaseActivity.BackClickListener());
        findViewById(R.id.layout_share).setOnClickListener(new BaseActivity.SaveClickListener());
        // The editing area is square. Its side is the screen height minus 150 dp, converted to
        // pixels, capped at the screen width. For example, at 640 dp and density 2 that gives 980
        // px, and a 720 px wide screen makes a 720 px square.
        int availableSize = ScreenUtil.dip2px(this, ScreenUtil.getScreenHeightDp(this) - 150);
        int screenWidth = ScreenUtil.getScreenWidth(this);
        if (availableSize > screenWidth) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) faceView.getLayoutParams();
            params.width = screenWidth;
            params.height = screenWidth;
            return;
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) faceView.getLayoutParams();
            params.width = availableSize;
            params.height = availableSize;
        }

        adContainer = findViewById(R.id.adView);
        // The banner chain starts with AdMob. The Facebook and StartApp banners are reached only
        // through the failure callbacks in loadBannerAd.
        if (AdConfig.isAdEnabled()) {
            loadBannerAd(true, false, false);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one flag is true per call, and each failure callback recurses with the next network:
     * AdMob, then Facebook, then StartApp. StartApp has no fallback. Any exception while building
     * or adding a banner hides the container.
     */
    private void loadBannerAd(boolean admob, boolean facebook, boolean startapp) {
        try {
            if (admob) {
                adContainer.addView(AdManager.createAdmobBanner(this, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int error) { loadBannerAd(false, true, false); }
                }));
            } else if (facebook) {
                adContainer.addView(AdManager.createFacebookBanner(this, new com.facebook.ads.AdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) { loadBannerAd(false, false, true); }
                    @Override public void onAdLoaded(Ad ad) {}
                    @Override public void onAdClicked(Ad ad) {}
                    @Override public void onLoggingImpression(Ad ad) {}
                }));
            } else if (startapp) {
                adContainer.addView(AdManager.createStartAppBanner(this));
            }
        } catch (Exception e) {
            adContainer.setVisibility(View.GONE);
        }
    }


    @Override
    protected FrameLayout getBannerView() {
        return this.findViewById(R.id.bottombar);
    }

    @Override
    protected FrameLayout getToolbarView() {
        return this.findViewById(R.id.toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set before posting, so a resume during the 200 ms delay cannot queue a
        // second load. The delay lets the view finish layout before the bitmap is set.
        if (!loaded) {
            loaded = true;
            showLoading();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    loadFaceImage();
                    hideLoading();
                }
            }, 200);
        }
    }

    @Override
    protected void onDestroy() {
        // The view's bitmaps are released first, then each bitmap held here is recycled once and
        // its field is cleared, with isRecycled preventing a second recycle.
        faceView.clearBitmaps();
        if (blendedBitmap != null && !blendedBitmap.isRecycled()) {
            blendedBitmap.recycle();
        }
        blendedBitmap = null;
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
        }
        sourceBitmap = null;
        if (faceBitmap != null && !faceBitmap.isRecycled()) {
            faceBitmap.recycle();
        }
        faceBitmap = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (menuOpen) {
                    // With a bar open, back only closes the overlays. It finishes the activity
                    // when nothing is open.
                    closeOverlays();
                } else {
                    finish();
                }
            }
            break;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the full-screen ad started by shareAfterAd. Whatever result it returns,
        // the share screen opens with the URI saved in onImageSaved.
        if (requestCode == 100) {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("uri", imageUri.toString());
            startActivity(intent);
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2: {
                    // Some gallery apps return the picked image through extras instead of getData,
                    // so IntentUtil is tried as a fallback. If both yield nothing, an empty path
                    // is passed to the crop screen.
                    Uri uri = data.getData();

                    if (uri == null) {
                        if (data.getExtras() != null) {
                            // retrieve the uri from the extras
                            uri = IntentUtil.getUri(data);
                        }
                    }

                    String path = "";
                    if (uri != null) {
                        path = uri.toString();
                    }
                    Intent intent = new Intent(FaceBlendActivity.this,
                            CropFaceActivity.class);
                    intent.putExtra("uri", path);
                    intent.putExtra("mode", HomeActivity.FaceMode.CUSTOM.toString());
                    // The crop screen reuses request code 3, so gallery and camera picks both end
                    // in the same storage read below.
                    startActivityForResult(intent, 3);
                }
                break;
                case 3: {
                    // The camera and crop screens are expected to have written the face to this
                    // storage name. A null read is reported as a storage shortage.
                    String filepath = "customface.jpg";
                    Bitmap bmp = BitmapStorage.readBitmap(filepath);

                    if (bmp == null) {
                        Toast.makeText(FaceBlendActivity.this, "No Enough Storage !"
                                , Toast.LENGTH_LONG).show();
                    } else {
                        faceView.setAnimalFace(bmp);
                    }
                }
                break;
            }
        }

    }

    private void loadFaceImage() {
        // Reads the face image saved earlier under "face.jpg" and makes it the view's base image
        // on a white background.
        String facepath = "face.jpg";
        Bitmap bmp = BitmapStorage.readBitmap(facepath);

        if (bmp == null) {
            Toast.makeText(FaceBlendActivity.this, "No Enough Storage !"
                    , Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_OK, null);
            finish();
        }
        faceView.setBaseBitmap(bmp, false);
        faceView.setBackgroundColor(Color.WHITE);
        loaded = true;
    }

    /**
     * Hides every bar and detaches and clears the filter bar, which also drops the filter preview.
     * It also turns erasing off, leaving the screen with no overlay open.
     */
    private void closeOverlays() {
        controlBar.setVisibility(View.INVISIBLE);
        frameBar.setVisibility(View.INVISIBLE);
        animalBar.setVisibility(View.INVISIBLE);
        if (filterBar != null) {
            filterBar.clearFilter();
            toolbarLayout.removeView(filterBar);
            filterBar = null;
        }
        menuOpen = false;
        eraserBar.setVisibility(View.INVISIBLE);
        faceView.setErasering(false);
    }

    FrameLayout toolbarLayout = null;

    /**
     * Actions 2, 4, 5 and 7 toggle the control, animal, frame and eraser bars. Each reads the
     * bar's visibility before closeOverlays hides everything, so a second tap closes the bar and a
     * first tap opens it alone.
     */
    @Override
    public void onAction(int action) {
        switch (action) {
            case 2: {
                int visibility = controlBar.getVisibility();
                closeOverlays();
                if (visibility != View.VISIBLE) {
                    controlBar.setVisibility(View.VISIBLE);
                } else {
                    controlBar.setVisibility(View.INVISIBLE);
                }
            }
            break;
            case 4: {
                int visibility = animalBar.getVisibility();
                closeOverlays();
                if (visibility != View.VISIBLE) {
                    animalBar.setVisibility(View.VISIBLE);
                } else {
                    animalBar.setVisibility(View.INVISIBLE);
                }
            }
            break;
            case 6: {
                // Action 6 toggles the filter bar. Opening builds a FilterBarView from the
                // unfiltered face, bottom-aligned in the toolbar at 68 dp high. Closing runs
                // closeOverlays.
                toolbarLayout = findViewById(R.id.toolbar);
                if (faceBitmap == null) {
                    faceBitmap = BitmapStorage.readBitmap("face.jpg");
                }
                if (filterBar == null) {
                    closeOverlays();
                    if (filterBar == null) {
                        filterBar = new FilterBarView(this, faceBitmap);
                        filterBar.setBackgroundColor(getResources().getColor(com.zalvira.facemorphing.makerapp.jh8.R.color.bg_bg_color));
                        filterBar.setOnFilterBarViewListener(this);
                    }
                    FrameLayout.LayoutParams barParam = (FrameLayout.LayoutParams) filterBar.getLayoutParams();
                    if (barParam == null) {
                        barParam = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                ScreenUtil.dip2px(FaceBlendActivity.this, 68.0F));
                    }
                    barParam.gravity = Gravity.BOTTOM;
                    int index = toolbarLayout.indexOfChild(filterBar);

                    if (index < 0) {
                        toolbarLayout.addView(filterBar, barParam);
                    }
                } else {
                    closeOverlays();
                    // The unfiltered face is recycled on close only if the view is not showing it
                    // as its base. A recycled bitmap still in use by the view would fail when
                    // drawn.
                    if (faceView.baseBitmap != faceBitmap && faceBitmap != null && !faceBitmap.isRecycled()) {
                        faceBitmap.recycle();
                        faceBitmap = null;
                    }
                }
            }
            break;
            case 5: {
                int visibility = frameBar.getVisibility();
                closeOverlays();
                if (visibility != View.VISIBLE) {
                    frameBar.setVisibility(View.VISIBLE);
                } else {
                    frameBar.setVisibility(View.INVISIBLE);
                }
            }
            break;
            case 7: {
                int visibility = eraserBar.getVisibility();
                closeOverlays();
                if (visibility != View.VISIBLE) {
                    eraserBar.setVisibility(View.VISIBLE);
                    // Erasing turns on only when the eraser bar opens. On close, closeOverlays has
                    // already turned it off.
                    faceView.setErasering(true);
                } else {
                    eraserBar.setVisibility(View.INVISIBLE);
                }
            }
            break;
        }
        // Any action marks the menu as open while a bar is left open. The next back press then
        // closes overlays instead of finishing, and finishes once a tap has closed the last bar.
        menuOpen = filterBar != null || controlBar.getVisibility() == View.VISIBLE || animalBar.getVisibility() == View.VISIBLE
                || frameBar.getVisibility() == View.VISIBLE || eraserBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onFilterChanged(BaseResource res, String category, int index, int pos) {

        // Filter bar entries are assumed to be AnimalResource, since only that type supplies the
        // filter type used here.
        final AnimalResource animalResource = (AnimalResource) res;
        showLoading();
        // The filter always starts from faceBitmap, never from the view's current base. Choosing
        // another filter therefore replaces the previous one.
        FilterProcessor.applyFilter(this, faceBitmap, animalResource.getFilterType(), new BitmapCallback() {

            @Override
            public void onBitmapReady(Bitmap bitmap) {
                faceView.setBaseBitmap(bitmap, true);
                hideLoading();
            }
        });
    }

    @Override
    protected void onPrepareSave() {
        // Hands the composed image to the base class's save step through resultBitmap.
        // onImageSaved follows once the save is done.
        resultBitmap = faceView.getResultBitmap();
    }

    @Override
    protected void onImageSaved(final Uri uri) {
        imageUri = uri;
        shareAfterAd(uri);
    }

    private void shareAfterAd(final Uri uri) {
        // With ads off, the share screen opens at once. Otherwise every ad path below opens it
        // when the ad is dismissed or fails, except the full-screen ad, which defers to
        // onActivityResult.
        if (!AdConfig.isAdEnabled()) {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("uri", uri.toString());
            startActivity(intent);
            return;
        }

        // Priority 1: pending interstitial
        if (AdManager.useFacebookInterstitial) {
            // The Facebook flag is cleared before the loaded check, so it is honored at most once.
            // When it is used, the rotation turn does not advance.
            AdManager.useFacebookInterstitial = false;
            if (AdManager.facebookInterstitial.isAdLoaded()) {
                AdManager.showFacebookInterstitial(new com.facebook.ads.InterstitialAdListener() {
                    @Override public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {}
                    @Override public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        Intent intent = new Intent(FaceBlendActivity.this, ShareActivity.class);
                        intent.putExtra("uri", uri.toString());
                        startActivity(intent);
                    }
                    @Override public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError error) {
                        Intent intent = new Intent(FaceBlendActivity.this, ShareActivity.class);
                        intent.putExtra("uri", uri.toString());
                        startActivity(intent);
                    }
                    @Override public void onAdLoaded(com.facebook.ads.Ad ad) {}
                    @Override public void onAdClicked(com.facebook.ads.Ad ad) {}
                    @Override public void onLoggingImpression(com.facebook.ads.Ad ad) {}
                });
            } else {
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("uri", uri.toString());
                startActivity(intent);
            }
            return;
        }

        // Priority 2: rotation-based
        switch (AdManager.interstitialTurn) {
            case 0:
                AdManager.showAdmobInterstitial(new AdListener() {
                    @Override public void onAdClosed() { Intent intent = new Intent(FaceBlendActivity.this, ShareActivity.class); intent.putExtra("uri", uri.toString()); startActivity(intent); }
                    @Override public void onAdFailedToLoad(int error) { Intent intent = new Intent(FaceBlendActivity.this, ShareActivity.class); intent.putExtra("uri", uri.toString()); startActivity(intent); }
                });
                break;
            case 1:
                if (AdHolder.loadedAd != null) {
                    // The full-screen style cycles through Basic (1), Gradient (2) and RoundRect
                    // (3). Style 3 is set to 0 before the increment, so the next save gets style 1
                    // again.
                    if (AdManager.fullScreenAdStyle == 1) startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 100), 100);
                    else if (AdManager.fullScreenAdStyle == 2) startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 100), 100);
                    else if (AdManager.fullScreenAdStyle == 3) { AdManager.fullScreenAdStyle = 0; startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 100), 100); }
                    AdManager.fullScreenAdStyle++;
                } else {
                    Intent intent = new Intent(this, ShareActivity.class);
                    intent.putExtra("uri", uri.toString());
                    startActivity(intent);
                }
                break;
            case 2:
                AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                    @Override public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) { Intent intent = new Intent(FaceBlendActivity.this, ShareActivity.class); intent.putExtra("uri", uri.toString()); startActivity(intent); }
                    @Override public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {}
                    @Override public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) { Intent intent = new Intent(FaceBlendActivity.this, ShareActivity.class); intent.putExtra("uri", uri.toString()); startActivity(intent); }
                    @Override public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {}
                });
                break;
            default:
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("uri", uri.toString());
                startActivity(intent);
                break;
        }
        AdManager.interstitialTurn++;
        if (AdManager.interstitialTurn > 2) AdManager.interstitialTurn = 0;
    }

    @Override
    public void onSizeSelected(int size) {
        // Eraser brush size comes straight from the eraser bar.
        faceView.setEraserSize(size);
    }

    @Override
    public void onBack() {
        eraserBar.setVisibility(View.INVISIBLE);
        faceView.setErasering(false);
    }


}
