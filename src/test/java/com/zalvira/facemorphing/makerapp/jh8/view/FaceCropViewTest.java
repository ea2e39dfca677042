/*
 * Gives a 200-px crop view a 100-px test picture, applies zoom, rotate, mirror, move and reset
 * through the view's methods or raw touch events, and after each step renders a 100-px crop and
 * samples colours. The samples sit well inside the red, blue or green areas, so edge smoothing
 * cannot change them. The view field is filled in @Before and used by every test.
 */
package com.zalvira.facemorphing.makerapp.jh8.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The crop screen's view, 200 px square, crops its picture to 100 px through the edit tools the
 * crop screen calls. The picture is green with a red square at the top left and a blue bar at the
 * right of its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceCropViewTest {
    /**
     * JUnit builds a new test instance per test, so transforms never carry over from one test to
     * another.
     */
    private final FaceCropView view = new FaceCropView(RuntimeEnvironment.getApplication(), null);

    /**
     * For size 100, red covers x and y 20..50, blue covers x 50..80 and y 20..80, and the rest is
     * green; every bound scales with size, so picture(400) has the same layout four times larger.
     */
    private static Bitmap picture(int size) {
        Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(Color.GREEN);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(size / 5, size / 5, size / 2, size / 2, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(size / 2, size / 5, size * 4 / 5, size * 4 / 5, paint);
        return b;
    }

    @Before
    public void showThePicture() {
        // The exact 200-px layout comes before the picture, so the picture is fitted to a known
        // size; the first four samples show the untouched crop maps picture pixels 1:1.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        view.setPictureImageBitmap(picture(100));
    }

    private void assertCrop(int x, int y, int color) {
        // Each call renders a fresh crop; the message names the sampled point, so a failure shows
        // which sample broke.
        assertEquals("crop at " + x + "," + y, color, view.renderCropBitmap(100).getPixel(x, y));
    }

    @Test
    public void theCropFollowsZoomRotateMirrorFlipMoveAndReset() {
        assertCrop(5, 50, Color.GREEN);
        assertCrop(30, 30, Color.RED);
        assertCrop(70, 50, Color.BLUE);
        assertCrop(30, 70, Color.GREEN);

        // Zooming 2x about the centre maps crop x to 50 + (x - 50) / 2, so (5,30) reads picture
        // (27.5,40), which is red, and (95,50) reads (72.5,50), which is blue; the looper is
        // advanced 400 ms first so work the zoom posts there has run.
        view.zoomBy(2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertCrop(5, 30, Color.RED);
        assertCrop(95, 50, Color.BLUE);

        // fitPictureToView before each new transform keeps transforms from stacking; after a 90°
        // turn, red (20..50 square) moves to crop x 50..80, y 20..50, hence (70,30).
        view.fitPictureToView();
        view.rotateBy(90f);
        assertCrop(70, 30, Color.RED);
        assertCrop(50, 70, Color.BLUE);
        assertCrop(30, 30, Color.GREEN);

        view.fitPictureToView();
        // mirror(180) flips left-right: red moves from x 20..50 to 50..80 and blue from 50..80 to
        // 20..50.
        view.mirror(180f);
        assertCrop(70, 30, Color.RED);
        assertCrop(30, 50, Color.BLUE);

        // With no reset in between, this adds an up-down flip to the left-right one, so red lands
        // at the bottom right (70,70) and the top right (70,30) is green.
        view.mirror(0f);
        assertCrop(70, 70, Color.RED);
        assertCrop(70, 30, Color.GREEN);

        view.fitPictureToView();
        // The view shows the 100-px picture at 200 px, so moving 40 view px shifts the crop by 20
        // px: red moves to x 40..70, making (50,30) red, and (25,50) reads the old (5,50), which
        // is green.
        view.translateBy(40, 0);
        assertCrop(25, 50, Color.GREEN);
        assertCrop(50, 30, Color.RED);
    }

    /** A touch on the picture with a finger at each x, y pair; the second pair is finger 1. */
    private void touch(int action, float... xy) {
        // One pointer per x, y pair; ids run 0, 1 in order.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event goes straight to pictureView's onTouchEvent, with times 0, pressure and size
        // 1, and no meta state.
        view.pictureView.onTouchEvent(MotionEvent.obtain(0, 0, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void aSecondFingerSpreadToTwiceTheDistanceZoomsTheCropTwice() {
        touch(MotionEvent.ACTION_DOWN, 60, 100);
        // The pointer index 1 is shifted into the action's index bits, so the view sees the second
        // finger go down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 100, 140, 100);
        // The finger gap grows from 80 (60 to 140) to 160 (60 to 220), a ratio of 2, so the
        // samples match the zoomBy(2f) case.
        touch(MotionEvent.ACTION_MOVE, 60, 100, 220, 100);
        assertCrop(5, 30, Color.RED);
        assertCrop(95, 50, Color.BLUE);
    }

    @Test
    public void aPictureReloadedFromItsUriAtFullSizeIsCroppedLikeThePreview() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "full.png");
        FileOutputStream out = new FileOutputStream(file);
        // A 400-px copy of the picture is written as PNG, a lossless format, so its colours stay
        // exact.
        picture(400).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The move is applied to the 100-px preview before the reload; afterwards blue spans
        // 70..100, so (75,50) is blue, which shows the move survives a picture four times larger.
        view.translateBy(40, 0);
        view.setPictureUri(Uri.fromFile(file));

        Bitmap crop = view.renderCropBitmap(100);
        assertEquals(Color.GREEN, crop.getPixel(25, 50));
        assertEquals(Color.RED, crop.getPixel(50, 30));
        assertEquals(Color.BLUE, crop.getPixel(75, 50));
    }
}
