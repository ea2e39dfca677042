/*
 * Drives the split editor under Robolectric from the cropped user face to the saved picture,
 * reusing the gradient test's constants, cat loader, filter tap and colour check. The one test
 * chooses cat1 and closes the faces bar with back, then saves twice. The first save uses five
 * bands stacked in the eyes style; the second uses the whole style, frame 1 and the
 * black-and-white filter. Each checked pixel is compared with the user colour, white, the frame
 * colour or the cat asset at a computed point.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.main;

import static com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceGradientActivityTest.CAT;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceGradientActivityTest.USER;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceGradientActivityTest.assertColor;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceGradientActivityTest.catFace;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.editorOnTheCroppedFace;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.save;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.tap;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceGradientActivityTest.tapFilter;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.tapItem;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.view.FaceSplitView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The split editor on the crop's face.jpg with cat1 chosen, as FaceGradientActivityTest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceSplitActivityTest {

    @Test
    public void j6StripsRunFromTheUserToTheAnimalFaceInTheStyleAndCountChosenWithFrameAndFilter() throws Exception {
        FaceSplitActivity editor = editorOnTheCroppedFace(FaceSplitActivity.class, USER);
        FaceSplitView view = editor.findViewById(R.id.size);
        Bitmap cat = catFace();

        tap(editor, R.id.ly_eyes_bottom_eyes);
        tapItem(editor.findViewById(R.id.animal_bar), CAT);
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // closes the faces bar
        assertFalse(editor.isFinishing());
        tap(editor, R.id.split_style_ll);
        tap(editor, R.id.img_1); // eyes: bands stacked top to bottom
        tap(editor, R.id.ly_eyes_bottom_split);
        tap(editor, R.id.img_5); // five bands of 144, 576 wide, centred
        Bitmap saved = save(editor);
        // Five bands 576 wide, centred in 720, leave (720-576)/2 = 72 px of white on each side, so
        // x 30 lies outside every band.
        assertColor("white", Color.WHITE, saved, 30, 360);
        // Five bands of 144 fill the 720 height; y 70 lies in the first band, which shows the
        // user.
        assertColor("user", USER, saved, 360, 70);
        // the last band is the cat's eye line (y 110-290), nearly opaque
        assertColor("cat", cat.getPixel(360, 200), saved, 360, 648);

        tap(editor, R.id.split_style_ll);
        tap(editor, R.id.img_3); // whole, two upright bands of the cat
        tap(editor, R.id.ly_eyes_bottom_frame);
        tapItem(editor.findViewById(R.id.frame_bar), 1);
        tap(editor, R.id.ly_eyes_bottom_filter);
        tapFilter(editor, 4, () -> view.pictureBitmap); // black and white
        saved = save(editor);
        assertColor("frame", 0xff8c52a5, saved, 30, 360);
        // After the filter the user's orange reads as grey at the centre, while the cat pixels at
        // x 150 and 500 are expected unfiltered.
        assertColor("grey user", Color.rgb(170, 170, 170), saved, 360, 360);
        assertColor("cat", cat.getPixel(150, 360), saved, 150, 360);
        assertColor("cat", cat.getPixel(500, 360), saved, 500, 360);
    }
}
