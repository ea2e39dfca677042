/*
 * Lets the user position a photo under a fixed face-outline overlay and then renders the visible
 * square as a crop. The photo sits in a zoomable, pannable view whose matrix the pan, zoom, rotate
 * and mirror methods change. renderCropBitmap replays that matrix onto a new bitmap, scaled from
 * view width to the output size. When a source uri has been set, it instead drops the preview and
 * redraws from a reload of the original image, with drawScaledPicture mapping the preview-based
 * matrix onto the larger bitmap.
 */
package com.zalvira.facemorphing.makerapp.jh8.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.application.InstaFaceApplication;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import java.io.InputStream;

import org.cyvirix.lib.bitmap.BitmapLoader;
import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.storage.BitmapStorage;

public class FaceCropView extends FrameLayout {
    int cropState = -1;
    int sizeDivisor = 2;
    Uri pictureUri;

    /**
     * Overlay showing where the face should sit; clearModelFace recycles it.
     */
    Bitmap modelFaceBitmap = null;
    Bitmap pictureBitmap = null;

    ImageViewTouch pictureView;
    ImageView foregroundView;


    public FaceCropView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_main, this, true);

        pictureView = findViewById(R.id.img_pic);
        pictureView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        foregroundView = findViewById(R.id.img_fg);
    }

    public void setDefaultModelFace() {
        setModelFace("facemodel.png");
    }

    public void setPictureImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            pictureBitmap = bitmap;
            pictureView.setImageBitmap(pictureBitmap);
            // Each new picture also reloads the face-outline overlay.
            setModelFace("facemodel.png");
        } else {
            pictureView.setImageBitmap(null);
        }
    }

    public void setModelFace(String texture) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        modelFaceBitmap = BitmapUtils.decodeAssetBitmap(getResources(), texture, options);
        foregroundView.setImageBitmap(modelFaceBitmap);
    }

    /**
     * Replaces the picture while keeping the view's current zoom and pan. The nudge up and back
     * below moves the picture by a net zero.
     */
    public void setPictureImageBitmapWithStatKeep(Bitmap bitmap) {
        if (bitmap != null) {
            pictureBitmap = bitmap;
            pictureView.setImageBitmapWithStatKeep(null);
            pictureView.setImageBitmapWithStatKeep(pictureBitmap);
            translateBy(0, -10);
            translateBy(0, 10);
            setModelFace("facemodel.png");
        } else {
            pictureView.setImageBitmapWithStatKeep(null);
        }
    }

    /**
     * Returns a size-by-size bitmap filled black, with the picture drawn over it when one is
     * loaded; with no picture the result is plain black.
     */
    public Bitmap renderCropBitmap(final int size) {
        final Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
            Matrix pictureMatrix = pictureView.getImageViewMatrix();
            final Matrix matrix = new Matrix();
            matrix.set(pictureMatrix);
            final int viewWidth = pictureView.getWidth();
            // Preview dimensions are read before the preview may be recycled, because
            // drawScaledPicture needs them to map onto the reloaded image.
            final int bitmapWidth = pictureBitmap.getWidth();
            final int bitmapHeight = pictureBitmap.getHeight();

            if (pictureUri == null) {
                // Without a uri, the preview is drawn through the view matrix, scaled from view
                // pixels to output pixels. For example, a 1080-wide view and size 720 give a
                // factor of 720 / 1080 ≈ 0.667.
                float factor = (float) size / viewWidth;
                matrix.postScale(factor, factor);
                canvas.drawBitmap(pictureBitmap, matrix, paint);
            } else {
                // the preview bitmap is released and the picture is reloaded from its uri
                pictureView.setImageBitmapWithStatKeep(null);
                // After this, pictureBitmap stays null, so the view shows no picture and a second
                // call renders only black until a new picture is set.
                if (pictureBitmap != null && !pictureBitmap.isRecycled()) {
                    pictureBitmap.recycle();
                    pictureBitmap = null;
                }

                // Any Throwable during the reload, such as OutOfMemoryError on a large image,
                // shows a warning and returns the black, possibly partly drawn, bitmap.
                try {
                    Bitmap bmp = loadPictureFromUri(pictureUri);
                    if (bmp == null) {
                        // Fallback load capped at 720, drawn like the full one before returning.
                        bmp = BitmapLoader.decode(getContext(), pictureUri, 720);
                    }
                    if (bmp != null) {
                        drawScaledPicture(bmp, bitmapWidth, bitmapHeight, matrix, size, viewWidth, canvas, paint);
                    }
                } catch (Throwable t) {
                    Toast.makeText(getContext(), R.string.warning_no_memory, Toast.LENGTH_LONG).show();
                }
                // The face_crop_tmp storage folder is cleared whether or not the reload succeeded.
                BitmapStorage.clearFolder("face_crop_tmp");
            }
        }
        return bitmap;
    }

    /**
     * Takes ownership of b and recycles it after drawing.
     */
    public void drawScaledPicture(Bitmap b, int bitmapWidth, int bitmapHeight, Matrix matrix, int size, int viewWidth, Canvas canvas, Paint paint) {
        float scale = 1;
        float[] values = new float[9];
        matrix.getValues(values);

        // scale factor between the preview bitmap and the reloaded bitmap
        if (b.getWidth() >= b.getHeight()) {
            // The longer side of the reloaded bitmap sets the ratio. A 1000-pixel-wide preview and
            // a 4000-pixel-wide reload give scale 0.25, and equal sizes keep 1.
            if (bitmapWidth != b.getWidth()) {
                scale = (float) bitmapWidth / b.getWidth();
            }
        } else {
            if (b.getHeight() > b.getWidth()) {
                if (bitmapHeight != b.getHeight()) {
                    scale = (float) bitmapHeight / b.getHeight();
                }
            }
        }

        // postScale also scales the matrix's translation, so adding t − t × scale afterwards
        // restores it. With MTRANS_X 100 and scale 0.25, the translation becomes 25, and transX of
        // 75 brings it back to 100.
        float transX = values[Matrix.MTRANS_X] - (values[Matrix.MTRANS_X] * scale);
        // The extra term moves the image up by half of how much taller than wide the view is,
        // matching a square crop centred vertically; a 720x1000 view shifts it by 140.
        float transY = values[Matrix.MTRANS_Y] - (values[Matrix.MTRANS_Y] * scale) - ((this.getHeight() - this.getWidth()) / 2);

        matrix.postScale(scale, scale);
        matrix.postTranslate(transX, transY);
        // Finally, view pixels become output pixels, as in the no-uri branch.
        float factor = (float) size / viewWidth;
        matrix.postScale(factor, factor);

        canvas.drawBitmap(b, matrix, paint);
        if (b != null && !b.isRecycled()) {
            b.recycle();
        }
    }

    public void clearModelFace() {
        foregroundView.setImageBitmap(null);
        if (modelFaceBitmap != null && !modelFaceBitmap.isRecycled()) {
            modelFaceBitmap.recycle();
        }
        modelFaceBitmap = null;
    }

    public void setPictureUri(Uri uri) {
        pictureUri = uri;
    }

    /**
     * Returns null on any failure, so the caller can fall back to a load capped at 720.
     */
    private Bitmap loadPictureFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        Bitmap bitmap = null;

        try {
            InputStream stream = InstaFaceApplication.getAppContext().getContentResolver().openInputStream(uri);
            // Reads only the dimensions, then closes the stream, since the decode below opens the
            // uri again itself.
            BitmapFactory.Options options = BitmapUtils.decodeBounds(stream);
            stream.close();
            int height = options.outHeight;
            int width = options.outWidth;
            int maxWidth = width;
            if (height > width) {
                maxWidth = height;
            }
            // The limit is the longer side times 1.0, so the image is requested at full size, for
            // example 4000 for a 3000x4000 photo.
            maxWidth = (int) (maxWidth * 1.0f);
            bitmap = BitmapLoader.decode(getContext(), uri, maxWidth);
        } catch (Throwable t) {
            System.gc();
        }

        return bitmap;
    }

    /**
     * Multiplies the current scale rather than setting it, so factor 1.1 at scale 2 zooms to 2.2.
     */
    public void zoomBy(float factor) {
        pictureView.zoomTo(pictureView.getScale() * factor, 300);
    }

    public void mirror(float axis) {
        pictureView.mirror(axis);
    }

    public void rotateBy(float degrees) {
        pictureView.rotateBy(degrees);
    }

    public void translateBy(float x, float y) {
        pictureView.panBy(x, y);
    }

    public void fitPictureToView() {
        pictureView.resetDisplay();
    }
}
