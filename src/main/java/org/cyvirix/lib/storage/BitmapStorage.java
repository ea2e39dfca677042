/*
 * Reads and writes bitmaps as JPEG files in a hidden folder on external storage, which getDir
 * creates on each call if needed. A failed write deletes its file, so a later read of that name
 * returns null rather than decoding a part-written picture. clearFolder empties a subfolder of it.
 */
package org.cyvirix.lib.storage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * JPEG files on external storage that hand pictures from one screen to the next (face.jpg,
 * customface.jpg).
 */
public class BitmapStorage {

    public static File getDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), ".instaface2");
        dir.mkdirs();
        return dir;
    }

    /**
     * Returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap readBitmap(String name) {
        File file = new File(getDir(), name);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * synchronized, so saves from different threads run one at a time.
     */
    public static synchronized void saveBitmap(String name, Bitmap bitmap) {
        File file = new File(getDir(), name);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // JPEG at quality 95; the stream is closed even when compression throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Any failure, opening the stream included, removes the file.
            file.delete();
        }
    }

    public static void clearFolder(String folder) {
        // listFiles gives null when the folder is missing, so that case deletes nothing;
        // subfolders that still hold files stay, since delete only removes empty ones.
        File[] files = new File(getDir(), folder).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
