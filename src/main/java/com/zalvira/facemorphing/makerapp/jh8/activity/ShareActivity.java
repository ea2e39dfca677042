/*
 * Shows a saved result image named by a file Uri in the "uri" extra and offers three actions
 * through ShareOp: a toast with the file path, a share to the Instagram package, or a system
 * share. initViews reads the Uri into imageUri, and initListeners sets the layout, sizes and fills
 * the image view, and starts the ads. The ads load in a fallback chain: a native ad, then
 * createAdmobBanner, then createStartAppBanner. onDestroy clears the application's face bitmap and
 * recycles the bitmap shown here.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.Ads.config.AdConfig;
import com.zalvira.facemorphing.makerapp.jh8.Ads.manager.AdManager;
import com.zalvira.facemorphing.makerapp.jh8.application.InstaFaceApplication;
import com.zalvira.facemorphing.makerapp.jh8.widget.ShareOp;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;

import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.intent.IntentUtils;
import org.cyvirix.lib.recommend.local.RecommendAdapter;
import org.cyvirix.lib.screen.ScreenUtil;

public class ShareActivity extends BaseActivity implements
        ShareOp.OnShareOpListener, RecommendAdapter.OnRecommendClickListener {
    ShareOp shareOp;
    private ImageView imageView;
    private RelativeLayout adContainer;
    /**
     * File Uri of the result; its path is decoded for display and shown in the save toast.
     */
    private Uri imageUri;
    /**
     * Decoded in initListeners and recycled in onDestroy.
     */
    Bitmap shareBitmap;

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
    }

    @Override
    protected void initViews() {

        String uriString = getIntent().getStringExtra("uri");
        // finish() does not stop the rest of setup, so later code checks imageUri for null before
        // decoding.
        if (imageUri == null && (uriString == null || uriString.equals(""))) {
            this.finish();
        } else {
            imageUri = Uri.parse(uriString);
        }
    }

    @Override
    protected void initListeners() {
        // The layout is set here, so every view lookup follows this call.
        setContentView(R.layout.activity_share);
        View vTopBack = this.findViewById(R.id.vTopBack_share);
        vTopBack.setOnClickListener(new BackClickListener());

        this.findViewById(R.id.ly_home).setOnClickListener(new HomeClickListener());
        shareOp = this.findViewById(R.id.share_op);
        shareOp.setOnShareOpListener(this);

        int w = ScreenUtil.getScreenWidth(this);
        imageView = this.findViewById(R.id.img_share);
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) imageView.getLayoutParams();
        // The image becomes a square 20 pixels narrower than the screen, for example 1060x1060 on
        // a screen 1080 pixels wide.
        params.width = params.height = w - 20;

        if (imageUri != null) {
            // Decodes from the Uri's file path, so a file Uri is expected.
            shareBitmap = BitmapUtils.decodeFile(this, imageUri.getPath());
            imageView.setImageBitmap(shareBitmap);
        }

        adContainer = findViewById(R.id.adView);
        if (AdConfig.isAdEnabled()) {
            loadAd(true, false, false);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * One flag at a time selects the source. A native ad error retries with createAdmobBanner, and
     * a failure there retries with createStartAppBanner, which is the last step. Any exception
     * thrown while building a step hides the ad container.
     */
    private void loadAd(final boolean nativeAd, final boolean admob, final boolean startApp) {

        try {
            if (nativeAd) {
                AdManager.loadNativeAd(this, adContainer, new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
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
                });
            } else if (admob) {
                View adView = AdManager.createAdmobBanner(this, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        loadAd(false, false, true);
                    }
                });
                adContainer.addView(adView);
            } else if (startApp) {
                View adView = AdManager.createStartAppBanner(this);
                adContainer.addView(adView);
            }
        } catch (Exception e) {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InstaFaceApplication.setFaceBitmap(null);// 释放结果图片
        // The image view lets go of the bitmap before it is recycled.
        imageView.setImageBitmap(null);
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        shareBitmap = null;
    }

    @Override
    public void onShareOption(int type) {
        // Type 1 shows the file path in a toast, 2 shares to the Instagram package, and 3 opens
        // the system share; any other value does nothing.
        switch (type) {
            case 1:
                showSavedToast(null);
                break;
            case 2:
                shareToInstagram();
                break;
            case 3:
                shareMore();
                break;
            default:
                break;
        }
    }

    private void shareMore() {
        org.cyvirix.lib.bitmap.output.share.MoreShare.shareMore(this, imageUri);
    }

    class HomeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ShareActivity.this, HomeActivity.class);
            // With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
            // screens above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    private void shareToInstagram() {
        org.cyvirix.lib.bitmap.output.share.ImageShare.shareImage(this,
                org.cyvirix.lib.constants.PackageNames.instagramPackage, "", "", imageUri);
    }

    private void showSavedToast(Bitmap b) {
        Toast.makeText(this, "SaveTo:" + imageUri.getPath(), Toast.LENGTH_LONG).show();
    }

    @Override
    protected FrameLayout getBannerView() {
        return null;
    }

    @Override
    protected FrameLayout getToolbarView() {
        return null;
    }

    @Override
    public void onRecommendClick(int position, String packname, String classname) {
        // Starts the component named by the package and class passed in.
        IntentUtils.launchComponent(this, packname, classname);
    }

    @Override
    protected void onImageSaved(Uri uri) {

    }

    @Override
    protected void onPrepareSave() {

    }
}
