/*
 * Downloads a URL to a local file on a small thread pool and reports the outcome through a
 * Handler. loadImage submits the work to the executor, which calls downloadFile synchronously.
 * Then either success with the same path or the thrown exception is posted back to the looper of
 * the thread that built the loader. Callers therefore get exactly one callback per request.
 */
package org.cyvirix.lib.imageloader;

import android.content.Context;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageLoader {

    static String TAG = "AsyncImageLoader";
    static String CACHE_PREFIX = "cache_";

    /**
     * At most five downloads run at once; further submissions wait in the executor's queue.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(5);
    /**
     * Callbacks are posted to the looper of the thread that constructs this loader.
     */
    private final Handler mainHandler = new Handler();

    public interface LoadCallback {
        void onSuccess(String filePath);
        void onError(Exception e);
    }

    /**
     * Returns at once; the callback may be null, in which case the result is simply dropped.
     */
    public void loadImage(final Context context, final String url, final String path,
            final LoadCallback callback) {

        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // The whole body is written before anything is posted, so onSuccess means the
                    // file at path is complete.
                    AsyncImageLoader.this.downloadFile(url, path);

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(path);
                            }
                        }
                    });

                } catch (final Exception e) {
                    // Errors go through mainHandler too, so callers may touch views.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Blocking network call that runs on the caller's thread; loadImage reaches it only from a
     * pool thread.
     */
    public void downloadFile(String urlStr, String path) throws Exception {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        try {
            // Only status 200 counts as success; for example a 404 becomes a RuntimeException
            // whose message is "404".
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                conn.getContentLength();
                // try-with-resources closes both streams even if a read fails; FileOutputStream
                // replaces any existing file at path.
                try (InputStream is = conn.getInputStream();
                        FileOutputStream fos = new FileOutputStream(path)) {
                    byte[] buffer = new byte[4096];
                    int readLen;
                    while ((readLen = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, readLen);
                    }
                }
            } else {
                throw new RuntimeException(String.valueOf(conn.getResponseCode()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown after logging so loadImage's catch can hand it to onError.
            throw e;
        } finally {
            // Runs on success and on every failure path, releasing the connection.
            conn.disconnect();
        }
    }
}
