/*
 * Drives the mask and blend editors under Robolectric from a solid red cropped face to the saved
 * picture. The tests set face, style or mode, opacity, frame, eraser and filter through the
 * editors' bars and touch events. Expected pixels come from the fixed colours below, from mix for
 * opacity, and from a channel-wise multiply for the blend mode. The eraser is worked by drag on
 * the face layer, and each filter change is waited on by watching a view's bitmap reference
 * change. A third test checks that both editors, started with no cropped face, show a toast and
 * finish.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.main;

import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.editorOnTheCroppedFace;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.idle;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.save;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.tap;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.tapItem;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.view.FaceBlendView;
import com.zalvira.facemorphing.makerapp.jh8.view.FaceMaskView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The mask and blend editors from the crop's face.jpg (solid red) to the picture saved
 * for the share screen, driven through their bars. Placeholder art: bear1 is blue, fox1 green,
 * frame2 a green border 75 px wide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // 720 px wide: the editors' views draw 1:1
public class MaskAndBlendEditorsTest {
    private static final int RED = Color.RED;
    private static final int BEAR = Color.rgb(111, 140, 220);
    private static final int FOX = Color.rgb(135, 249, 63);
    private static final int FRAME = Color.rgb(8, 165, 71);
    private static final int GREY = Color.rgb(76, 76, 76); // the black-and-white filter on red

    /** The filter bar the filter button has just put in the toolbar. */
    private static View filterBar(Activity editor) {
        // The filter button appends its bar, so the last toolbar child is that bar only right
        // after the tap.
        ViewGroup toolbar = editor.findViewById(R.id.toolbar);
        return toolbar.getChildAt(toolbar.getChildCount() - 1);
    }

    private static void drag(Activity editor, float x0, float x1, float y) {
        View eraser = editor.findViewById(R.id.img_fg);
        // All events share one timestamp t, and moves step 20 px from x0. A drag from 280 to 440
        // sends moves at 300 through 440, eight in all, before the up at x1.
        long t = SystemClock.uptimeMillis();
        eraser.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (float x = x0 + 20; x <= x1; x += 20) {
            eraser.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        eraser.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y, 0));
    }

    private static void assertColor(int expected, Bitmap picture, int x, int y) {
        // Channel differences are summed and must be under 45, a looser bound than the other
        // editor tests use; alpha is ignored.
        int p = picture.getPixel(x, y);
        int off = Math.abs(Color.red(p) - Color.red(expected)) + Math.abs(Color.green(p) - Color.green(expected))
                + Math.abs(Color.blue(p) - Color.blue(expected));
        assertTrue(x + "," + y + ": " + Integer.toHexString(p) + " not " + Integer.toHexString(expected), off < 45);
    }

    /**
     * Linear blend per channel, rounded; mix(RED, BEAR, 127/255f) gives rgb(183, 70, 110).
     */
    private static int mix(int under, int over, float alpha) {
        return Color.rgb(Math.round(Color.red(under) * (1 - alpha) + Color.red(over) * alpha),
                Math.round(Color.green(under) * (1 - alpha) + Color.green(over) * alpha),
                Math.round(Color.blue(under) * (1 - alpha) + Color.blue(over) * alpha));
    }

    @Test
    public void j7MaskCutsTheChosenFaceToTheChosenStyleWithTheEraserFrameAndFilter() throws Exception {
        final FaceMaskActivity mask = editorOnTheCroppedFace(FaceMaskActivity.class, RED);
        tap(mask, R.id.ly_face_bottom_face);
        tapItem(mask.findViewById(R.id.animal_bar), 13); // bear1
        mask.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // closes the faces bar
        assertFalse(mask.isFinishing());
        tap(mask, R.id.ly_face_bottom_edit);
        tapItem(mask.findViewById(R.id.control_bar), 5); // style 6: the face outside the oval and in the circle
        tap(mask, R.id.ly_face_bottom_frame);
        tapItem(mask.findViewById(R.id.frame_bar), 2);
        tap(mask, R.id.ly_face_bottom_eraser);
        tap(mask, R.id.size5);
        drag(mask, 280, 440, 560);

        Bitmap saved = save(mask);
        assertColor(RED, saved, 300, 150); // inside the oval, above the circle
        assertColor(BEAR, saved, 360, 630); // in the circle
        assertColor(RED, saved, 360, 560); // erased
        assertColor(FRAME, saved, 20, 360);

        tap(mask, R.id.ly_face_bottom_face);
        tapItem(mask.findViewById(R.id.animal_bar), 15); // fox1
        tap(mask, R.id.ly_face_bottom_filter);
        final FaceMaskView view = mask.findViewById(R.id.size);
        // Held as a reference so that the wait ends only once the filter has put a new Bitmap
        // object in the view.
        final Bitmap shown = view.pictureBitmap;
        tapItem(filterBar(mask), 4); // black and white
        waitFor(() -> view.pictureBitmap != shown);

        saved = save(mask);
        // The red above the circle turns GREY under the filter, while the fox keeps its colour.
        assertColor(GREY, saved, 300, 150);
        assertColor(FOX, saved, 360, 630);
        assertColor(FOX, saved, 360, 560); // a new face redraws the mask
    }

    @Test
    public void j8BlendLaysTheChosenFaceOverAtTheChosenOpacityAndModeWithTheEraserFrameAndFilter() throws Exception {
        final FaceBlendActivity blend = editorOnTheCroppedFace(FaceBlendActivity.class, RED);
        tap(blend, R.id.ly_face_bottom_face);
        tapItem(blend.findViewById(R.id.animal_bar), 13); // bear1
        blend.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // closes the faces bar
        assertFalse(blend.isFinishing());
        tap(blend, R.id.ly_face_bottom_edit);
        tap(blend, R.id.img_h2ah); // mode 1: normal, 35 %
        ((SeekBar) blend.findViewById(R.id.trans_bar)).setProgress(50);
        tap(blend, R.id.ly_face_bottom_frame);
        tapItem(blend.findViewById(R.id.frame_bar), 2);
        tap(blend, R.id.ly_face_bottom_eraser);
        tap(blend, R.id.size5);
        drag(blend, 260, 460, 150);

        Bitmap saved = save(blend);
        assertColor(mix(RED, BEAR, 127 / 255f), saved, 360, 400);
        assertColor(RED, saved, 360, 150); // erased
        assertColor(FRAME, saved, 20, 360);

        tap(blend, R.id.ly_face_bottom_filter);
        final FaceBlendView view = blend.findViewById(R.id.size);
        final Bitmap base = view.baseBitmap;
        tapItem(filterBar(blend), 4); // black and white
        // baseBitmap being replaced is taken as the sign that the filter has been applied.
        waitFor(() -> view.baseBitmap != base);
        tap(blend, R.id.ly_face_bottom_edit);
        tap(blend, R.id.img_a2hv); // mode 4: multiply, 95 %
        // facePercent is read only once it reaches 95, so the save below runs after the mode tap
        // has taken effect.
        waitFor(() -> blend.facePercent == 95);

        saved = save(blend);
        // Integer multiply of GREY by BEAR per channel: 76*111/255 = 33, 76*140/255 = 41,
        // 76*220/255 = 65; 95 % is checked as 242/255.
        int multiplied = Color.rgb(76 * 111 / 255, 76 * 140 / 255, 76 * 220 / 255);
        assertColor(mix(GREY, multiplied, 242 / 255f), saved, 360, 400);
        assertColor(FRAME, saved, 20, 360);

        tap(blend, R.id.ly_face_bottom_face);
        tapItem(blend.findViewById(R.id.animal_bar), 15); // fox1, multiplied on a worker
        assertColor(GREY, save(blend), 360, 400); // saved before that is back: no face yet
    }

    @Test
    public void withoutTheCroppedFaceBothEditorsSayWhyAndClose() {
        for (Class<? extends Activity> editor : java.util.Arrays.asList(FaceMaskActivity.class, FaceBlendActivity.class)) {
            // Built with no intent and no cropped face; setup takes the editor to resumed, and
            // idle(300) gives it time to report and finish.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(editor).setup();
            idle(300);
            assertTrue(controller.get().isFinishing());
            assertEquals("No Enough Storage !", ShadowToast.getTextOfLatestToast());
            // Takes the first editor through to destroyed before the second is built, so the two
            // never run at once.
            controller.pause().stop().destroy();
        }
    }
}
