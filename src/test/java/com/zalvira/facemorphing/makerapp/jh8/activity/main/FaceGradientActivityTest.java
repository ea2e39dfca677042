/*
 * Drives the gradient editor under Robolectric on a 720 px wide screen, from the cropped face
 * through its bars to the saved picture. Saved pixels are checked against the user colour and the
 * cat1 asset. The split editor's test imports the static helpers here (the colour constants,
 * catFace, tapFilter and assertColor), so changing their signatures or tolerance changes both
 * tests. Each test starts its own editor through Editors.editorOnTheCroppedFace. The first test
 * walks face, edit, side, frame and filter choices in that order and saves twice; the second
 * checks that back closes the faces bar before it closes the screen.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.main;

import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.editorOnTheCroppedFace;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.save;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.tap;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.tapItem;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.waitFor;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.view.FaceGradientView;

import org.cyvirix.lib.bitmap.BitmapUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Supplier;

/**
 * The gradient editor on a face.jpg as the crop leaves it: an orange face; the chosen animal
 * face is cat1 (bundled, position 24 on the faces bar). Its picture is read back from the file
 * the share screen is handed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceGradientActivityTest {
    /**
     * The solid colour the cropped face is filled with; pixels that still show the user's face are
     * compared with it.
     */
    static final int USER = Color.rgb(255, 160, 0);
    /**
     * A test must open the faces bar before tapping this row.
     */
    static final int CAT = 24;

    /**
     * Reads cat1 from the app's assets, so the expected cat pixels are taken at the same
     * coordinates as those checked in the saved picture rather than being hard-coded.
     */
    static Bitmap catFace() {
        return BitmapUtils.loadAssetBitmap(RuntimeEnvironment.getApplication().getResources(), "face/cat/cat1.jpg");
    }

    /** Taps a filter on the filter bar just opened, and waits until the picture shows it. */
    static void tapFilter(Activity screen, int position, Supplier<Bitmap> picture) throws Exception {
        // The filter bar is taken to be the toolbar's last child, so this must run right after the
        // filter button has added it. The wait compares references, so it ends only once the
        // supplier hands back a different Bitmap object; changed pixels in the same object would
        // not end it.
        ViewGroup toolbar = screen.findViewById(R.id.toolbar);
        Bitmap before = picture.get();
        tapItem(toolbar.getChildAt(toolbar.getChildCount() - 1), position);
        waitFor(() -> picture.get() != before);
    }

    /**
     * Sums the absolute red, green and blue differences and ignores alpha; USER (255,160,0)
     * against (250,150,10) sums to 5+10+10 = 25, under 40, so it passes.
     */
    static void assertColor(String what, int expected, Bitmap picture, int x, int y) {
        int actual = picture.getPixel(x, y);
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(what + " at " + x + "," + y + ": " + Integer.toHexString(actual) + ", not "
                + Integer.toHexString(expected), d < 40);
    }

    @Test
    public void j5TheSavedPictureFadesToTheChosenFaceAtTheSplitBlurAndSideSetWithFrameAndFilter() throws Exception {
        FaceGradientActivity editor = editorOnTheCroppedFace(FaceGradientActivity.class, USER);
        FaceGradientView view = editor.findViewById(R.id.size);
        Bitmap cat = catFace();

        tap(editor, R.id.ly_face_bottom_face);
        tapItem(editor.findViewById(R.id.animal_bar), CAT);
        tap(editor, R.id.ly_face_bottom_edit);
        ((SeekBar) editor.findViewById(R.id.trans_bar)).setProgress(25); // split at 180
        ((SeekBar) editor.findViewById(R.id.blur_bar)).setProgress(10); // fading over 72 above it
        tap(editor, R.id.img_a2hh); // the animal face below
        // Robolectric draws no frames, so the 500 ms fade-in of the face layer never moves on: end it
        view.findViewById(R.id.img_fg).clearAnimation();
        Bitmap saved = save(editor);
        assertColor("user", USER, saved, 360, 90);
        // With the split at 180 and a 72 px fade above it, the fade runs from 108 to 180, and y
        // 144 is its middle. There each channel should be the integer mean of the user and cat
        // values.
        int half = cat.getPixel(360, 144);
        assertColor("half and half", Color.rgb((Color.red(USER) + Color.red(half)) / 2,
                (Color.green(USER) + Color.green(half)) / 2, (Color.blue(USER) + Color.blue(half)) / 2), saved, 360, 144);
        assertColor("cat", cat.getPixel(360, 200), saved, 360, 200);
        assertColor("cat", cat.getPixel(360, 360), saved, 360, 360);
        assertColor("cat", cat.getPixel(600, 700), saved, 600, 700);

        tap(editor, R.id.img_a2hv); // the animal face above
        tap(editor, R.id.ly_face_bottom_frame);
        tapItem(editor.findViewById(R.id.frame_bar), 1);
        tap(editor, R.id.ly_face_bottom_filter);
        tapFilter(editor, 4, () -> view.pictureBitmap); // black and white
        view.findViewById(R.id.img_fg).clearAnimation();
        saved = save(editor);
        // With the face now above, the top shows the cat while the user lower down turns grey
        // under the filter; x 30 lies in the frame.
        assertColor("cat", cat.getPixel(360, 90), saved, 360, 90);
        assertColor("grey user", Color.rgb(170, 170, 170), saved, 360, 400);
        assertColor("frame", 0xff8c52a5, saved, 30, 360);
    }

    @Test
    public void backClosesTheFacesBarAFaceWasChosenOnThenLeaves() {
        FaceGradientActivity editor = editorOnTheCroppedFace(FaceGradientActivity.class, USER);
        tap(editor, R.id.ly_face_bottom_face);
        tapItem(editor.findViewById(R.id.animal_bar), CAT);
        // The first back only hides the faces bar (INVISIBLE, not GONE) and keeps the activity;
        // the second back finishes it.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.animal_bar).getVisibility());
        assertFalse(editor.isFinishing());
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(editor.isFinishing());
    }
}
