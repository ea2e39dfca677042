package org.cyvirix.lib.bitmap;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {
    /**
     * Called on the main thread; the bitmap is null when the image could not be read.
     */
    void onBitmapLoaded(Bitmap bitmap);
}
