/*
 * Decodes a picture from a Uri in two passes: first only its size, then the pixels at a
 * power-of-two sample, followed by an exact scale down. loadBitmap runs decode on a new thread and
 * posts the result back through a main-looper Handler. scaleBitmap does the final resize. Any
 * error in decoding becomes a null result.
 */
package org.cyvirix.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a picture from a content:// or file:// Uri, scaled so that its longer side is at most
 * maxSize.
 */
public class BitmapLoader {

    /**
     * Decodes on a worker thread and delivers on the main thread; null on failure.
     */
    public static void loadBitmap(final Context context, final Uri uri, final int maxSize,
                                  final BitmapLoadCallback callback) {
        // The Handler is bound to the main looper rather than the caller's thread, so the callback
        // runs on the main thread whichever thread calls loadBitmap.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Catching Throwable also turns OutOfMemoryError into a null result, so the
                    // callback is posted once in every case.
                    bitmap = decode(context, uri, maxSize);
                } catch (Throwable ignore) {
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapLoaded(result);
                    }
                });
            }
        }).start();
    }

    public static Bitmap decode(Context context, Uri uri, int maxSide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            options = BitmapUtils.decodeBounds(in);
        } finally {
            in.close();
        }
        // A size of zero or less means the bounds pass could not read the image.
        int longer = Math.max(options.outWidth, options.outHeight);
        if (longer <= 0) {
            return null;
        }
        // The sample doubles while one more halving would still reach maxSide, so the decoded
        // longer side stays at least maxSide. For example, 4000 and 1000 give sample 4, since
        // 4000/2 and 4000/4 are both at least 1000 but 4000/8 is not.
        int sample = 1;
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            return null;
        }
        // Sampling only reaches powers of two, so an exact scale finishes the job. For example,
        // 3000 with maxSide 1000 gives sample 2, which decodes to 1500; a scale of 0.667 then
        // yields 1000.
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / longer;
        Bitmap scaled = scaleBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale));
        // The sampled bitmap is recycled only when a distinct scaled copy exists, so the returned
        // bitmap is never a recycled one.
        if (scaled != null && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Never recycles src; returns src itself when it already has that size, null when out of
     * memory.
     */
    public static Bitmap scaleBitmap(Bitmap src, int w, int h) {
        if (src.getWidth() == w && src.getHeight() == h) {
            return src;
        }
        try {
            return Bitmap.createScaledBitmap(src, w, h, true);
        } catch (OutOfMemoryError e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }
}
