/*
 * Blends the user's picture with an animal face into one image, in strips, bands or fixed regions,
 * and shows it in a touch-locked zoom view under an optional frame. setPictureImageBitmap
 * allocates splitBitmap and splitCanvas and must run before anything can be drawn. setSplitStyle,
 * setSplitCount, setAnimalFace and a completed loadAnimalFace each redraw into that canvas through
 * drawSplitBitmap. Frames and animal faces load asynchronously through OnlineResource callbacks,
 * replaced pictures, faces and frames are recycled, and releaseAll frees everything at once.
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
import com.zalvira.facemorphing.makerapp.jh8.activity.part.Bar_BMenu_SplitStyle;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.view.superimage.SuperImageView;

public class FaceSplitView extends FrameLayout {
    Context context;
    SuperImageView frameView;
    ImageViewTouch pictureView;
    ImageView foregroundView;

    public Bitmap pictureBitmap;

    OnlineResource frameRes;
    Bitmap frameBitmap;

    Canvas splitCanvas;
    Bitmap splitBitmap;
    int splitCount = 4;

    OnlineResource animalFaceRes = new OnlineResource();
    Bitmap animalFaceBitmap;
    /**
     * The rectangles below are fixed coordinates in a 720-pixel square image. eyesRect and
     * facesRectAlt serve only three-way splits.
     */
    Rect eyesRect = new Rect(68, 110, 651, 304);
    Rect wholeHRect = new Rect(0, 110, 720, 290);


    Rect facesRectAlt = new Rect(420, 68, 614, 650);
    Rect facesRect = new Rect(400, 0, 580, 720);


    Rect wholeVRectRight = new Rect(455, 0, 620, 720);
    Rect wholeHRectBottom = new Rect(0, 400, 720, 640);
    /**
     * true keeps the picture as the base and the animal face as the blended overlay; false swaps
     * them.
     */
    boolean swapped = true;

    Rect wholeVRectLeft = new Rect(100, 0, 265, 720);
    Paint paint = new Paint();

    private Bar_BMenu_SplitStyle.SplitStyleMode splitStyle = Bar_BMenu_SplitStyle.SplitStyleMode.SPLIT_FACES;

    public FaceSplitView(final Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        assert inflater != null;
        inflater.inflate(R.layout.view_main , this, true);

        frameView = findViewById(R.id.img_frame2);

        pictureView = findViewById(R.id.img_pic);
        pictureView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        pictureView.setLockTouch(true);


        foregroundView = findViewById(R.id.img_fg);

        animalFaceRes.setContext(this.context);
        animalFaceRes.setUrl("face/big/tiger/tiger1.jpg");
        animalFaceRes.setType(BaseResource.ResourceType.ASSERT);
        animalFaceBitmap = animalFaceRes.getLocalBitmap();

    }

    public void setSplitStyle(Bar_BMenu_SplitStyle.SplitStyleMode style){
        splitStyle = style;

        drawSplitBitmap();
    }

    /**
     * Needs splitCanvas, which setPictureImageBitmap creates before its own call here. It returns
     * without drawing until both picture and animal face exist. The canvas is filled white on each
     * call, so earlier styles never show through.
     */
    public void drawSplitBitmap(){
        if(pictureBitmap != null && animalFaceBitmap != null) {

            splitCanvas.drawColor(Color.WHITE);
            Bitmap leftFace = pictureBitmap;
            Bitmap rightFace = animalFaceBitmap;

            if(leftFace != null && rightFace != null){
                if(!swapped){
                    Bitmap temp = leftFace; leftFace = rightFace; rightFace = temp;
                }

                Rect picRect = new Rect();

                // Vertical strips. For count 4, each strip is 180 wide with top 0 and bottom 720.
                // For count 5, strips are 144 wide, span is 576, and they run from 72 to 648
                // vertically. Each strip draws the whole source rectangle, squeezed to fit.
                if(splitStyle == Bar_BMenu_SplitStyle.SplitStyleMode.SPLIT_FACES){
                    int splitBand = 720 / splitCount;
                    int span = 720;
                    if(splitCount != 3)
                        span = splitBand * 4;

                    int startX = (720 - span)/2;
                    int endX = startX + span;
                    Rect srcRect = facesRect;
                    if(splitCount == 3)
                        srcRect = facesRectAlt;

                    for(int i=0; i<splitCount; i++){
                        picRect.set(i*splitBand, startX, (i + 1) * splitBand, endX);
                        paint.setAlpha(255);
                        splitCanvas.drawBitmap(leftFace, srcRect, picRect, paint);

                        // splitCount must be at least 2, since the step divides by splitCount - 1.
                        // With integer division, count 4 gives 0, 85, 170, 255 and count 3 gives
                        // 0, 127, 254, so the overlay fades in from the first strip to the last.
                        int alpha = (255 / (splitCount - 1)) * i;
                        paint.setAlpha(alpha);
                        splitCanvas.drawBitmap(rightFace, srcRect, picRect, paint);
                    }
                }
                else if(splitStyle == Bar_BMenu_SplitStyle.SplitStyleMode.SPLIT_EYES){
                    // The same layout turned sideways: bands are stacked vertically, each as tall
                    // as a strip was wide, and startX and endX set their left and right edges.
                    int splitBand = 720 / splitCount;
                    int span = 720;
                    if(splitCount != 3)
                        span = splitBand * 4;

                    int startX = (720 - span)/2;
                    int endX = startX + span;
                    Rect srcRect = wholeHRect;
                    if(splitCount == 3)
                        srcRect = eyesRect;

                    for(int i=0; i<splitCount; i++){
                        picRect.set(startX, i*splitBand, endX, (i + 1) * splitBand);
                        paint.setAlpha(255);
                        splitCanvas.drawBitmap(leftFace, srcRect, picRect, paint);

                        int alpha = (255 / (splitCount - 1)) * i;
                        paint.setAlpha(alpha);
                        splitCanvas.drawBitmap(rightFace, srcRect, picRect, paint);
                    }
                }
                else if(splitStyle == Bar_BMenu_SplitStyle.SplitStyleMode.SPLIT_WHOLEV){
                    // The base image is scaled to the full square. The overlay is then copied
                    // unscaled into two fixed vertical strips at the same coordinates it has in
                    // its own image.
                    picRect.set(0, 0, 720, 720);
                    splitCanvas.drawBitmap(leftFace, null, picRect, paint);
                    splitCanvas.drawBitmap(rightFace, wholeVRectLeft, wholeVRectLeft, paint);
                    splitCanvas.drawBitmap(rightFace, wholeVRectRight, wholeVRectRight, paint);
                }
                else if(splitStyle == Bar_BMenu_SplitStyle.SplitStyleMode.SPLIT_WHOLEH){
                    // As above, with two fixed horizontal bands instead.
                    picRect.set(0, 0, 720, 720);
                    splitCanvas.drawBitmap(leftFace, null, picRect, paint);
                    splitCanvas.drawBitmap(rightFace, wholeHRect, wholeHRect, paint);
                    splitCanvas.drawBitmap(rightFace, wholeHRectBottom, wholeHRectBottom, paint);
                }
            }
            // Requests a redraw after the shared splitBitmap has been changed in place.
            invalidate();
        }
    }

    /**
     * Redraws at once; drawSplitBitmap sets the lower bound on count.
     */
    public void setSplitCount(int count){
        splitCount = count;
        drawSplitBitmap();
    }

    /**
     * Null is ignored. The zoom view is detached before the old picture is recycled. splitBitmap
     * takes the new picture's size, is what the zoom view shows, and receives every later redraw.
     */
    public void setPictureImageBitmap(Bitmap bmp){
        if(bmp != null){

            this.pictureView.setImageBitmap(null);

            if(this.pictureBitmap != null && !this.pictureBitmap.isRecycled()) {
                this.pictureBitmap.recycle();
                this.pictureBitmap = null;
            }

            this.pictureBitmap = bmp;
            splitBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            splitCanvas = new Canvas(splitBitmap);
            pictureView.setImageBitmap(splitBitmap);
            drawSplitBitmap();
        }
    }

    /**
     * Takes ownership of bmp, recycling the previous animal face, then redraws.
     */
    public void setAnimalFace(Bitmap bmp){

        if(bmp != null){

            this.foregroundView.setImageBitmap(null);

            if(this.animalFaceBitmap != null && !this.animalFaceBitmap.isRecycled()) {
                this.animalFaceBitmap.recycle();
                this.animalFaceBitmap = null;
            }

            this.animalFaceBitmap = bmp;

            drawSplitBitmap();
        }
    }

    /**
     * resource must be an OnlineResource, since it is cast without a check. animalFaceRes changes
     * only after a successful load; on failure the current face stays.
     */
    public void loadAnimalFace(BaseResource resource, final String fileName){

        if(resource != null){

            final OnlineResource animalFace = (OnlineResource)resource;


            animalFace.loadBitmap(context, new OnlineResource.BitmapCallback() {
                @Override
                public void onLoaded(final Bitmap bmp) {
                    setAnimalFace(bmp);
                    animalFaceRes = animalFace;
                }

                @Override
                public void onFailed() {

                }
            });
        }

    }


    public Bitmap getComposedBitmap(int size){

        // Copies splitBitmap, so a picture must have been set first.
        Bitmap dst = Bitmap.createBitmap(splitBitmap);
        Canvas canvas = new Canvas(dst);

        // The frame is drawn at the origin, at its own size, over the copy only when one is
        // loaded.
        if(frameBitmap != null && !frameBitmap.isRecycled())
            canvas.drawBitmap(frameBitmap, 0, 0, paint);


        return dst;
    }



    /**
     * Views are detached first so none of them draws a recycled bitmap. After this,
     * drawSplitBitmap draws nothing until a picture and an animal face are set again.
     */
    public void releaseAll(){
        pictureView.setImageBitmap(null);
        foregroundView.setImageBitmap(null);
        frameView.setImageBitmap(null);

        if(pictureBitmap != null && !pictureBitmap.isRecycled()){
            pictureBitmap.recycle();
            pictureBitmap = null;
        }

        if(animalFaceBitmap != null && !animalFaceBitmap.isRecycled()){
            animalFaceBitmap.recycle();
            animalFaceBitmap = null;
        }

        if(frameBitmap != null && !frameBitmap.isRecycled()){
            frameBitmap.recycle();
            frameBitmap = null;
        }


        if(splitBitmap != null && !splitBitmap.isRecycled()){
            splitBitmap.recycle();
            splitBitmap = null;
        }



    }

    /**
     * res must not be null. A resource equal to the current one is skipped. frameRes is only
     * updated once the bitmap arrives, so a failed load leaves the old frame and resource in
     * place.
     */
    public void setFrameRes(final OnlineResource res){

        if(!res.equals(frameRes)){

            res.loadBitmap(context, new OnlineResource.BitmapCallback() {
                @Override
                public void onLoaded(Bitmap bmp) {
                    // frameView is cleared before the old frame is recycled so it never draws a
                    // recycled bitmap.
                    if(frameBitmap != null && !frameBitmap.isRecycled()){
                        frameView.setImageBitmap(null);
                        frameBitmap.recycle();
                        frameBitmap = null;
                    }

                    frameBitmap = bmp;

                    frameView.setImageBitmap(frameBitmap);
                    frameRes = res;

                }

                @Override
                public void onFailed() {

                }
            });




        }
    }


}
