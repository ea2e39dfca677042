/*
 * Builds a 720 by 720 poster overlay from the user's picture and a bundled face image, and shows
 * it above a bundled scene image. setPictureImageBitmap stores the picture and calls
 * getFacePosterBitmap, which renders both images as soft-edged plates placed side by side. The
 * result goes into the foreground view while the touch-locked zoom view shows the scene. One paint
 * is shared across the steps, so its shader and mask filter are set and cleared in sequence.
 */
package com.zalvira.facemorphing.makerapp.jh8.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;

public class FacePosterView extends FrameLayout {
    ImageViewTouch pictureView;
    Bitmap pictureBitmap;
    ImageView foregroundView;

    Bitmap faceBitmap;
    Bitmap sceneBitmap;
    /**
     * Radius in pixels of the mask blur applied to the edges of both plates.
     */
    int blurRadius = 200;
    OnlineResource faceRes = new OnlineResource();
    OnlineResource sceneRes = new OnlineResource();


    Paint paint = new Paint();

    BlurMaskFilter blurFilter;

    public FacePosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_main , this, true);

        pictureView = findViewById(R.id.img_pic);
        pictureView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        pictureView.setLockTouch(true);


        foregroundView = findViewById(R.id.img_fg);


        faceRes.setUrl("face/01.jpg");
        faceRes.setResourceType(BaseResource.ResourceType.ASSERT);
        // Both asset bitmaps load once here. If the face asset yields null, getFacePosterBitmap
        // always returns null.
        faceBitmap = faceRes.getLocalBitmap();

        sceneRes.setUrl("scene/02.jpg");
        sceneRes.setResourceType(BaseResource.ResourceType.ASSERT);
        sceneBitmap = sceneRes.getLocalBitmap();
        blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
    }

    public Bitmap getFacePosterBitmap(){

        if(pictureBitmap != null && faceBitmap != null) {
            Rect fullRect = new Rect(0, 0, 720, 720);
            paint.setMaskFilter(blurFilter);
            // The shader paints the picture at its own pixel size from the origin and mirrors it
            // past its edges. A 1000-pixel-wide picture is cropped to its first 720 columns, and a
            // 500-pixel one is mirrored to fill 720. The blur mask softens the rectangle's edges.
            paint.setShader(new BitmapShader(pictureBitmap,Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));
            Bitmap backplate = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
            Canvas backplateCanvas = new Canvas(backplate);
            backplateCanvas.drawRect(fullRect,paint);

            paint.setShader(null);
            // The blur mask filter is still set, so the face plate gets the same soft edges.
            paint.setShader(new BitmapShader(faceBitmap,Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));

            Bitmap facePlate = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
            Canvas facePlateCanvas = new Canvas(facePlate);
            facePlateCanvas.drawRect(fullRect,paint);

            // Cleared so the final copies are not blurred a second time.
            paint.setMaskFilter(null);
            Bitmap result = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            // Both plates shrink from 720 to 560 pixels square. The left one sticks 260 pixels
            // past the left edge and the right one 260 past the right edge, each 20 above the top.
            // This leaves columns 300 to 420 and rows below 540 transparent.
            Rect leftPic = new Rect(-260, -20, 300, 540);

            Rect rightPic = new Rect(420, -20, 980, 540);

            canvas.drawBitmap(backplate, fullRect, leftPic , paint);
            canvas.drawBitmap(facePlate, fullRect, rightPic , paint);

            return result;
        }

        return null;
    }

    public void setPictureImageBitmap(Bitmap bmp){
        if(bmp != null){

            this.pictureView.setImageBitmap(null);

            // The view is detached above before the old picture is recycled; the same bitmap set
            // again is kept.
            if(this.pictureBitmap != null && this.pictureBitmap != bmp && !this.pictureBitmap.isRecycled()) {
                this.pictureBitmap.recycle();
                this.pictureBitmap = null;
            }

            this.pictureBitmap = bmp;

            // May be null when the face asset did not load, which clears the foreground.
            Bitmap foreground = getFacePosterBitmap();

            foregroundView.setImageBitmap(foreground);


            // The zoom view ends up showing the bundled scene, not the picture passed in.
            pictureView.setImageBitmap(sceneBitmap);

        }
    }


}
