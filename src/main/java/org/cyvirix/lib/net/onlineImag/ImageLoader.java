/*
 * Fetches an image URL with HttpURLConnection on a new thread per call and decodes the body into a
 * bitmap. It then posts one of onSuccess or onError to the main thread through the instance's
 * main-looper Handler, so callbacks may touch views.
 */
package org.cyvirix.lib.net.onlineImag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads a picture from the network: HTTP GET and decode on a worker thread, the callback on the
 * main thread.
 */
public class ImageLoader {

    public interface ImageLoadCallback {
        void onSuccess(Bitmap bitmap);

        void onError(Exception ex);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void loadImage(Context context, final String url, final ImageLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each time out after five seconds. A timeout surfaces
                    // as an exception that reaches onError.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    InputStream input = conn.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    // A body BitmapFactory cannot decode gives null. That is turned into an
                    // IOException, so the caller hears of it through onError rather than receiving
                    // a null bitmap.
                    if (bitmap == null) {
                        throw new IOException("not a picture: " + url);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(bitmap);
                        }
                    });
                } catch (final Exception ex) {
                    // Network errors, HTTP error statuses (getInputStream throws for them) and
                    // decode failures all end up here.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(ex);
                        }
                    });
                }
            }
        }).start();
    }
}
