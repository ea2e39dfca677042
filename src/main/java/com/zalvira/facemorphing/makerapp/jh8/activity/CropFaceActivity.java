/*
 * Lets the user position a face picture in a FaceCropView, then saves the cropped face and opens
 * the editor screen chosen by the "mode" extra. initViews reads the intent extras. initListeners
 * inflates the layout and wires the buttons, the edit bar and the permission callback. onResume
 * shows the picture, either decoded from a Uri or taken from the application's shared face bitmap.
 * The bitmap, bitmapLoaded and directBitmap fields are shared by onResume, showBitmap, onStop,
 * saveCroppedFace and onDestroy. Accepting asks for storage permissions, saves the crop, then
 * opens the editor directly or after an interstitial chosen by the shared
 * AdManager.interstitialTurn counter.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalvira.facemorphing.makerapp.jh8.Ads.manager.AdManager;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdBasic;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdGradient;
import com.zalvira.facemorphing.makerapp.jh8.Ads.activity.FullScreenAdRoundRect;
import com.zalvira.facemorphing.makerapp.jh8.Ads.config.AdConfig;
import com.zalvira.facemorphing.makerapp.jh8.Ads.holder.AdHolder;
import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceBlendActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceGradientActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceMaskActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceSplitActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_AMenu_Edit;
import com.zalvira.facemorphing.makerapp.jh8.application.InstaFaceApplication;
import com.zalvira.facemorphing.makerapp.jh8.view.FaceCropView;
import com.zalvira.facemorphing.makerapp.jh8.widget.ImageLayout;
import com.miribex.permission.PermissionHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import org.cyvirix.lib.bitmap.BitmapLoadCallback;
import org.cyvirix.lib.bitmap.BitmapLoader;
import org.cyvirix.lib.storage.BitmapStorage;
import org.cyvirix.lib.screen.ScreenUtil;

public class CropFaceActivity extends BaseActivity {
    private FaceCropView cropView;
    private View acceptButton;
    private View backButton;
    /**
     * Stays FACE_GRADIENT when the "mode" extra is missing, empty or not a FaceMode name, because
     * initViews swallows the valueOf exception.
     */
    HomeActivity.FaceMode mode = HomeActivity.FaceMode.FACE_GRADIENT;
    /**
     * The picture currently shown by cropView. It is recycled on replacement, on stop or save when
     * it was decoded from imageUri, and always on destroy.
     */
    private Bitmap bitmap;
    /**
     * Null means the picture comes from InstaFaceApplication.getFaceBitmap rather than from a
     * decode.
     */
    private Uri imageUri;
    Bar_AMenu_Edit editBar;
    /**
     * Guards onResume so the picture is attached once per start. showBitmap sets it, and onStop
     * and saveCroppedFace clear it.
     */
    private boolean bitmapLoaded = false;
    private RelativeLayout adContainer;
    private PermissionHelper permissionHelper;
    /**
     * True only between initViews reading a mode and the first showBitmap. It selects
     * setPictureImageBitmap instead of setPictureImageBitmapWithStatKeep for that first attach,
     * and for the detach that goes with it.
     */
    boolean directBitmap = false;
    /**
     * Both onCreateView overrides only delegate to the superclass.
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String uri = intent.getStringExtra("uri");
        String modeStr = intent.getStringExtra("mode");
        // Mode must be present and non-empty. Without a non-empty uri, imageUri stays null and
        // onResume falls back to the application's face bitmap, or finishes when there is none.
        if (modeStr != null && !modeStr.equals("")) {
            try {
                // valueOf throws IllegalArgumentException for an unknown name. The empty catch
                // keeps the previous mode in that case.
                mode = HomeActivity.FaceMode.valueOf(modeStr);
            }catch (Exception e){}
            // Set whenever a mode is given, even when the uri extra is absent and the picture will
            // come from the application instead.
            directBitmap = true;
            if (uri != null && !uri.equals("")) {
                imageUri = Uri.parse(uri);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Does nothing beyond the superclass; view setup happens in initViews and initListeners.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initListeners() {


        // The layout is inflated here, so every findViewById in this method and in onStart depends
        // on this call having already run.
        setContentView(R.layout.activity_crop_face);
        cropView = findViewById(R.id.facecrop);


        backButton = findViewById(R.id.layout_back);
        backButton.setOnClickListener(new BackClickListener());

        acceptButton = findViewById(R.id.layout_accept);
        acceptButton.setOnClickListener(new AcceptClickListener());

        editBar = findViewById(R.id.edit_bar);
        editBar.setItemClickListener(new EditItemClickListener());

        // The crop area height is the screen height in dp minus 100 dp, converted to pixels by
        // dip2px. For example, a 640 dp tall screen gives 540 dp before conversion, and the width
        // is the full screen width in pixels.
        int cropHeight = ScreenUtil.getScreenHeightDp(this) - 100;
        cropHeight = ScreenUtil.dip2px(this, cropHeight);
        // The existing LayoutParams object is changed in place; no setLayoutParams call follows.
        FrameLayout.LayoutParams cropParams = (FrameLayout.LayoutParams) cropView.getLayoutParams();
        cropParams.width = ScreenUtil.getScreenWidth(this);
        cropParams.height = cropHeight;
        // When AppUtils.hasSdkSupport is false, the toolbar's bottom margin is dropped to zero.
        if (!AppUtils.hasSdkSupport()) {
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) findViewById(R.id.toolbar).getLayoutParams();
            param.bottomMargin = 0;
        }
        permissionHelper = new PermissionHelper(this);
        permissionHelper.setPermissionListener(new PermissionHelper.PermissionGrantedListener() {
            @Override
            public void onPermissionGranted(int requestCode) {
                // Only request code 3, the code AcceptClickListener registers, triggers the
                // delayed save. Grants for any other code are ignored.
                if(requestCode==3) {
                    saveCroppedFaceLater();
                }
            }
        });
    }
    /**
     * Back in the header simply finishes. No result is set, so a caller waiting in CUSTOM mode
     * gets the default cancelled result.
     */
    protected class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Maps edit bar actions onto cropView transforms; an action that matches none of the branches
     * does nothing. Rotation steps are 90 degrees or 3 degrees, and moves are 10 units along one
     * axis.
     */
    public class EditItemClickListener implements ImageLayout.OnItemClickListener {

        @Override
        public void onItemClick(View view, String action) {
            if (action == "edit_right90") {
                cropView.rotateBy(90f);
            } else if (action == "edit_left90") {
                cropView.rotateBy(-90f);
            } else if (action == "edit_eversion") {
                cropView.mirror(180f);
            } else if (action == "edit_upturn") {
                cropView.mirror(0f);
            } else if (action == "edit_zoom") {
                // Zoom and narrow use reciprocal factors (10/9 ≈ 1.111 and 0.9), so one zoom
                // followed by one narrow returns the same scale, because 10/9 × 9/10 = 1.
                cropView.zoomBy(10f / 9f);
            } else if (action == "edit_narrow") {
                cropView.zoomBy(9f / 10f);
            } else if (action == "edit_reset") {
                // Reset fits the picture back into the view instead of undoing the steps one by
                // one.
                cropView.fitPictureToView();
            } else if (action == "edit_down") {
                cropView.translateBy(0, 10);
            } else if (action == "edit_up") {
                cropView.translateBy(0, -10);
            } else if (action == "edit_left") {
                cropView.translateBy(-10, 0);
            } else if (action == "edit_right") {
                cropView.translateBy(10, 0);
            } else if (action == "edit_rotationleft") {
                cropView.rotateBy(-3f);
            } else if (action == "edit_rotationright") {
                cropView.rotateBy(3f);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The container is looked up again on every start. When ads are off it is hidden so it
        // takes no space.
        adContainer = findViewById(R.id.adView);
        if (AdConfig.isAdEnabled()) {
            // The fallback chain always starts at the Facebook banner.
            loadAd(true, false, false);
        }
        else{
            adContainer.setVisibility(View.GONE);
        }
    }

    // Tries the banner networks in turn, falling back to the next one on failure.
    private void loadAd(final boolean facebook, final boolean admob, final boolean startApp) {
        // The try only covers creating and adding a banner synchronously. Load failures reported
        // later through the listeners move on to the next network instead of hiding the container.
        try {
            if (facebook) {
                adContainer.addView(AdManager.createFacebookBanner(this, new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A Facebook failure retries with the AdMob banner only.
                        loadAd(false, true, false);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                }));
            } else if (admob) {
                adContainer.addView(AdManager.createAdmobBanner(this, new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // An AdMob failure falls through to StartApp. The StartApp branch has no
                        // listener, so it is the end of the chain.
                        loadAd(false, false, true);
                    }
                }));
            }
            else if (startApp) {
                adContainer.addView(AdManager.createStartAppBanner(this));
            }
        } catch (Exception e) {
            adContainer.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // bitmapLoaded makes the picture load only once per start. onStop and saveCroppedFace
        // clear it, so a Uri-decoded bitmap they recycled is decoded again here and the
        // application's bitmap is attached again.
        if (!bitmapLoaded) {
            // Set before the asynchronous decode starts, so a second onResume during loading does
            // not start another decode.
            bitmapLoaded = true;
            // The size returned by AppUtils.getThumbSize is passed to BitmapLoader as the width
            // argument for the decode.
            int w = AppUtils.getThumbSize();
            if (imageUri != null) {
                // The loading indicator stays up until the decode callback calls hideLoading. The
                // application-bitmap branch shows none.
                showLoading();
                BitmapLoader.loadBitmap(this, imageUri, w, new BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        showBitmap(bitmap);
                        directBitmap = false;
                        hideLoading();
                    }
                });
            }
            else{
                if(InstaFaceApplication.getFaceBitmap()!=null){
                    // The shared application bitmap is shown directly. When it is the same
                    // instance as this.bitmap, showBitmap skips recycling it.
                    showBitmap(InstaFaceApplication.getFaceBitmap());
                }
                else{
                    finish();
                }
            }
        }
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Only a bitmap decoded from imageUri is recycled on stop. A bitmap taken from
        // InstaFaceApplication is left intact, because the view is detached from it first.
        // bitmapLoaded is cleared either way, so onResume decodes or reattaches the picture.
        cropView.setPictureImageBitmapWithStatKeep(null);
        // The model face is cleared here and restored to the default by showBitmap on the next
        // onResume.
        cropView.clearModelFace();
        if (imageUri != null) {

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;

        }
        bitmapLoaded = false;
    }

    @Override
    protected void onDestroy() {
        // The view is detached before the bitmap is recycled, so it never draws a recycled bitmap.
        cropView.setPictureImageBitmap(null);
        cropView.clearModelFace();

            // Unlike onStop, this recycles regardless of imageUri, so a bitmap taken from
            // InstaFaceApplication is recycled too. Its shared reference is then cleared below.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;

        InstaFaceApplication.setFaceBitmap(null);
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
        super.onDestroy();
    }

    /**
     * Replaces the displayed picture and resets the view's model face, picture Uri and background
     * for the new image.
     */
    private void showBitmap(Bitmap bitmap) {

        // When the same instance is passed again, for example the application bitmap after onStop
        // kept it, it must not be recycled, because it is the bitmap about to be shown.
        if (bitmap != this.bitmap) {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                // The old bitmap is detached with the setter that matches how it was attached
                // before it is recycled.
                if(directBitmap) {
                    cropView.setPictureImageBitmap(null);
                }
                else{
                    cropView.setPictureImageBitmapWithStatKeep(null);
                }
                this.bitmap.recycle();
                this.bitmap = null;
            }
        }
        System.gc();
        this.bitmap = bitmap;
        if(directBitmap){
            cropView.setPictureImageBitmap(this.bitmap);
        }
        else{
            cropView.setPictureImageBitmapWithStatKeep(this.bitmap);
        }

        // imageUri may be null here when the picture came from the application.
        cropView.setPictureUri(imageUri);
        cropView.setDefaultModelFace();
        cropView.setBackgroundColor(Color.BLACK);

        bitmapLoaded = true;
        // After the first display every later attach uses the WithStatKeep setter.
        directBitmap = false;
    }

    @Override
    protected void onImageSaved(Uri uri) {

    }

    /**
     * getBannerView and getToolbarView both return null; this activity manages its banner itself
     * in onStart through adContainer.
     */
    @Override
    protected FrameLayout getBannerView() {
        return null;
    }

    @Override
    protected FrameLayout getToolbarView() {
        return null;
    }

    @Override
    protected void onPrepareSave() {

    }

    protected class AcceptClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Code 3 routes the grant callback set in initListeners to saveCroppedFaceLater.
            String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.WRITE_EXTERNAL_STORAGE};
            permissionHelper.setPermissions(permissions, 3);
            // When the permissions are already held, saving runs at once without the loading
            // indicator or delay that the grant path uses.
            if (permissionHelper.hasPermissions()) {
                saveCroppedFace();
            }
            else {
                permissionHelper.requestPermissions();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result so the helper can call the grant listener set in initListeners.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Used after a permission grant: it shows the loading indicator, then saves 200 ms later
     * through a Handler on the current thread's looper.
     */
    private void saveCroppedFaceLater() {
        showLoading();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                saveCroppedFace();
            }
        }, 200);
    }

    private void saveCroppedFace() {
        // The crop is rendered into a new bitmap, independent of the source picture, which is
        // detached from the view right after.
        Bitmap cropped = cropView.renderCropBitmap(720);
        cropView.setPictureImageBitmapWithStatKeep(null);
        cropView.setPictureUri(null);
        // CUSTOM mode writes customface.jpg, and every other mode writes face.jpg. The rendered
        // bitmap is recycled as soon as the save call returns.
        if(mode!= HomeActivity.FaceMode.CUSTOM) {
            BitmapStorage.saveBitmap("face.jpg", cropped);
        }
        else{
            BitmapStorage.saveBitmap("customface.jpg", cropped);
        }
        if (cropped != null && !cropped.isRecycled()) {
            cropped.recycle();
        }
        // mode holds one value, so at most one of these branches runs. Each editor flow may first
        // show an interstitial.
        if(mode== HomeActivity.FaceMode.FACE_GRADIENT){
            openGradientFlow();
        }
        if(mode== HomeActivity.FaceMode.FACE_SPLIT){
            openSplitFlow();
        }
        if(mode== HomeActivity.FaceMode.FACE_BLEND){
            openBlendFlow();
        }
        if(mode== HomeActivity.FaceMode.FACE_MASK) {
            openMaskFlow();
        }
        if(mode== HomeActivity.FaceMode.CUSTOM) {
            // CUSTOM returns RESULT_OK with an empty Intent; the caller reads the face from the
            // saved customface.jpg rather than from the Intent.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }

        // Same rule as onStop: only a Uri-decoded source is recycled. bitmapLoaded is cleared so
        // that coming back to this screen shows the picture again.
        if (imageUri != null) {

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
        bitmapLoaded = false;
        hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 100 to 400 come from the full-screen ad screens launched in the four open*Flow
        // methods. When that screen returns, the matching editor opens whatever the result code
        // is.
        if(requestCode==100){
            startActivity(new Intent(this,FaceGradientActivity.class));
        }
        else if(requestCode==200){
            startActivity(new Intent(this,FaceSplitActivity.class));
        }
        else if(requestCode==300){
            startActivity(new Intent(this,FaceBlendActivity.class));
        }
        else if(requestCode==400) {
            startActivity(new Intent(this, FaceMaskActivity.class));
        }
    }

    /**
     * Shows at most one interstitial before opening FaceGradientActivity. interstitialTurn picks
     * the network: 0 is AdMob, 1 is the in-app full-screen ad and 2 is StartApp. Every branch,
     * including failure callbacks and the default, ends by opening the editor.
     */
    private void openGradientFlow() {
        if (AdConfig.isAdEnabled()) {
            switch (AdManager.interstitialTurn) {
                case 0:
                    // The editor opens only when the AdMob interstitial closes or fails to load,
                    // so the screen stays here while the ad is up.
                    AdManager.showAdmobInterstitial(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(CropFaceActivity.this, FaceGradientActivity.class));
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            startActivity(new Intent(CropFaceActivity.this, FaceGradientActivity.class));
                        }
                    });
                    break;
                case 1:
                    // The full-screen screens are used only when AdHolder.loadedAd is set;
                    // otherwise the editor opens at once. The editor then opens from
                    // onActivityResult with code 100.
                    if (AdHolder.loadedAd != null) {
                        // fullScreenAdStyle rotates the layout. Traced: 1 gives Basic and becomes
                        // 2, 2 gives Gradient and becomes 3, 3 is reset to 0, gives RoundRect and
                        // the increment makes it 1.
                        if (AdManager.fullScreenAdStyle == 1) {
                            startActivityForResult(new Intent(CropFaceActivity.this, FullScreenAdBasic.class).putExtra("resultCode",100),100);
                        } else if (AdManager.fullScreenAdStyle == 2) {
                            startActivityForResult(new Intent(CropFaceActivity.this, FullScreenAdGradient.class).putExtra("resultCode",100),100);
                        } else if (AdManager.fullScreenAdStyle == 3) {
                            AdManager.fullScreenAdStyle = 0;
                            startActivityForResult(new Intent(CropFaceActivity.this, FullScreenAdRoundRect.class).putExtra("resultCode",100),100);
                        }
                        AdManager.fullScreenAdStyle++;
                    } else {
                        startActivity(new Intent(CropFaceActivity.this, FaceGradientActivity.class));
                    }
                    break;
                case 2:
                    // The editor opens when the StartApp ad is hidden or could not be displayed.
                    AdManager.showStartAppAd(CropFaceActivity.this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                        @Override
                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                            startActivity(new Intent(CropFaceActivity.this, FaceGradientActivity.class));
                        }

                        @Override
                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                            startActivity(new Intent(CropFaceActivity.this, FaceGradientActivity.class));

                        }
                    });
                    break;
                default:
                    startActivity(new Intent(CropFaceActivity.this, FaceGradientActivity.class));
                    break;
            }
            // Advanced once per call whichever branch ran, wrapping after 2. For example, turn 2
            // becomes 3, then resets to 0, so the next flow uses AdMob.
            AdManager.interstitialTurn++;
            if (AdManager.interstitialTurn > 2) AdManager.interstitialTurn = 0;
        } else {
            startActivity(new Intent(CropFaceActivity.this, FaceGradientActivity.class));
        }
    }

    /**
     * Same rotation as openGradientFlow, opening FaceSplitActivity and using request code 200 for
     * the full-screen ad screens.
     */
    private void openSplitFlow() {
        if (AdConfig.isAdEnabled()) {
            switch (AdManager.interstitialTurn) {
                case 0:
                    AdManager.showAdmobInterstitial(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(CropFaceActivity.this, FaceSplitActivity.class));
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            startActivity(new Intent(CropFaceActivity.this, FaceSplitActivity.class));
                        }
                    });
                    break;
                case 1:
                    if (AdHolder.loadedAd != null) {
                        if (AdManager.fullScreenAdStyle == 1) {
                            // Code 200 is both the extra and the request code; onActivityResult
                            // maps it to FaceSplitActivity.
                            startActivityForResult(new Intent(CropFaceActivity.this, FullScreenAdBasic.class).putExtra("resultCode",200),200);
                        } else if (AdManager.fullScreenAdStyle == 2) {
                            startActivityForResult(new Intent(CropFaceActivity.this, FullScreenAdGradient.class).putExtra("resultCode",200),200);
                        } else if (AdManager.fullScreenAdStyle == 3) {
                            AdManager.fullScreenAdStyle = 0;
                            startActivityForResult(new Intent(CropFaceActivity.this, FullScreenAdRoundRect.class).putExtra("resultCode",200),200);
                        }
                        AdManager.fullScreenAdStyle++;
                    } else {
                        startActivity(new Intent(CropFaceActivity.this, FaceSplitActivity.class));
                    }
                    break;
                case 2:
                    AdManager.showStartAppAd(CropFaceActivity.this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                        @Override
                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                            startActivity(new Intent(CropFaceActivity.this, FaceSplitActivity.class));
                        }

                        @Override
                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                            startActivity(new Intent(CropFaceActivity.this, FaceSplitActivity.class));

                        }
                    });
                    break;
                default:
                    startActivity(new Intent(CropFaceActivity.this, FaceSplitActivity.class));
                    break;
            }
            // Shares interstitialTurn with the other flows, so the next network depends on the
            // last flow used by any mode.
            AdManager.interstitialTurn++;
            if (AdManager.interstitialTurn > 2) AdManager.interstitialTurn = 0;
        } else {
            startActivity(new Intent(CropFaceActivity.this, FaceSplitActivity.class));
        }
    }
    /**
     * Same rotation as openGradientFlow, opening FaceBlendActivity and using request code 300.
     */
    private void openBlendFlow() {
        if (AdConfig.isAdEnabled()) {
            switch (AdManager.interstitialTurn) {
                case 0:
                    AdManager.showAdmobInterstitial(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(CropFaceActivity.this, FaceBlendActivity.class));
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            startActivity(new Intent(CropFaceActivity.this, FaceBlendActivity.class));
                        }
                    });
                    break;
                case 1:
                    if (AdHolder.loadedAd != null) {
                        if (AdManager.fullScreenAdStyle == 1) {
                            // Code 300 is mapped to FaceBlendActivity in onActivityResult.
                            startActivityForResult(new Intent(CropFaceActivity.this, FullScreenAdBasic.class).putExtra("resultCode",300),300);
                        } else if (AdManager.fullScreenAdStyle == 2) {
                            startActivityForResult(new Intent(CropFaceActivity.this, FullScreenAdGradient.class).putExtra("resultCode",300),300);
                        } else if (AdManager.fullScreenAdStyle == 3) {
                            AdManager.fullScreenAdStyle = 0;
                            startActivityForResult(new Intent(CropFaceActivity.this, FullScreenAdRoundRect.class).putExtra("resultCode",300),300);
                        }
                        AdManager.fullScreenAdStyle++;
                    } else {
                        startActivity(new Intent(CropFaceActivity.this, FaceBlendActivity.class));
                    }
                    break;
                case 2:
                    AdManager.showStartAppAd(CropFaceActivity.this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                        @Override
                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                            startActivity(new Intent(CropFaceActivity.this, FaceBlendActivity.class));
                        }

                        @Override
                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                            startActivity(new Intent(CropFaceActivity.this, FaceBlendActivity.class));

                        }
                    });
                    break;
                default:
                    startActivity(new Intent(CropFaceActivity.this, FaceBlendActivity.class));
                    break;
            }
            AdManager.interstitialTurn++;
            if (AdManager.interstitialTurn > 2) AdManager.interstitialTurn = 0;
        } else {
            startActivity(new Intent(CropFaceActivity.this, FaceBlendActivity.class));
        }
    }
    /**
     * Same rotation as openGradientFlow, opening FaceMaskActivity and using request code 400.
     */
    private void openMaskFlow() {
        if (AdConfig.isAdEnabled()) {
            switch (AdManager.interstitialTurn) {
                case 0:
                    AdManager.showAdmobInterstitial(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(new Intent(CropFaceActivity.this, FaceMaskActivity.class));
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            startActivity(new Intent(CropFaceActivity.this, FaceMaskActivity.class));
                        }
                    });
                    break;
                case 1:
                    if (AdHolder.loadedAd != null) {
                        if (AdManager.fullScreenAdStyle == 1) {
                            // Code 400 is mapped to FaceMaskActivity in onActivityResult.
                            startActivityForResult(new Intent(CropFaceActivity.this, FullScreenAdBasic.class).putExtra("resultCode",400),400);
                        } else if (AdManager.fullScreenAdStyle == 2) {
                            startActivityForResult(new Intent(CropFaceActivity.this, FullScreenAdGradient.class).putExtra("resultCode",400),400);
                        } else if (AdManager.fullScreenAdStyle == 3) {
                            AdManager.fullScreenAdStyle = 0;
                            startActivityForResult(new Intent(CropFaceActivity.this, FullScreenAdRoundRect.class).putExtra("resultCode",400),400);
                        }
                        AdManager.fullScreenAdStyle++;
                    } else {
                        startActivity(new Intent(CropFaceActivity.this, FaceMaskActivity.class));
                    }
                    break;
                case 2:
                    AdManager.showStartAppAd(CropFaceActivity.this, StartAppAd.AdMode.AUTOMATIC, new AdDisplayListener() {
                        @Override
                        public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                            startActivity(new Intent(CropFaceActivity.this, FaceMaskActivity.class));
                        }

                        @Override
                        public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {

                        }

                        @Override
                        public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                            startActivity(new Intent(CropFaceActivity.this, FaceMaskActivity.class));

                        }
                    });
                    break;
                default:
                    startActivity(new Intent(CropFaceActivity.this, FaceMaskActivity.class));
                    break;
            }
            AdManager.interstitialTurn++;
            if (AdManager.interstitialTurn > 2) AdManager.interstitialTurn = 0;
        } else {
            startActivity(new Intent(CropFaceActivity.this, FaceMaskActivity.class));
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
        }
        return false;
    }
}
