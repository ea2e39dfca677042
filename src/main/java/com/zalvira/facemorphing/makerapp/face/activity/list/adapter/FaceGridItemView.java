/*
 * A square grid cell that shows one LocalFaceResource's bitmap under three overlays: a download
 * icon, a progress spinner and a lock icon. setDataItem sets the image and picks each overlay's
 * visibility from the resource type, whether it is present locally, whether it is enabled, and a
 * preference stored under the resource key. A caller uses showProgress, hideProgress and
 * showDownloadIcon to switch the download overlays while a fetch runs. clearImage detaches and
 * recycles the bitmap last given to setDataItem.
 */
package com.zalvira.facemorphing.makerapp.face.activity.list.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.faceresource.LocalFaceResource;

import org.cyvirix.lib.prefs.PrefsHelper;
import org.cyvirix.lib.resource.BaseResource;

public class FaceGridItemView extends FrameLayout {

    Context context;

    public FaceGridItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private ProgressBar progressBar;
    private ImageView lockIcon;
    private ImageView imageView;
    private ImageView downloadIcon;

    private void initViews() {
        View.inflate(this.getContext(), R.layout.view_face_grid_icon_item, this);
        imageView = findViewById(R.id.imgView);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        downloadIcon = findViewById(R.id.imgDownload);
        lockIcon = findViewById(R.id.imgLock);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * Holds the bitmap last passed to the ImageView by setDataItem, so that clearImage can recycle
     * it.
     */
    private Bitmap bitmap;

    /**
     * The image is detached before recycling, so the ImageView never draws a recycled bitmap. The
     * isRecycled check and the null reset let clearImage be called more than once.
     */
    public void clearImage() {
        imageView.setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    public void setDataItem(LocalFaceResource data) {

        bitmap = data.getBitmap();
        imageView.setImageBitmap(bitmap);
        // Only an ONLINE resource that isAvailable reports as missing gets the download icon.
        // Every branch hides the progress bar, so a spinner left over from an earlier item is
        // reset.
        if (data.getType() == BaseResource.ResourceType.ONLINE) {
            if (data.isAvailable(context)) {
                downloadIcon.setVisibility(INVISIBLE);
                progressBar.setVisibility(INVISIBLE);
            } else {
                downloadIcon.setVisibility(VISIBLE);
                progressBar.setVisibility(INVISIBLE);
            }
        } else {
            downloadIcon.setVisibility(INVISIBLE);
            progressBar.setVisibility(INVISIBLE);
        }

        // A disabled resource never shows the lock. For an enabled one, the lock shows when
        // PrefsHelper.getString returns null for the resource key and hides for any stored string.
        if (!data.isEnabled()) {
            lockIcon.setVisibility(View.INVISIBLE);
        } else {

            String lock = PrefsHelper.getString(context, data.getKey(), "lock");
            if (lock == null) {
                lockIcon.setVisibility(View.VISIBLE);
            } else {
                lockIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Switches the cell from the download icon to the spinner while a fetch is running.
     */
    public void showProgress() {
        downloadIcon.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(INVISIBLE);
        downloadIcon.setVisibility(INVISIBLE);
    }

    public void showDownloadIcon() {
        downloadIcon.setVisibility(VISIBLE);
        progressBar.setVisibility(INVISIBLE);
    }

    /**
     * getDefaultSize(0, spec) takes the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));

        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();

        // square item: height follows the measured width
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
