package org.cyvirix.lib.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from assets, resources and files. Every call returns a new bitmap that the
 * caller owns, or null when the source cannot be read.
 */
public class BitmapUtils {

    public static Bitmap loadAssetBitmap(Resources res, String assetPath) {
        return decodeAssetBitmap(res, assetPath, null);
    }

    public static Bitmap loadResBitmap(Resources res, int resId) {
        if (res == null) {
            return null;
        }
        return BitmapFactory.decodeResource(res, resId);
    }

    public static Bitmap decodeAssetBitmap(Resources res, String assetPath, BitmapFactory.Options options) {
        if (res == null || assetPath == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = res.getAssets().open(assetPath);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    public static Bitmap decodeSampledAsset(Resources res, String assetPath, int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        return decodeAssetBitmap(res, assetPath, options);
    }

    public static Bitmap decodeFile(Context context, String filePath) {
        if (filePath == null) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Reads only the size of the image: outWidth and outHeight. The caller closes the stream.
     */
    public static BitmapFactory.Options decodeBounds(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        return options;
    }
}
