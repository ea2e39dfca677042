package com.miribex.lib.imagezoom;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTouchBaseTest {
    private final ImageViewTouchBase view = new ImageViewTouchBase(RuntimeEnvironment.getApplication(), null, 0);

    @Before
    public void fitASquareInAWideView() {
        view.layout(0, 0, 200, 100);
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
    }

    /** Where the bitmap's pixel (10, 0) shows in the view; the fit puts it at (60, 0). */
    private void assertShownAt(float x, float y) {
        float[] point = { 10, 0 };
        view.getImageViewMatrix().mapPoints(point);
        assertArrayEquals(new float[] { x, y }, point, 0.01f);
    }

    @Test
    public void aNewBitmapDropsTheUserMovesUnlessKeptAndCentreCropFillsTheView() {
        view.panBy(10, 5);
        view.setImageBitmapWithStatKeep(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        assertShownAt(70, 5);
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        assertShownAt(60, 0);

        view.setDisplayType(ImageViewTouchBase.DisplayType.CENTER_CROP);
        assertShownAt(20, -50);
    }
}
