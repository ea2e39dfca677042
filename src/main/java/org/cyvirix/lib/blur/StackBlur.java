package org.cyvirix.lib.blur;

import android.graphics.Bitmap;

/**
 * Stack blur: each pixel becomes the average of its neighbours up to radius away, weighted by a
 * triangle (radius + 1 at the centre down to 1 at the edge), first along rows, then along columns.
 */
public class StackBlur {

    /**
     * With canReuse, src is the caller's own copy: it is blurred in place when mutable, or replaced
     * by a blurred copy and recycled. Without it, src is left untouched and a new bitmap returned.
     */
    public static Bitmap blur(Bitmap src, int radius, boolean canReuse) {
        Bitmap bitmap;
        if (canReuse && src.isMutable()) {
            bitmap = src;
        } else {
            bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
            if (bitmap == null) {
                return null;
            }
            if (canReuse) {
                src.recycle();
            }
        }
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        blurPass(pixels, out, w, h, 1, w, radius);
        blurPass(out, pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs lines of length len; step is the distance between neighbours in a line and lineStep
     * the distance between lines.
     */
    private static void blurPass(int[] in, int[] out, int len, int lines, int step, int lineStep, int radius) {
        int divisor = (radius + 1) * (radius + 1);
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                long a = 0, r = 0, g = 0, b = 0;
                for (int k = -radius; k <= radius; k++) {
                    int j = Math.min(len - 1, Math.max(0, i + k));
                    int c = in[base + j * step];
                    int weight = radius + 1 - Math.abs(k);
                    a += ((c >>> 24) & 0xff) * weight;
                    r += ((c >> 16) & 0xff) * weight;
                    g += ((c >> 8) & 0xff) * weight;
                    b += (c & 0xff) * weight;
                }
                out[base + i * step] = (int) (a / divisor) << 24 | (int) (r / divisor) << 16
                        | (int) (g / divisor) << 8 | (int) (b / divisor);
            }
        }
    }
}
