/*
 * Base screen for the app's activities: on create it adjusts banner and toolbar bottom margins
 * when AppUtils.hasSdkSupport() is false. On start it loads a sampled top-bar background from
 * assets, and on stop it recycles that background; on destroy it clears the shared BitmapCache.
 * Subclasses supply the banner and toolbar views, fill resultBitmap in onPrepareSave, and receive
 * the saved file's Uri in onImageSaved. SaveClickListener runs the save in that order: guard, show
 * loading, prepare, write through SaveToSD, then recycle the bitmap and clear the flag in
 * whichever callback fires.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.application.InstaFaceApplication;

import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.screen.ScreenUtil;

public abstract class BaseActivity extends com.miribex.lib.base.BaseActivity {
    /**
     * Filled by subclasses in onPrepareSave; both save callbacks set it to null, so it has to be
     * rebuilt before every save.
     */
    protected Bitmap resultBitmap;
    /**
     * Format handed to SaveToSD; JPEG unless a subclass changes it before the save tap.
     */
    protected Bitmap.CompressFormat saveFormat = Bitmap.CompressFormat.JPEG;
    private boolean saving = false;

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
        // Either getter may return null, in which case that view is left untouched.
        this.adjustBarMargins();
    }

    /**
     * Only on devices where AppUtils.hasSdkSupport() is false: the banner's bottom margin becomes
     * 0 and the toolbar's becomes 50dp converted to pixels. The casts require both views to sit in
     * a RelativeLayout.
     */
    private void adjustBarMargins() {
        if (!AppUtils.hasSdkSupport()) {
            if (this.getBannerView() != null) {
                RelativeLayout.LayoutParams bannerLayoutParams = (RelativeLayout.LayoutParams) this.getBannerView().getLayoutParams();
                bannerLayoutParams.bottomMargin = 0;
            }
            if (this.getToolbarView() != null) {
                RelativeLayout.LayoutParams toolbarLayoutParams = (RelativeLayout.LayoutParams) this.getToolbarView().getLayoutParams();
                toolbarLayoutParams.bottomMargin = ScreenUtil.dip2px(this, 50f);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // High-memory devices decode at half of each dimension, others at a quarter; a
        // 1080-pixel-wide asset becomes 540 or 270 pixels wide. RGB_565 stores two bytes per pixel
        // and has no alpha.
        opt.inSampleSize = InstaFaceApplication.highMemory ? 2 : 4;
        opt.inJustDecodeBounds = false;
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapUtils.decodeAssetBitmap(this.getResources(), "ui/edit_top_bar_bg.png", opt);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // Rebuilt on every onStart because onStop recycles the bitmap.
        setBackgroundCompat(this.findViewById(R.id.topbar), drawable);
    }

    @Override
    protected void onStop() {
        super.onStop();
        View view = this.findViewById(R.id.topbar);
        // The cast depends on the BitmapDrawable set in onStart. Clearing the background before
        // recycling keeps the view from drawing a recycled bitmap.
        BitmapDrawable drawable = (BitmapDrawable) view.getBackground();
        view.setBackgroundResource(0);
        drawable.getBitmap().recycle();
    }

    @Override
    protected void onDestroy() {
        org.cyvirix.memory.cache.BitmapCache.getInstance().clear();
        super.onDestroy();
    }

    /**
     * Receives the saved file's Uri after a successful save, only when that Uri is non-null.
     */
    protected abstract void onImageSaved(Uri uri);

    protected abstract FrameLayout getBannerView();

    protected abstract FrameLayout getToolbarView();

    /**
     * Runs on each accepted save tap after loading is shown; it must leave resultBitmap set, or
     * null to end the save with nothing written.
     */
    protected abstract void onPrepareSave();

    /**
     * Click handler for save buttons; it shares the outer activity's saving flag and resultBitmap.
     */
    public class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // saving blocks repeated taps and is cleared in both save callbacks, or at once when
            // there is nothing to save.
            if (saving) {
                return;
            }
            saving = true;
            showLoading();
            onPrepareSave();

            if (resultBitmap == null) {
                saving = false;
                hideLoading();
                return;
            }
            // Writes to the pictures app directory in saveFormat; the outcome arrives in exactly
            // one of the two callbacks below.
            org.cyvirix.lib.bitmap.output.save.SaveToSD
                    .saveImage(BaseActivity.this, resultBitmap, org.cyvirix.lib.bitmap.output.save.SaveDirectory.PICTURESAPPDIR,
                            saveFormat, new org.cyvirix.lib.bitmap.output.save.SaveDoneListener() {
                                @Override
                                public void onSaveFail(Exception ex) {
                                    // A failed save still discards the bitmap, so a retry calls
                                    // onPrepareSave again to rebuild it.
                                    if (resultBitmap != null && !resultBitmap.isRecycled()) {
                                        resultBitmap.recycle();
                                    }
                                    resultBitmap = null;
                                    saving = false;
                                    hideLoading();
                                }

                                @Override
                                public void onSaveDone(String filename, Uri uri) {
                                    if (uri != null) {
                                        onImageSaved(uri);
                                    }
                                    // onImageSaved has already returned here, so it can still read
                                    // resultBitmap before it is recycled.
                                    resultBitmap.recycle();
                                    resultBitmap = null;
                                    saving = false;
                                    hideLoading();
                                }
                            });
        }

    }

    /**
     * Closes the current screen on click.
     */
    public class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }

}
