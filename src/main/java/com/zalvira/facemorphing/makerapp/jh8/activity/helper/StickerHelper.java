package com.zalvira.facemorphing.makerapp.jh8.activity.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zalvira.facemorphing.makerapp.jh8.view.FaceOffStickerView;

/**
 * Flattens the face-off picture and its stickers into the picture to save.
 */
public class StickerHelper {

    /**
     * Draws the sticker view as the user sees it (background, picture and every sticker) into a
     * new bitmap of its size; the caller deselects the handling sticker first, so its frame is
     * left out.
     */
    public static Bitmap createBitmap(FaceOffStickerView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
