/*
 * Downloads one URL to a local file on a new thread and reports through a listener on the thread
 * that created the object, by posting to a Handler. execute stores the arguments, with index 0 as
 * the URL and index 1 as the output path, resets the byte count and starts the thread. The thread
 * runs download and then posts onFinished. The byte counters are fields, so a second execute on
 * the same instance resets the count of a running download. A failure calls onDownloadFailed
 * directly on the worker thread, then onDownloadFinished(false) arrives through the Handler.
 */
package org.cyvirix.lib.net.onlineImag;

import android.os.Handler;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载工具类
 *
 */

public class ImageDownloader implements Runnable {

    public interface DownloadListener {

        void onDownloadProgress(Integer... args);

        void onDownloadFinished(Object args);

        void onDownloadFailed();
    }

    private DownloadListener listener;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    private String[] urls;

    protected boolean download() {
        HttpURLConnection connection = null;
        try {

            URL url = new URL(urls[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            // Any status other than 200 is thrown as a RuntimeException carrying the code. The
            // catch below turns it into the failure callback.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                contentLength = connection.getContentLength();
                try (InputStream input = connection.getInputStream();
                        OutputStream output = new FileOutputStream(urls[1])) {
                    byte data[] = new byte[4096];
                    while ((bytesRead = input.read(data)) != -1) {
                        bytesDownloaded += bytesRead;
                        // Percentage of the running total, e.g. 2048 of 8192 bytes gives 25, taken
                        // on this thread so each posted task shows the value of its own chunk.
                        final int progress = (int) (bytesDownloaded * 100 / contentLength);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                onProgress(progress);
                            }
                        });
                        output.write(data, 0, bytesRead);
                    }
                }
                // Success needs an output path, a non-zero declared length, and a byte total equal
                // to it, e.g. 8192 declared and 8192 read. A stream that ends short returns false
                // without calling onDownloadFailed.
                if (
                        urls[1] != null && contentLength != 0 && contentLength == bytesDownloaded) {
                    return true;
                } else {
                    return false;
                }

            } else {
                throw new RuntimeException(String.valueOf(connection.getResponseCode()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onDownloadFailed();
            }
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    protected void onFinished(boolean success) {
        if (listener != null) {
            listener.onDownloadFinished(Boolean.valueOf(success));
        }
    }

    protected void onProgress(Integer... progress) {
        if (listener != null) {
            listener.onDownloadProgress(progress);
        }
    }

    public void execute(String... args) {
        urls = args;
        bytesDownloaded = 0;
        new Thread(this).start();
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the object must
     * be created on a thread that has one, such as the main thread.
     */
    private Handler handler = new Handler();

    @Override
    public void run() {
        final boolean success = download();
        handler.post(new Runnable() {
            @Override
            public void run() {
                onFinished(success);
            }
        });
    }

    private int bytesRead = 0;
    private int contentLength = 0;
    private long bytesDownloaded = 0;
}
