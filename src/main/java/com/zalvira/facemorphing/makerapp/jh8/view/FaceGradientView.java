/*
 * Shows a picture with an animal face blended over it, where the face fades in across a movable
 * split line. The setters for split percent, blur width, direction and face store their value and
 * call drawBlendLayer, which repaints blendBitmap through blendCanvas; faceImageView shows that
 * bitmap above the picture. No blend appears until setPictureImageBitmap runs, because it creates
 * blendBitmap and blendCanvas and sets size from the picture width. Face and frame bitmaps can
 * also arrive through OnlineResource load callbacks, and each replaced bitmap is detached from its
 * view before it is recycled.
 */
package com.zalvira.facemorphing.makerapp.jh8.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.view.superimage.SuperImageView;

public class FaceGradientView extends AlphaMaskFrameLayout {
    ImageViewTouch pictureView;
    GradientDrawable gradientDrawable;
    SuperImageView frameView;
    Bitmap faceBitmap;
    ImageView faceImageView;
    public Bitmap pictureBitmap;
    Bitmap frameBitmap;
    // Animation
    AlphaAnimation fadeAnimation;
    Context context;
    /**
     * Pixel position of the split line, recomputed from halfPercent and size in drawBlendLayer;
     * 360 is half of the default 720 size.
     */
    int halfPosition = 360;
    Bitmap blendBitmap;
    Canvas blendCanvas;
    Paint paint = new Paint();
    /**
     * Side length used for every blend coordinate; it starts at 720 and becomes the picture width
     * in setPictureImageBitmap.
     */
    int size = 720;
    /**
     * Width in pixels of the gradient band.
     */
    int blurWidth = 36;
    /**
     * Fade direction, numbered as in drawBlendLayer; only values 1 to 4 draw a mask.
     */
    int faceMode = 1;
    /**
     * Transparent black to opaque black, the colors of the soft band at the split.
     */
    int[] gradientColors = new int[]{0x00000000, 0xFF000000};
    BitmapShader faceShader;
    public int halfPercent = 50;
    public int faceAlpha = 255;
    OnlineResource frameRes;
    OnlineResource faceRes = new OnlineResource();

    public FaceGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);

        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_main, this, true);
        frameView = findViewById(R.id.img_frame2);
        pictureView = findViewById(R.id.img_pic);
        pictureView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        pictureView.setLockTouch(true);

        faceImageView = findViewById(R.id.img_fg);
        faceRes.setContext(this.context);
        faceRes.setUrl("face/big/tiger/tiger1.jpg");
        faceRes.setType(BaseResource.ResourceType.ASSERT);
        // Loaded from the asset up front so drawBlendLayer has a face before any setAnimalFace
        // call.
        faceBitmap = faceRes.getLocalBitmap();
        // Derived from size, so the default 720 gives 36.
        blurWidth = size / 20;
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
        fadeAnimation.setDuration(500);
        fadeAnimation.setFillAfter(true);
    }

    /**
     * Maps a 0-100 slider value to a 0-255 alpha with integer division, so 50 gives 12750 / 100 =
     * 127.
     */
    public void setFaceAlpha(int progress) {
        faceAlpha = progress * 255 / 100;
        applyAlpha(faceImageView, faceAlpha);
    }

    public void setBlurPercent(int progress) {
        // Band width as a percent of size; for a 720-wide picture, 5 gives 36 pixels.
        blurWidth = (int) (size * (progress / (float) 100));
        drawBlendLayer();
    }

    public void setHalfPercent(int progress) {
        // Only the percent is kept and drawBlendLayer turns it into pixels, so it still fits when
        // a picture of another width arrives.
        halfPercent = progress;
        drawBlendLayer();
    }

    /**
     * Rebuilds the mask and face in blendBitmap. It returns without drawing until
     * setPictureImageBitmap has created blendCanvas, or while faceBitmap is null, so callers may
     * call it at any time.
     */
    public void drawBlendLayer() {
        if (blendCanvas == null || paint == null || faceBitmap == null) {
            return;
        }
        // Fills the whole canvas with the inherited clearXfermode before redrawing, then resets
        // the xfermode and mask filter so the gradient and rectangle use normal drawing.
        paint.setXfermode(clearXfermode);
        blendCanvas.drawPaint(paint);
        paint.setXfermode(null);
        paint.setMaskFilter(null);
        // For example size 720 and halfPercent 30 give 216.
        halfPosition = (int) (size * (halfPercent / (float) 100));
        // 1: left to right, 2: right to left, 3: top to bottom, 4: bottom to top
        if (faceMode == 1) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
            // With size 720, split 360 and band 36, the gradient covers x 324 to 360 and the
            // rectangle below covers x 360 to 720.
            gradientDrawable.setBounds(halfPosition - blurWidth, 0, halfPosition, size);
            gradientDrawable.draw(blendCanvas);
            // The rectangle uses the shared paint, which carries faceShader once setAnimalFace has
            // run, so it is filled from that shader rather than plain color.
            blendCanvas.drawRect(halfPosition, 0, size, size, paint);
        } else if (faceMode == 3) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
            gradientDrawable.setBounds(0, halfPosition - blurWidth, size, halfPosition);
            gradientDrawable.draw(blendCanvas);
            blendCanvas.drawRect(0, halfPosition, size, size, paint);
        } else if (faceMode == 2) {
            // Mode 2 mirrors mode 1: the band lies right of the split and the solid area covers 0
            // to halfPosition.
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, gradientColors);
            gradientDrawable.setBounds(halfPosition, 0, halfPosition + blurWidth, size);
            gradientDrawable.draw(blendCanvas);
            blendCanvas.drawRect(0, 0, halfPosition, size, paint);
        } else if (faceMode == 4) {
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
            gradientDrawable.setBounds(0, halfPosition, size, halfPosition + blurWidth);
            gradientDrawable.draw(blendCanvas);
            blendCanvas.drawRect(0, 0, size, halfPosition, paint);
        }
        // The face is drawn with the inherited srcInXfermode over the mask just painted, then the
        // xfermode is cleared so it does not carry into later draws.
        paint.setXfermode(srcInXfermode);
        blendCanvas.drawBitmap(faceBitmap, 0, 0, paint);
        paint.setXfermode(null);
        invalidate();
    }

    /**
     * Null input is ignored and the current picture stays.
     */
    public void setPictureImageBitmap(Bitmap image) {
        if (image == null) {
            return;
        }
        // Detaching first keeps the view from drawing a bitmap that is about to be recycled.
        pictureView.setImageBitmap(null);
        if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
            pictureBitmap.recycle();
            pictureBitmap = null;
        }
        pictureBitmap = image;
        // size follows the new width, so the stored percents map onto this picture.
        size = pictureBitmap.getWidth();
        pictureView.setImageBitmap(pictureBitmap);

        // Must exist before drawBlendLayer runs, since that method returns early without
        // blendCanvas.
        blendBitmap = Bitmap.createBitmap(pictureBitmap.getWidth(), pictureBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        blendCanvas = new Canvas(blendBitmap);
        faceImageView.setImageBitmap(blendBitmap);
        drawBlendLayer();
        // fadeAnimation has fillAfter set, so the face stays fully shown after the 500 ms fade.
        faceImageView.startAnimation(fadeAnimation);
    }

    public void setAnimalFace(Bitmap image) {
        if (image == null) {
            return;
        }
        // The shader holds the old face bitmap, so it is removed before that bitmap is recycled.
        paint.setShader(null);
        if (faceBitmap != null && !faceBitmap.isRecycled()) {
            faceBitmap.recycle();
            faceBitmap = null;
        }
        faceBitmap = image;
        // MIRROR tiling repeats the face flipped wherever a draw reaches past its edges.
        faceShader = new BitmapShader(faceBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
        paint.setShader(faceShader);
        drawBlendLayer();
        faceImageView.startAnimation(fadeAnimation);
    }


    /**
     * Casts res to OnlineResource, so another BaseResource type throws ClassCastException; faceRes
     * changes only after a successful load, and a failure keeps the current face.
     */
    public void loadFace(BaseResource res, String face) {
        if (res != null) {
            final OnlineResource online = (OnlineResource) res;
            online.loadBitmap(context, new OnlineResource.BitmapCallback() {
                @Override
                public void onLoaded(Bitmap b) {
                    setAnimalFace(b);
                    faceRes = online;
                }

                @Override
                public void onFailed() {
                }
            });

        }
    }

    /**
     * The nulled fields make drawBlendLayer return early after this call.
     */
    public void recycleBitmaps() {
        pictureView.setImageBitmap(null);
        faceImageView.setImageBitmap(null);
        frameView.setImageBitmap(null);
        if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
            pictureBitmap.recycle();
            pictureBitmap = null;
        }
        if (faceBitmap != null && !faceBitmap.isRecycled()) {
            faceBitmap.recycle();
            faceBitmap = null;
        }
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        if (blendBitmap != null && !blendBitmap.isRecycled()) {
            blendBitmap.recycle();
            blendBitmap = null;
        }
    }

    public void setFaceMode(int mode) {
        // Choosing the same mode again does nothing, so the fade is not replayed.
        if (faceMode != mode) {
            faceMode = mode;
            drawBlendLayer();
            faceImageView.startAnimation(fadeAnimation);
        }
    }

    public void setFrameRes(final OnlineResource resource) {
        // frameRes starts null and equals(null) is false, so the first call always loads; frameRes
        // is set only when a load succeeds.
        if (!resource.equals(frameRes)) {
            resource.loadBitmap(context, new OnlineResource.BitmapCallback() {
                @Override
                public void onLoaded(Bitmap b) {
                    if (frameBitmap != null && !frameBitmap.isRecycled()) {
                        frameView.setImageBitmap(null);
                        frameBitmap.recycle();
                        frameBitmap = null;
                    }
                    frameBitmap = b;
                    frameView.setImageBitmap(frameBitmap);
                    frameRes = resource;
                }

                @Override
                public void onFailed() {
                }
            });
        }
    }
}
