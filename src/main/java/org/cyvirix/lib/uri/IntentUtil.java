package org.cyvirix.lib.uri;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import org.cyvirix.lib.storage.BitmapStorage;

import java.io.File;

/**
 * Finds the picture of a pick or capture result that has no data Uri, in the result's extras.
 */
public class IntentUtil {

    /**
     * An extra holding a Uri or a path is returned as a Uri; a bitmap in "data" (a camera
     * thumbnail) is written to a file first. Null when the extras hold no picture.
     */
    public static Uri getUri(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof Uri) {
                return (Uri) value;
            }
            if (value instanceof String && new File((String) value).exists()) {
                return Uri.fromFile(new File((String) value));
            }
        }
        Object data = extras.get("data");
        if (data instanceof Bitmap) {
            BitmapStorage.saveBitmap("picked.jpg", (Bitmap) data);
            return Uri.fromFile(new File(BitmapStorage.getDir(), "picked.jpg"));
        }
        return null;
    }
}
