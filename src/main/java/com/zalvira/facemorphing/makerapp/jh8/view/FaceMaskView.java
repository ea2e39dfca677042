/*
 * Shows a picture with an animal face laid through a mask shape chosen by mode numbers 1 to 12, on
 * a layer that eraserView can erase. setPicture stores the picture and, unless setOnly is true,
 * creates maskBitmap and maskCanvas and calls drawMaskLayer, which repaints that layer.
 * setAnimalFace, loadFace and setMode feed drawMaskLayer, and setFrameRes loads a frame drawn on
 * top. getResultBitmap flattens picture, mask layer and frame into one 720 by 720 bitmap.
 */
package com.zalvira.facemorphing.makerapp.jh8.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.widget.EraserView;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.view.superimage.SuperImageView;

public class FaceMaskView extends FrameLayout {
    ImageViewTouch pictureView;
    EraserView eraserView;
    SuperImageView frameView;
    Bitmap faceBitmap;
    public Bitmap pictureBitmap;
    Bitmap frameBitmap;
    OnlineResource faceRes = new OnlineResource();
    Bitmap maskBitmap;
    Context context;
    boolean erasing = false;
    Canvas maskCanvas;
    Paint paint = new Paint();
    /**
     * Two quadrilaterals in 720-pixel coordinates that mirror each other about x 360, used as mask
     * shapes.
     */
    Path leftPath = new Path();
    Path rightPath = new Path();
    OnlineResource maskRes = new OnlineResource();

    /**
     * Mask shape number; drawMaskLayer handles 1 to 12.
     */
    int mode = 1;
    OnlineResource frameRes;


    public FaceMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_main_eraser, this, true);
        frameView = findViewById(R.id.img_frame2);
        pictureView = findViewById(R.id.img_pic);
        pictureView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        pictureView.setLockTouch(true);


        eraserView = findViewById(R.id.img_fg);
        faceRes.setContext(this.context);
        faceRes.setUrl("face/big/tiger/tiger1.jpg");
        faceRes.setType(BaseResource.ResourceType.ASSERT);
        faceBitmap = faceRes.getLocalBitmap();

        maskRes.setContext(this.context);
        maskRes.setUrl("mask.png");
        maskRes.setType(BaseResource.ResourceType.ASSERT);


        // Corners (0,0), (360,0), (360,244), (0,543); filling closes the path back to the start.
        leftPath.moveTo(0, 0);
        leftPath.lineTo(360, 0);
        leftPath.lineTo(360, 244);
        leftPath.lineTo(0, 543);

        rightPath.moveTo(719, 0);
        rightPath.lineTo(360, 0);
        rightPath.lineTo(360, 244);
        rightPath.lineTo(719, 543);

    }

    /**
     * Needs maskCanvas, which setPicture creates only when setOnly is false; it returns early
     * while picture or face is null.
     */
    public void drawMaskLayer() {
        if (pictureBitmap == null || faceBitmap == null) {
            return;
        }

        // Each redraw starts with CLEAR and then a null xfermode, so whatever mode the previous
        // call left on paint does not carry over.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        maskCanvas.drawPaint(paint);
        paint.setXfermode(null);

        // mask.png is read from assets on every call and recycled below; if it fails to load
        // nothing is drawn, modes 11 and 12 included.
        Bitmap map = maskRes.getLocalBitmap();
        if (map != null) {
            // modes 1-5: the face is drawn inside the chosen shapes
            if (mode == 1 || mode == 2 || mode == 3 || mode == 4 || mode == 5) {

                // Shapes per mode: 1 both quadrilaterals, 2 the circle, 3 circle and left, 4
                // circle and right, 5 all three; the circle has center (360,534) and radius 256.
                if (mode != 1) {
                    maskCanvas.drawCircle(360, 534, 256, paint);
                }
                if (mode == 1 || mode == 3 || mode == 5) {
                    paint.setStyle(Paint.Style.FILL);
                    maskCanvas.drawPath(leftPath, paint);
                }
                if (mode == 1 || mode == 4 || mode == 5) {
                    paint.setStyle(Paint.Style.FILL);
                    maskCanvas.drawPath(rightPath, paint);
                }


                // SRC_IN keeps the face only inside the shapes, then DST_IN keeps that result only
                // where mask.png is opaque, scaled by its alpha.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                maskCanvas.drawBitmap(faceBitmap, 0, 0, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                maskCanvas.drawBitmap(map, 0, 0, paint);
            }
            // modes 6-10: the chosen shapes are cut out of the mask
            if (mode == 6 || mode == 7 || mode == 8 || mode == 9
                    || mode == 10) {
                // Drawn with no xfermode, so mask.png is copied as it is before the cuts.
                maskCanvas.drawBitmap(map, 0, 0, paint);

                // Cuts per mode: 6 the circle, 7 both quadrilaterals, 8 right, 9 left, 10 none.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                if (mode == 6) {
                    maskCanvas.drawCircle(360, 534, 256, paint);
                }
                if (mode == 7 || mode == 9) {
                    paint.setStyle(Paint.Style.FILL);
                    maskCanvas.drawPath(leftPath, paint);
                }
                if (mode == 7 || mode == 8) {
                    paint.setStyle(Paint.Style.FILL);
                    maskCanvas.drawPath(rightPath, paint);
                }


                // XOR shows the face where the layer is empty and clears it where both are opaque,
                // so the face fills the cut-outs.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                maskCanvas.drawBitmap(faceBitmap, 0, 0, paint);
            }
            map.recycle();

            if (mode == 11) {
                // The oval spans x 50 to 670 and y -220 to 710, so its top lies above the bitmap;
                // the blur of 32 softens its edge.
                RectF rect = new RectF(50, -220, 670, 710);
                paint.setMaskFilter(new BlurMaskFilter(32, BlurMaskFilter.Blur.NORMAL));
                maskCanvas.drawOval(rect, paint);
                paint.setMaskFilter(null);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                // 215 of 255 leaves the face about 84 percent opaque inside the oval; alpha goes
                // back to 255 so later draws are opaque.
                paint.setAlpha(215);
                maskCanvas.drawBitmap(faceBitmap, 0, 0, paint);
                paint.setAlpha(255);
            }

            if (mode == 12) {
                RectF rect = new RectF(50, -220, 670, 710);
                paint.setMaskFilter(new BlurMaskFilter(32, BlurMaskFilter.Blur.NORMAL));
                maskCanvas.drawOval(rect, paint);
                paint.setMaskFilter(null);
                // XOR clears the face where the oval is opaque, so the face shows only outside the
                // blurred oval.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                maskCanvas.drawBitmap(faceBitmap, 0, 0, paint);
            }

            eraserView.invalidate();
        }
    }

    /**
     * Null input is ignored; with setOnly true only the shown picture changes and the mask layer
     * is kept and not redrawn.
     */
    public void setPicture(Bitmap image, boolean setOnly) {
        if (image == null) {
            return;
        }
        pictureView.setImageBitmap(null);
        if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
            pictureBitmap.recycle();
            pictureBitmap = null;
        }
        pictureBitmap = image;
        pictureView.setImageBitmap(pictureBitmap);
        if (setOnly == false) {
            // A new mask layer sized to the picture, while drawMaskLayer's shapes use fixed
            // 720-pixel coordinates.
            maskBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            maskCanvas = new Canvas(maskBitmap);
            eraserView.setImageBitmap(maskBitmap);
            drawMaskLayer();
        }
    }

    public void setAnimalFace(Bitmap image) {
        if (image == null) {
            return;
        }
        if (faceBitmap != null && !faceBitmap.isRecycled()) {
            faceBitmap.recycle();
            faceBitmap = null;
        }
        faceBitmap = image;
        drawMaskLayer();
    }

    /**
     * Casts res to OnlineResource, so another BaseResource type throws ClassCastException; a
     * failed load keeps the current face.
     */
    public void loadFace(BaseResource res, String face) {
        if (res != null) {
            final OnlineResource online = (OnlineResource) res;
            online.loadBitmap(context, new OnlineResource.BitmapCallback() {
                @Override
                public void onLoaded(Bitmap b) {
                    setAnimalFace(b);
                    // faceRes changes only on success.
                    faceRes = online;
                }
                @Override
                public void onFailed() {
                }
            });
        }
    }

    public void setErasering(boolean erase) {
        erasing = erase;
        eraserView.setClearable(erasing);
    }

    public void setMode(int maskMode) {
        // Selecting the current mode again does not redraw.
        if (mode != maskMode) {
            mode = maskMode;
            drawMaskLayer();
        }
    }

    /**
     * Layers are drawn unscaled at the origin, picture first and frame on top, so content beyond
     * 720 pixels is cropped.
     */
    public Bitmap getResultBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A fresh Paint, so any xfermode or alpha left on the field paint does not affect the
        // composite.
        Paint paint = new Paint();
        if (pictureBitmap != null) {
            canvas.drawBitmap(pictureBitmap, 0, 0, paint);
        }
        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
        }
        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            canvas.drawBitmap(frameBitmap, 0, 0, paint);
        }
        return bitmap;

    }

    /**
     * The nulled fields make drawMaskLayer return early after this call.
     */
    public void recycleBitmaps() {
        pictureView.setImageBitmap(null);
        eraserView.setImageBitmap(null);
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
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
            maskBitmap = null;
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

    /**
     * Forwards the size to eraserView as its path width.
     */
    public void setEraserSize(int size) {
        eraserView.setPathWidth(size);
    }
}
