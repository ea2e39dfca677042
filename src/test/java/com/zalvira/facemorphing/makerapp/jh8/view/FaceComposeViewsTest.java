package com.zalvira.facemorphing.makerapp.jh8.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_SplitStyle.SplitStyleMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The editors' views compose the user's face (solid green here, no blue) with the default animal
 * face, the tiger1.jpg placeholder (blue above 150 everywhere), in 720 coordinates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceComposeViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Bitmap userFace() {
        Bitmap b = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(0, 192, 0));
        return b;
    }

    private static <V extends View> V laidOut(V view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 720);
        return view;
    }

    /** What a screen capture of the view holds once its fade-in has run (ended here). */
    private static Bitmap capture(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            view.getChildAt(i).clearAnimation();
        }
        Bitmap b = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    private static void assertUser(Bitmap b, int x, int y) {
        int p = b.getPixel(x, y);
        assertTrue("user at " + x + "," + y + ": " + Integer.toHexString(p), Color.green(p) > 150 && Color.blue(p) < 40);
    }

    private static void assertAnimal(Bitmap b, int x, int y) {
        int p = b.getPixel(x, y);
        assertTrue("animal at " + x + "," + y + ": " + Integer.toHexString(p), Color.blue(p) > 150);
    }

    private static void assertWhite(Bitmap b, int x, int y) {
        assertEquals(Color.WHITE, b.getPixel(x, y));
    }

    @Test
    public void gradientFadesTheAnimalFaceInOnTheSideOfItsMode() {
        FaceGradientView view = laidOut(new FaceGradientView(context, null));
        view.setPictureImageBitmap(userFace());
        Bitmap shot = capture(view);
        assertUser(shot, 100, 360);
        assertAnimal(shot, 620, 360);

        view.setFaceMode(4);
        shot = capture(view);
        assertAnimal(shot, 360, 100);
        assertUser(shot, 360, 620);
    }

    @Test
    public void splitStripsRunFromTheUserToTheDefaultAnimalFaceByCountAndStyle() {
        FaceSplitView view = laidOut(new FaceSplitView(context, null));
        view.setPictureImageBitmap(userFace());
        // four upright strips fill the picture
        Bitmap out = view.getComposedBitmap(720);
        assertUser(out, 90, 360);
        assertAnimal(out, 630, 360);
        // five strips of 144 are 576 high, centred
        view.setSplitCount(5);
        out = view.getComposedBitmap(720);
        assertWhite(out, 360, 30);
        assertUser(out, 70, 360);
        assertAnimal(out, 650, 360);
        // three strips of 240 fill the picture again
        view.setSplitCount(3);
        out = view.getComposedBitmap(720);
        assertUser(out, 230, 30);
        assertAnimal(out, 490, 690);

        view.setSplitCount(4);
        view.setSplitStyle(SplitStyleMode.SPLIT_EYES);
        out = view.getComposedBitmap(720);
        assertUser(out, 360, 90);
        assertAnimal(out, 360, 630);

        view.setSplitStyle(SplitStyleMode.SPLIT_WHOLEV);
        out = view.getComposedBitmap(720);
        assertUser(out, 50, 360);
        assertAnimal(out, 150, 360);
        assertUser(out, 360, 360);
        assertAnimal(out, 500, 360);

        view.setSplitStyle(SplitStyleMode.SPLIT_WHOLEH);
        out = view.getComposedBitmap(720);
        assertUser(out, 360, 50);
        assertAnimal(out, 360, 200);
        assertUser(out, 360, 350);
        assertAnimal(out, 360, 500);
    }

    @Test
    public void maskShowsTheAnimalFaceInsideTheShapeTheEraserClearsItAndANewPictureFreesTheOld() {
        FaceMaskView view = laidOut(new FaceMaskView(context, null));
        Bitmap first = userFace();
        view.setPicture(first, false);
        Bitmap out = view.getResultBitmap();
        assertAnimal(out, 200, 150);
        assertUser(out, 360, 600);

        view.setErasering(true);
        view.setEraserSize(60);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 250, 150, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 250, 150, 0));
        out = view.getResultBitmap();
        assertUser(out, 200, 150);
        assertAnimal(out, 200, 250);

        // mode 6 cuts the circle out of the mask shape and shows the face outside the shape
        view.setMode(6);
        out = view.getResultBitmap();
        assertAnimal(out, 360, 600);
        assertUser(out, 360, 150);
        assertAnimal(out, 20, 20);

        // a filtered picture replaces the shown one, which is freed
        view.setPicture(userFace(), true);
        assertTrue(first.isRecycled());
    }

    @Test
    public void blendLaysTheDefaultAnimalFaceOverTheUserAtItsOpacityAndBlendMode() throws Exception {
        FaceBlendView view = laidOut(new FaceBlendView(context, null));
        view.setFaceAlpha(128);
        view.setBaseBitmap(userFace(), false);
        int p = view.getResultBitmap().getPixel(360, 360);
        assertTrue(Integer.toHexString(p), Color.green(p) > 60 && Color.blue(p) > 80);

        // multiply with a user face that has no blue leaves no blue
        final boolean[] finished = { false };
        view.setBlendModeIndex(4, new FaceBlendView.BlendCallback() {
            @Override
            public void onFinished() {
                finished[0] = true;
            }
        });
        for (int i = 0; i < 500 && !finished[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        p = view.getResultBitmap().getPixel(360, 360);
        assertTrue(Integer.toHexString(p), Color.green(p) > 60 && Color.blue(p) < 10);
    }
}
