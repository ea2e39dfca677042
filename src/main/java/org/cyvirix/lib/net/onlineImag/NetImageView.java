/*
 * Shows an image fetched by URL through ImageLoader and owns the bitmap it displays. Each
 * successful load first clears and recycles the previous bitmap, then shows the new one and passes
 * it to the caller's callback; errors are only passed on. clearImage removes the drawable before
 * recycling, so the view is not left drawing a recycled bitmap.
 */
package org.cyvirix.lib.net.onlineImag;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 网络图片显示控件
 *
 */

public class NetImageView extends ImageView {

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private Bitmap currentBitmap;

    private Context context;

    private ImageLoader loader = new ImageLoader();

    public void loadImage(String url, final ImageLoader.ImageLoadCallback callback) {
        loader.loadImage(context, url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                clearImage();
                currentBitmap = bitmap;

                NetImageView.this.setImageBitmap(currentBitmap);
                if (callback != null) {
                    callback.onSuccess(currentBitmap);
                }
            }

            @Override
            public void onError(Exception ex) {
                if (callback != null) {
                    callback.onError(ex);
                }
            }
        });
    }

    /**
     * Recycles only the bitmap stored by a successful load. A bitmap set directly through
     * setImageBitmap is detached but not recycled.
     */
    public void clearImage() {
        super.setImageBitmap(null);

        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }

    }
}
