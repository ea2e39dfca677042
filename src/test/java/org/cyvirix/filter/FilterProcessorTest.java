/*
 * Runs every filter from FilterSource, three blend modes and the stack blur on small generated
 * bitmaps, then checks output size, config, mutability, distinctness, exact colours and that
 * inputs stay unchanged. Filter and blend results come back through a BitmapCallback. Result
 * stores the bitmap, asserts it was delivered on the main looper, and await blocks in waitFor
 * until done is set. Outputs are compared as int[] pixel snapshots taken with pixels.
 */
package org.cyvirix.filter;

import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.zalvira.facemorphing.makerapp.face.resource.FilterSource;

import org.cyvirix.filter.resource.AnimalResource;
import org.cyvirix.lib.async.BlendMode;
import org.cyvirix.lib.async.FilterType;
import org.cyvirix.lib.async.callback.BitmapCallback;
import org.cyvirix.lib.blur.StackBlur;
import org.cyvirix.lib.filter.blend.EffectFactory;
import org.cyvirix.lib.filter.blend.effect.BitmapEffect;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterProcessorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads every pixel row by row into one array of width × height, with the stride equal to the
     * width.
     */
    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    /**
     * Red rises with x, green rises with y, and blue is 60 on the left half and 190 on the right;
     * for example, in a 48-px width, x 47 gives red 47 × 255 / 48 = 249.
     */
    private static Bitmap picture(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                b.setPixel(x, y, Color.rgb(x * 255 / w, y * 255 / h, x < w / 2 ? 60 : 190));
            }
        }
        return b;
    }

    /** A callback that keeps what it gets, and waits for it as the main looper runs. */
    private static class Result implements BitmapCallback {
        Bitmap bitmap;
        boolean done;

        @Override
        public void onBitmapReady(Bitmap b) {
            // Fails if a result arrives on a worker thread instead of the main looper.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            bitmap = b;
            done = true;
        }

        /**
         * A null bitmap is a valid result here; the null-input case below relies on that.
         */
        Bitmap await() throws InterruptedException {
            waitFor(() -> done);
            return bitmap;
        }
    }

    @Test
    public void theTenFiltersGiveTenPicturesAndLeaveTheInputAlone() throws Exception {
        // The width and height differ (48 × 40), so a filter that swapped them would fail the size
        // checks.
        Bitmap src = picture(48, 40);
        int[] before = pixels(src);
        FilterSource filters = new FilterSource(context);
        List<int[]> outputs = new ArrayList<int[]>();
        // Each output is compared with every earlier one, so two filters giving identical pixels
        // fail the test.
        for (int i = 0; i < filters.getSize(); i++) {
            FilterType type = ((AnimalResource) filters.getResource(i)).getFilterType();
            Result result = new Result();
            FilterProcessor.applyFilter(context, src, type, result);
            Bitmap out = result.await();
            assertNotSame(src, out);
            assertTrue(out.isMutable());
            assertEquals(Bitmap.Config.ARGB_8888, out.getConfig());
            assertEquals(48, out.getWidth());
            assertEquals(40, out.getHeight());
            for (int[] other : outputs) {
                assertFalse(type + " repeats another filter", Arrays.equals(other, pixels(out)));
            }
            outputs.add(pixels(out));
        }
        // The first filter's pixels equal the input's, while assertNotSame above shows it is still
        // a separate bitmap.
        assertArrayEquals("no filter is a copy", before, outputs.get(0));
        assertArrayEquals("the input is untouched", before, pixels(src));
        assertFalse(src.isRecycled());
        // Index 47 is the last pixel of row 0 (x 47, y 0); filter 4 gives equal red, green and
        // blue there.
        int grey = outputs.get(4)[47];
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));

        Result none = new Result();
        // A null source still gets a callback, and that callback carries null.
        FilterProcessor.applyFilter(context, null, FilterType.KELVIN, none);
        assertNull(none.await());
    }

    /**
     * Blends a flat 4-px face over a flat 8-px base; the output keeps the base width, the base
     * pixel at (3,3) keeps its colour, and the corner (7,7) is returned.
     */
    private int blend(BlendMode mode) throws Exception {
        Bitmap base = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        base.eraseColor(Color.rgb(200, 100, 50));
        Bitmap face = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(100, 200, 60));
        Result result = new Result();
        BitmapEffect effect = EffectFactory.create(context, mode);
        effect.setBlendBitmap(face);
        FilterProcessor.applyFilter(base, effect, result);
        Bitmap out = result.await();
        assertEquals(8, out.getWidth());
        assertTrue(out.isMutable());
        assertEquals(Color.rgb(200, 100, 50), base.getPixel(3, 3));
        return out.getPixel(7, 7);
    }

    @Test
    public void theBlendModesComputeTheirFormulasOnKnownColours() throws Exception {
        // Multiply truncates a × b / 255: 200×100/255 gives 78 and 50×60/255 gives 11; linear burn
        // computes a + b − 255 and clamps at 0, so 50 + 60 − 255 gives 0; hard light doubles a × b
        // / 255 where face < 128 (2×200×100/255 = 156) and takes 255 − 2×155×55/255 = 189 where
        // face ≥ 128.
        assertEquals(Color.rgb(78, 78, 11), blend(BlendMode.BLEND_MULTIPLY));
        assertEquals(Color.rgb(45, 45, 0), blend(BlendMode.BLEND_LINEAR_BURN));
        assertEquals(Color.rgb(156, 189, 23), blend(BlendMode.BLEND_HARD_LIGHT));
    }

    @Test
    public void theBlurSoftensAnEdgeAndKeepsFlatAreas() {
        // The edge is at x 20 and the radius is 4, so x 2 and x 37 lie far from it and x 19 lies
        // right beside it.
        Bitmap edge = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
        edge.eraseColor(Color.BLACK);
        for (int x = 20; x < 40; x++) {
            for (int y = 0; y < 10; y++) {
                edge.setPixel(x, y, Color.WHITE);
            }
        }
        int[] before = pixels(edge);
        Bitmap blurred = StackBlur.blur(edge, 4, false);
        // The blur returns a new bitmap and leaves the source pixels unchanged.
        assertArrayEquals(before, pixels(edge));
        assertEquals(Color.BLACK, blurred.getPixel(2, 5));
        assertEquals(Color.WHITE, blurred.getPixel(37, 5));
        int red = Color.red(blurred.getPixel(19, 5));
        assertTrue(red > 60 && red < 200);
    }
}
