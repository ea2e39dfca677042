/*
 * Builds a comparison image of stacked horizontal strips, in which the same eye region of the
 * user's picture and of an animal face fades from one to the other, strip by strip. The face
 * starts as a bundled tiger asset. setPictureImageBitmap creates the off-screen canvas bitmap
 * shown in the zoom view, and drawSplitBitmap repaints it whenever the picture, the face or the
 * strip count changes. Strip coordinates assume a 720-pixel-wide canvas, and a frame overlay loads
 * separately into its own view.
 */
package com.zalvira.facemorphing.makerapp.jh8.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.view.superimage.SuperImageView;

public class EyesSplitView extends FrameLayout {
    /**
     * Number of strips drawn; a value of 3 also selects the narrower source rectangle and
     * full-width strips.
     */
    int splitCount = 4;

    Context context;
    /**
     * Public, but drawing also needs drawCanvas, which only setPictureImageBitmap creates.
     */
    public Bitmap pictureBitmap;

    SuperImageView frameView;
    ImageViewTouch pictureView;
    ImageView foregroundView;

    OnlineResource frameResource;

    Bitmap frameBitmap;
    Bitmap canvasBitmap;
    Bitmap animalFaceBitmap;
    OnlineResource animalFaceResource = new OnlineResource();
    Canvas drawCanvas;
    /**
     * Source rectangles in the bitmaps' own pixels. The narrow one, 583x194, is used only with
     * three strips; the wide one, 720x180, is used otherwise.
     */
    Rect eyeRectNarrow = new Rect(68, 110, 651, 304);
    Rect eyeRectWide = new Rect(0, 110, 720, 290);

    /**
     * True keeps the picture underneath and fades the face in over it; false swaps the two roles.
     */
    boolean swapBitmaps = true;
    Paint paint = new Paint();

    public EyesSplitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_main, this, true);
        frameView = findViewById(R.id.img_frame2);
        pictureView = findViewById(R.id.img_pic);
        pictureView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        pictureView.setLockTouch(true);
        foregroundView = findViewById(R.id.img_fg);

        animalFaceResource.setContext(context);
        animalFaceResource.setUrl("face/big/tiger/tiger1.jpg");
        animalFaceResource.setType(BaseResource.ResourceType.ASSERT);
        // The bundled face is loaded synchronously, so a face is present before any picture
        // arrives.
        animalFaceBitmap = animalFaceResource.getLocalBitmap();
    }

    public void drawSplitBitmap() {
        // Also relies on drawCanvas, which exists only after setPictureImageBitmap has run once.
        if (pictureBitmap != null && animalFaceBitmap != null) {
            drawCanvas.drawColor(Color.WHITE);

            Bitmap bottomBitmap = pictureBitmap;
            Bitmap topBitmap = animalFaceBitmap;

            if (!swapBitmaps) {
                Bitmap temp = topBitmap;
                topBitmap = bottomBitmap;
                bottomBitmap = temp;
            }

            Rect destRect = new Rect();

            // With four strips this gives 720 / 4 * 4 = 720, so strips start at left 0 and span
            // the full width. Three strips are forced to 720 as well.
            int divWidth = 720 / splitCount * 4;
            if (splitCount == 3) {
                divWidth = 720;
            }
            int left = (720 - divWidth) / 2;
            // Strip height divides 720 evenly, for example 180 for four strips and 240 for three.
            int divHeight = 720 / splitCount;
            int right = left + divWidth;

            Rect srcRect = eyeRectWide;
            if (splitCount == 3) {
                srcRect = eyeRectNarrow;
            }

            // each strip blends the top bitmap over the bottom one with a rising alpha
            for (int i = 0; i < splitCount; i++) {
                destRect.set(left, i * divHeight, right, (i + 1) * divHeight);
                // Each strip first gets the bottom image fully opaque, so the top image blends
                // over it rather than over the white fill.
                paint.setAlpha(255);
                drawCanvas.drawBitmap(bottomBitmap, srcRect, destRect, paint);

                // The top image's alpha rises linearly to 255. For four strips, 255 / 3 = 85 gives
                // 0, 85, 170 and 255, so the first strip shows only the bottom image and the last
                // only the top.
                int alpha = 255 / (splitCount - 1) * i;
                paint.setAlpha(alpha);
                drawCanvas.drawBitmap(topBitmap, srcRect, destRect, paint);
            }
            // Makes the zoom view redraw the canvas bitmap it already holds.
            invalidate();
        }
    }

    public void setSplitCount(int count) {
        splitCount = count;
        drawSplitBitmap();
    }

    public void setPictureImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            pictureView.setImageBitmap(null);
            // The old picture is recycled only when it is a different bitmap, and only after being
            // detached from the view, so passing the same bitmap again is allowed.
            if (pictureBitmap != bitmap && pictureBitmap != null && !pictureBitmap.isRecycled()) {
                pictureBitmap.recycle();
                pictureBitmap = null;
            }
            pictureBitmap = bitmap;

            // A fresh canvas bitmap is created per picture and sized to it, while the strip layout
            // stays on the 720 grid.
            canvasBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(canvasBitmap);

            pictureView.setImageBitmap(canvasBitmap);
            drawSplitBitmap();
        }
    }

    public void setAnimalFace(Bitmap bitmap) {
        if (bitmap != null) {
            foregroundView.setImageBitmap(null);

            // The view owns the face bitmap: the previous one is recycled before the new one
            // replaces it.
            if (animalFaceBitmap != null && !animalFaceBitmap.isRecycled()) {
                animalFaceBitmap.recycle();
                animalFaceBitmap = null;
            }

            animalFaceBitmap = bitmap;
            drawSplitBitmap();
        }
    }

    public void setFrameRes(final OnlineResource frame) {
        // A resource equal to the current one is skipped. frameResource changes only after a
        // successful load, so a failed load keeps the old frame and can be retried.
        if (frame.equals(frameResource)) return;
        frame.loadBitmap(context, new OnlineResource.BitmapCallback() {

            @Override
            public void onLoaded(Bitmap bmp) {
                // The old frame is detached from its view before recycling, so the view never
                // draws a recycled bitmap.
                if (frameBitmap != null && !frameBitmap.isRecycled()) {
                    frameView.setImageBitmap(null);
                    frameBitmap.recycle();
                    frameBitmap = null;
                }
                frameBitmap = bmp;
                frameView.setImageBitmap(frameBitmap);
                frameResource = frame;
            }

            @Override
            public void onFailed() {

            }
        });
    }
}
