package org.cyvirix.memory.cache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * The bitmaps the app shares between screens by key; the screens empty it when they close.
 */
public class BitmapCache {
    private static final BitmapCache instance = new BitmapCache();
    private final Map<String, Bitmap> bitmaps = new HashMap<>();

    public static BitmapCache getInstance() {
        return instance;
    }

    public synchronized void clear() {
        bitmaps.clear();
    }
}
