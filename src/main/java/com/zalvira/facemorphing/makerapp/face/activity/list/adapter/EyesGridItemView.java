/*
 * One tile in the eye grid: an image that fills the tile, plus download, lock and progress
 * overlays inflated from view_grid_icon_item. setDataItem binds an EyeResource and sets each
 * overlay from the item's type, its availability and the lock pref. showProgress, hideIndicators
 * and showDownloadIcon let the adapter switch overlays during a download without binding again.
 * The tile keeps the bitmap it was given, so clearBitmap can recycle it when the tile is reused or
 * the fragment is destroyed.
 */
package com.zalvira.facemorphing.makerapp.face.activity.list.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.faceresource.EyeResource;

import org.cyvirix.lib.prefs.PrefsHelper;
import org.cyvirix.lib.resource.BaseResource;

public class EyesGridItemView extends FrameLayout {


    private ImageView imageView;
    private ImageView downloadIcon;
    private ImageView lockIcon;
    private ProgressBar progressBar;

    /**
     * The bitmap last bound, or null after clearBitmap.
     */
    private Bitmap bitmap;

    Context context;


    public EyesGridItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // inflate attaches the layout to this FrameLayout, so the findViewById calls below search
        // this tile's own children.
        inflate(getContext(), R.layout.view_grid_icon_item, this);

        imageView = findViewById(R.id.imgView);
        // CENTER_CROP fills the tile and crops whatever overflows, so images of any aspect ratio
        // cover the tile.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        downloadIcon = findViewById(R.id.imgDownload);

        lockIcon = findViewById(R.id.imgLock);



        progressBar = findViewById(R.id.progressBar);


    }


    /**
     * The image is detached before the bitmap is recycled, so the view never draws a recycled
     * bitmap. The isRecycled check and the reset to null make repeated calls harmless.
     */
    public void clearBitmap() {
        imageView.setImageBitmap(null);
        if (this.bitmap != null && !this.bitmap.isRecycled()) {

            this.bitmap.recycle();

        }
        this.bitmap = null;

    }


    public void setDataItem(EyeResource item) {
        // The bitmap from item.getBitmap() is held here and recycled by clearBitmap.
        bitmap = item.getBitmap();

        imageView.setImageBitmap(bitmap);

        // The download icon shows only for ONLINE items where isAvailable(context) is false. The progress
        // bar is always hidden here.
        if (item.getType() != BaseResource.ResourceType.ONLINE) {
            downloadIcon.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            if (item.isAvailable(context)) {
                downloadIcon.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                downloadIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

        }

        // The lock icon uses the same test the fragments use on tap: isEnabled() is true and PrefsHelper.getString(...,
        // "lock") is null.
        if(!item.isEnabled()){
            lockIcon.setVisibility(View.INVISIBLE);
        }else{
            String unlock = PrefsHelper.getString(context, item.getKey(), "lock");
            if(unlock == null){
                lockIcon.setVisibility(View.VISIBLE);
            }
            else{
                lockIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The download icon and the progress bar never show together: each of these three methods sets
     * both.
     */
    public void showProgress() {
        downloadIcon.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Used after a download succeeds. Both overlays end up hidden, the same state as an available
     * item.
     */
    public void hideIndicators() {
        progressBar.setVisibility(View.INVISIBLE);
        downloadIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Used after a download fails. It puts the tile back in the not-available state.
     */
    public void showDownloadIcon() {
        downloadIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }


    /**
     * Only calls super, so the tile's size comes from its layout params and the FrameLayout
     * default measuring.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
