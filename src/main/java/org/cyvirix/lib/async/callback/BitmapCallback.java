package org.cyvirix.lib.async.callback;

import android.graphics.Bitmap;

/**
 * Receives the result of an asynchronous bitmap job on the main thread.
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
