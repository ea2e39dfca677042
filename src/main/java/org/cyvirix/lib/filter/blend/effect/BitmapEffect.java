package org.cyvirix.lib.filter.blend.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.cyvirix.lib.async.BlendMode;

/**
 * A blend mode with the bitmap laid over the picture (setBlendBitmap).
 */
public class BitmapEffect {
    private final BlendMode mode;
    private Bitmap blendBitmap;

    public BitmapEffect(BlendMode mode) {
        this.mode = mode;
    }

    public void setBlendBitmap(Bitmap blendBitmap) {
        this.blendBitmap = blendBitmap;
    }

    /**
     * A new mutable bitmap of base's size: the blend bitmap, scaled to that size, blended over
     * base; it keeps the blend bitmap's alpha. Neither input is changed.
     */
    public Bitmap apply(Bitmap base) {
        int w = base.getWidth();
        int h = base.getHeight();
        Bitmap over = Bitmap.createScaledBitmap(blendBitmap, w, h, true);
        int[] b = new int[w * h];
        int[] s = new int[w * h];
        base.getPixels(b, 0, w, 0, 0, w, h);
        over.getPixels(s, 0, w, 0, 0, w, h);
        if (over != blendBitmap) {
            over.recycle();
        }
        for (int i = 0; i < s.length; i++) {
            s[i] = Color.argb(Color.alpha(s[i]), blend(Color.red(b[i]), Color.red(s[i])),
                    blend(Color.green(b[i]), Color.green(s[i])), blend(Color.blue(b[i]), Color.blue(s[i])));
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(s, 0, w, 0, 0, w, h);
        return out;
    }

    private int blend(int b, int s) {
        switch (mode) {
            case BLEND_MULTIPLY:
                return b * s / 255;
            case BLEND_LINEAR_BURN:
                return Math.max(0, b + s - 255);
            case BLEND_HARD_LIGHT:
                return s < 128 ? 2 * b * s / 255 : 255 - 2 * (255 - b) * (255 - s) / 255;
            default:
                return s;
        }
    }
}
