/*
 * Runs per-pixel colour filters and bitmap effects off the main thread. Both applyFilter forms
 * wrap their work in a Callable for run, which executes it on one shared worker and posts the
 * result, or null after an exception, to the main looper for the callback. filter itself is
 * synchronous: pixels go to an array, may be mixed with a blurred copy, pass through adjust and
 * vignette, and are clamped into a new bitmap.
 */
package org.cyvirix.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import org.cyvirix.lib.async.FilterType;
import org.cyvirix.lib.async.callback.BitmapCallback;
import org.cyvirix.lib.blur.StackBlur;
import org.cyvirix.lib.filter.blend.effect.BitmapEffect;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Colour filters and blends, computed per pixel on a worker thread and delivered on the main
 * thread. The input is never changed, recycled or handed back: the result is always a new mutable
 * ARGB_8888 bitmap of the same size (null for a null input).
 */
public class FilterProcessor {
    /**
     * A single thread, so jobs run one at a time in the order they were submitted.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static void applyFilter(Context context, final Bitmap src, final FilterType type,
                                   BitmapCallback callback) {
        run(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return filter(src, type);
            }
        }, callback);
    }

    public static void applyFilter(final Bitmap base, final BitmapEffect effect, BitmapCallback callback) {
        run(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                return base == null ? null : effect.apply(base);
            }
        }, callback);
    }

    private static void run(final Callable<Bitmap> job, final BitmapCallback callback) {
        // Created on the calling thread but bound to the main looper, so the callback runs on the
        // main thread whichever thread called applyFilter.
        final Handler handler = new Handler(Looper.getMainLooper());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                // A failing job still reaches the callback, with null.
                try {
                    result = job.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap output = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapReady(output);
                    }
                });
            }
        });
    }

    /**
     * The filter on the calling thread. HDR types raise local contrast against a blurred copy,
     * LOMO darkens the corners; the others change saturation, contrast and colour balance.
     */
    public static Bitmap filter(Bitmap src, FilterType type) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        int[] blurred = null;
        // Detail strength is 1 for DAT_HDR, 2 for DAT_JDHDR and 0, meaning no blur, for every
        // other type.
        float detail = type == FilterType.DAT_HDR ? 1f : type == FilterType.DAT_JDHDR ? 2f : 0f;
        if (detail > 0) {
            // The blur radius is a thirtieth of the shorter side, at least 2: a 600x400 image
            // gives 13.
            Bitmap blur = StackBlur.blur(src, Math.max(2, Math.min(w, h) / 30), false);
            blurred = new int[w * h];
            blur.getPixels(blurred, 0, w, 0, 0, w, h);
            blur.recycle();
        }
        float[] c = new float[3];
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            c[0] = Color.red(p);
            c[1] = Color.green(p);
            c[2] = Color.blue(p);
            if (blurred != null) {
                // Each channel moves away from its blurred value by detail times the difference,
                // so 120 beside a blurred 100 with detail 2 becomes 160.
                c[0] += detail * (c[0] - Color.red(blurred[i]));
                c[1] += detail * (c[1] - Color.green(blurred[i]));
                c[2] += detail * (c[2] - Color.blue(blurred[i]));
            }
            switch (type) {
                case ABAO: adjust(c, 1.15f, 1f, 10, 25, 40); break;
                case DAT_FENNEN: adjust(c, 1f, 0.85f, 35, 10, 20); break;
                case DAT_HDR: adjust(c, 1.2f, 1f, 0, 0, 0); break;
                case DAT_JDHDR: adjust(c, 1.3f, 1.15f, 0, 0, 0); break;
                case DAT_HEIBAI: adjust(c, 0f, 1f, 0, 0, 0); break;
                // Pixel index i maps back to column i % w and row i / w for the vignette.
                case DAT_LOMO: adjust(c, 1.3f, 1.3f, 0, 0, 0); vignette(c, i % w, i / w, w, h); break;
                case DAT_SWEETY: adjust(c, 0.9f, 0.95f, 30, 8, 22); break;
                case DAT_WEIMEI: adjust(c, 0.6f, 0.7f, 25, 25, 25); break;
                case KELVIN: adjust(c, 1.1f, 1f, 45, 12, -45); break;
                default: break;
            }
            // Alpha is kept as it was; the colour channels are clamped to 0..255 only here, after
            // every step.
            px[i] = Color.argb(Color.alpha(p), clamp(c[0]), clamp(c[1]), clamp(c[2]));
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static void adjust(float[] c, float saturation, float contrast, float dr, float dg, float db) {
        // Saturation 0 sets each channel to luma (grey) and 1 keeps the colour; contrast then
        // scales about 128 and the offsets shift each channel, so 200 with saturation 1 and
        // contrast 1.3 gives 221.6.
        float luma = 0.299f * c[0] + 0.587f * c[1] + 0.114f * c[2];
        c[0] = (luma + (c[0] - luma) * saturation - 128) * contrast + 128 + dr;
        c[1] = (luma + (c[1] - luma) * saturation - 128) * contrast + 128 + dg;
        c[2] = (luma + (c[2] - luma) * saturation - 128) * contrast + 128 + db;
    }

    private static void vignette(float[] c, int x, int y, int w, int h) {
        float dx = (x - w / 2f) / (w / 2f);
        float dy = (y - h / 2f) / (h / 2f);
        // dx and dy run from -1 at one edge to about 1 at the other, so keep is 1 at the centre,
        // about 0.7 at an edge midpoint and 0.4 in a corner.
        float keep = 1f - 0.3f * (dx * dx + dy * dy);
        c[0] *= keep;
        c[1] *= keep;
        c[2] *= keep;
    }

    private static int clamp(float v) {
        // Rounds values in range; anything below 0 or above 255 is pinned to that end.
        return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
    }
}
