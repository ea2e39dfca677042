/*
 * Lays out a FaceMaskView at exactly 720 by 720 and shows one solid picture with the flag false.
 * It then sets a second picture with the flag true and checks that the first bitmap was recycled.
 * Each call gets its own bitmap from plain, so the bitmap being freed is never the one just passed
 * in.
 */
package com.zalvira.facemorphing.makerapp.jh8.view;

import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.plain;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The mask editor's view, 720 px square, on the user's face (solid green). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceComposeViewsTest {

    @Test
    public void aNewMaskPictureFreesTheOld() {
        FaceMaskView view = new FaceMaskView(RuntimeEnvironment.getApplication(), null);
        // The view is measured and laid out before any picture is set, so it already has its size
        // when setPicture runs.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 720);
        Bitmap first = plain(720, 720, Color.rgb(0, 192, 0));
        view.setPicture(first, false);

        // a filtered picture replaces the shown one, which is freed
        view.setPicture(plain(720, 720, Color.rgb(0, 192, 0)), true);
        assertTrue(first.isRecycled());
    }
}
