/*
 * Shows a zoomable picture under a sticker layer and flattens the handling sticker onto the
 * picture at the picture's own resolution. The constructor inflates the layout and binds the
 * picture view and the static sticker layer. setPictureImageBitmap or setPictureImageBitmapKeep
 * install the picture, addStickerBitmap adds stickers once the view has a width, getResultBitmap
 * renders the combined image, and releaseBitmaps recycles what the view holds. Bitmaps handed in
 * become owned by the view, so a replaced picture is recycled.
 */
package com.zalvira.facemorphing.makerapp.jh8.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvira.facemorphing.makerapp.face.resource.FaceOffSource;
import com.zalvira.facemorphing.makerapp.jh8.R;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

import org.cyvirix.lib.sticker.DrawableSticker;
import org.cyvirix.lib.sticker.StickerView;
import org.cyvirix.lib.sticker.core.ImageSticker;

public class FaceOffStickerView extends FrameLayout {
    ImageViewTouch pictureView;
    ImageView backgroundView;
    /**
     * Static, so every instance shares one sticker layer; the constructor and setFaceStickerView
     * each replace it for all of them.
     */
    public static StickerView faceStickerView;
    List<ImageSticker> stickers = new ArrayList<>();
    ImageSticker currentSticker;
    Context context;
    /**
     * Width the view was last measured at, starting at 720. It is refreshed whenever a picture or
     * sticker is set, and it is passed to each new ImageSticker.
     */
    int viewSize = 720;

    FaceOffSource loader;
    Bitmap pictureBitmap;
    public FaceOffStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_faceoff_sticker , this, true);

        loader = new FaceOffSource(getContext());
        loader.loadCategory(null);

        backgroundView = findViewById(R.id.img_bg);
        backgroundView.setBackgroundColor(Color.WHITE);

        pictureView = findViewById(R.id.img_pic);
        pictureView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        faceStickerView = findViewById(R.id.img_facial);

    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
    }

    public StickerView getFaceStickerView() {
        return faceStickerView;
    }

    public void setFaceStickerView(StickerView stickerView) {
        FaceOffStickerView.faceStickerView = stickerView;
    }

    public void setTouchResult(boolean resultState){

    }

    /**
     * Null is ignored. A different previous picture is recycled before the new one is shown, so
     * callers must not reuse it; passing the same bitmap again keeps it alive.
     */
    public void setPictureImageBitmap(Bitmap bmp){
        if(bmp != null){

            if(this.pictureBitmap != null && this.pictureBitmap != bmp) {
                this.pictureBitmap.recycle();
                this.pictureBitmap = null;
            }

            this.pictureBitmap = bmp;
            pictureView.setImageBitmap(this.pictureBitmap);
            viewSize = this.getWidth();

        }
    }

    /**
     * Same ownership rules as setPictureImageBitmap; only the zoom-view call that takes the bitmap
     * differs.
     */
    public void setPictureImageBitmapKeep(Bitmap bmp){
        if(bmp != null){

            if(this.pictureBitmap != null && this.pictureBitmap != bmp) {
                this.pictureBitmap.recycle();
                this.pictureBitmap = null;
            }

            this.pictureBitmap = bmp;
            pictureView.setImageBitmapWithStatKeep(this.pictureBitmap);
            viewSize = this.getWidth();

        }
    }

    /**
     * Recycles the picture and each sticker bitmap not yet recycled, and clears the sticker
     * layer's handling sticker.
     */
    public void releaseBitmaps(){
        if(this.pictureBitmap != null){
            this.pictureBitmap.recycle();
            this.pictureBitmap = null;
        }

        if(faceStickerView != null){
            faceStickerView.setHandlingSticker(null);
        }

        for(int i=0; i<stickers.size(); i++){
            ImageSticker s = stickers.get(i);
            if(s != null){
                Bitmap b = s.getBitmap();
                if(b != null){
                    if(!b.isRecycled())
                        b.recycle();
                }
            }
        }
    }


    /**
     * Does nothing until the view has been laid out, because getWidth is 0 before then and the
     * sticker is sized from it. The drawable sticker added to the layer wraps bmp itself, so bmp
     * is shared with the ImageSticker kept in stickers.
     */
    public  void  addStickerBitmap(Bitmap bmp){

        viewSize = this.getWidth();

        if(viewSize > 0) {
            ImageSticker sticker = new ImageSticker(viewSize);
            sticker.setBitmap(bmp);

            float scale = 1.0f;
            scale = (this.getWidth()/3f)/sticker.getWidth();

            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            matrix = new Matrix();
            matrix.postTranslate(getWidth()/3f, getHeight()/3f);
            addDrawableSticker(new BitmapDrawable(getResources(), bmp));

            // releaseBitmaps walks this list to recycle sticker bitmaps.
            stickers.add(sticker);
            currentSticker = sticker;
        }
    }

    private void addDrawableSticker(Drawable drawable) {

        DrawableSticker layer = new DrawableSticker(drawable);

        faceStickerView.addSticker(layer);

    }

    /**
     * Returns null when there is no live picture. Otherwise the output has the picture's own size,
     * and the handling sticker must exist.
     */
    public Bitmap getResultBitmap(){

        // The picture is drawn unscaled at the origin, so the result is in picture pixels, not
        // view pixels.
        if(pictureBitmap != null && !pictureBitmap.isRecycled()){
            Bitmap bmp = Bitmap.createBitmap(pictureBitmap.getWidth(), pictureBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bmp);
            Paint paint = new Paint();
            canvas.drawBitmap(pictureBitmap, 0, 0, paint);

            float[] matrixValues = new float[9];
            // The zoom view's image matrix maps picture pixels to view pixels; its X scale is used
            // for both axes.
            pictureView.getImageMatrix().getValues(matrixValues);

            //最后画下sticker
            DrawableSticker handling = faceStickerView.getHandlingSticker();
            // The sticker's own matrix places it in view pixels, as the sticker layer draws it.
            Matrix matrixH = new Matrix(handling.getMatrix());
            float picScale = matrixValues[Matrix.MSCALE_X];
            float matrixX = matrixValues[Matrix.MTRANS_X];
            float matrixY = matrixValues[Matrix.MTRANS_Y];
            // Together these map a view pixel v to (v - translation) / scale in the picture. With
            // scale 0.5 and X translation 40, view X 140 lands at picture X 200.
            float offsetX = -matrixX/picScale;
            float offsetY = -matrixY/picScale;

            // View pixels are converted to picture pixels. For example, scale 0.5 gives 2.
            float rate = 1f / picScale;
            matrixH.postScale(rate, rate);
            // The canvas is translated before drawing so the view's corner lands where it falls
            // on the picture.
            canvas.translate(offsetX, offsetY);
            // concat applies matrixH first and the translation after it, which matches the mapping
            // above.
            canvas.concat(matrixH);
            handling.getDrawable().draw(canvas);

            return bmp;
        }

        return null;
    }
}
