/*
 * Composes two photos into one 640 by 640 image. The first photo sits in a zoomable touch view
 * that zoomBy, mirror, rotateBy, pan and resetPic1 drive, the second is shown in a
 * GradientImageView, and a FaceWatermarkView holds the mark. renderResult replays the first view's
 * matrix on an offscreen canvas, copies one fixed strip of the second photo over it and, in join
 * mode, adds the watermark. Each setter takes ownership of the bitmap it is given and recycles the
 * previous one.
 */
package com.zalvira.facemorphing.makerapp.jh8.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.facejoin.FaceJoinActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.facejoin.FaceJoinHomeActivity;
import com.zalvira.facemorphing.makerapp.jh8.widget.FaceWatermarkView;
import com.zalvira.facemorphing.makerapp.jh8.widget.GradientImageView;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

public class FaceJoinView extends FrameLayout {
    private Bitmap pic1Bitmap;
    private Bitmap pic2Bitmap;
    private ImageViewTouch pic1View;
    private GradientImageView pic2View;
    private FaceWatermarkView watermarkView;

    public FaceJoinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_facejoin, this, true);

        pic1View = findViewById(R.id.img_pic1);
        pic1View.setDisplayType(ImageViewTouchBase.DisplayType.CENTER_CROP);
        pic2View = findViewById(R.id.img_pic2);
        watermarkView = findViewById(R.id.facemark);
    }

    /**
     * Fields keep their references; the isRecycled checks in recycleBitmap and renderResult skip
     * them on later calls.
     */
    public void recycleBitmaps() {
        recycleBitmap(pic1Bitmap);
        recycleBitmap(pic2Bitmap);
        watermarkView.recycleBitmaps();
    }

    private void recycleBitmap(Bitmap b) {
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }

    public void setPic1(Bitmap image) {
        // Null or already recycled input is ignored; the old image is detached from the view
        // before it is recycled.
        if (image == null || image.isRecycled()) {
            return;
        }
        pic1View.setImageBitmap(null);
        recycleBitmap(pic1Bitmap);
        pic1Bitmap = image;
        pic1View.setImageBitmap(pic1Bitmap);
    }

    //pic2
    public void setPic2(Bitmap image) {
        if (image == null || image.isRecycled()) {
            return;
        }
        pic2View.setImageBitmap(null);
        recycleBitmap(pic2Bitmap);
        pic2Bitmap = image;
        pic2View.setImageBitmap(pic2Bitmap);
    }

    public void setPic2Gravity(GradientImageView.ImageGravity gravity) {
        pic2View.setImageGravity(gravity);
    }

    public void setScene(FaceJoinHomeActivity.SceneType stype) {
        watermarkView.setMark(stype);
    }

    public void setWatermarkID(String id) {
        watermarkView.setIDString(id);
    }

    //Pic1
    public void zoomBy(float factor) {
        // Multiplies the current scale, so scale 1.5 with factor 2 zooms to 3.0, passing 300 as
        // the duration argument.
        pic1View.zoomTo(pic1View.getScale() * factor, 300);
    }

    public void mirror(float axis) {
        pic1View.mirror(axis);
    }

    public void rotateBy(float degrees) {
        pic1View.rotateBy(degrees);
    }

    public void pan(float x, float y) {
        pic1View.panBy(x, y);
    }

    public void resetPic1() {
        pic1View.resetDisplay();
    }

    /**
     * Draw order sets the layering: pic1 at the bottom, the pic2 strip above it, the watermark on
     * top.
     */
    public Bitmap renderResult(FaceJoinActivity.FaceJoinMode mode) {

        Paint p = new Paint();
        p.setDither(true);
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        Bitmap result = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);

        //1. 画Pic1
        if (pic1Bitmap != null && !pic1Bitmap.isRecycled()) {
            Matrix m = new Matrix();
            m.set(pic1View.getImageViewMatrix());
            // The view matrix maps the bitmap into view pixels; scaling by 640 / view width maps
            // it into output pixels, so a 1080-wide view gives about 0.593.
            float zoomScale = 640f / pic1View.getWidth();
            m.postScale(zoomScale, zoomScale);
            c.drawBitmap(pic1Bitmap, m, p);
        }

        //2. 画Pic2
        if (pic2Bitmap != null && !pic2Bitmap.isRecycled()) {
            if (mode == FaceJoinActivity.FaceJoinMode.join) {
                // Source and destination match, so the right half is copied pixel for pixel from
                // pic2's own coordinates without scaling.
                Rect srcRect = new Rect(320, 0, 640, 640);
                Rect destRect = new Rect(320, 0, 640, 640);
                c.drawBitmap(pic2Bitmap, srcRect, destRect, p);
            }
            if (mode == FaceJoinActivity.FaceJoinMode.supply) {
                // Supply mode copies columns 0 to 315, leaving x 315 to 640 showing pic1.
                Rect srcRect = new Rect(0, 0, 315, 640);
                Rect destRect = new Rect(0, 0, 315, 640);
                c.drawBitmap(pic2Bitmap, srcRect, destRect, p);
            }
        }

        //3. 画WarterMark
        if (mode == FaceJoinActivity.FaceJoinMode.join) {
            // The watermark band is the bottom 64 pixels and is drawn only in join mode.
            Rect rect = new Rect(0, 576, 640, 640);
            watermarkView.drawWatermark(c, rect);
        }

        return result;
    }
}
