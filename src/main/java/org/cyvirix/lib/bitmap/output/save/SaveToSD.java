package org.cyvirix.lib.bitmap.output.save;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture to shared storage, where the gallery finds it.
 */
public class SaveToSD {

    /**
     * Writes the bitmap as a new, time-named file in the given directory and tells the media
     * scanner; the listener hears of the result before this returns. The bitmap is left as it is.
     */
    public static void saveImage(Activity activity, Bitmap bitmap, SaveDirectory directory,
                                 Bitmap.CompressFormat format, SaveDoneListener listener) {
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        File dir = new File(pictures, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        File file = new File(dir, System.currentTimeMillis()
                + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg"));
        try {
            dir.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(format, 95, out)) {
                    throw new java.io.IOException("cannot encode the picture");
                }
            } finally {
                out.close();
            }
        } catch (Exception e) {
            file.delete();
            listener.onSaveFail(e);
            return;
        }
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
        listener.onSaveDone(file.getPath(), Uri.fromFile(file));
    }
}
