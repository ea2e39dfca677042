/*
 * Overlays an animal face on a base photo and lets the user erase parts of it. applyBlend turns
 * the face into blendedBitmap, either as a plain copy or by running a blend-mode filter over the
 * base photo. It shows the result in an EraserView drawn at faceAlpha opacity above the base.
 * Changing the base, the face or the blend mode reruns applyBlend, and getResultBitmap flattens
 * base, blended layer and frame into one 720x720 bitmap. Bitmaps the view holds are recycled when
 * they are replaced or cleared.
 */
package com.zalvira.facemorphing.makerapp.jh8.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.widget.EraserView;
import com.miribex.lib.imagezoom.ImageViewTouch;
import com.miribex.lib.imagezoom.ImageViewTouchBase;

import org.cyvirix.filter.FilterProcessor;
import org.cyvirix.lib.async.BlendMode;
import org.cyvirix.lib.filter.blend.EffectFactory;
import org.cyvirix.lib.filter.blend.effect.BitmapEffect;
import org.cyvirix.lib.async.callback.BitmapCallback;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.view.superimage.SuperImageView;

public class FaceBlendView extends FrameLayout {

    /**
     * Opacity of the blended layer, from 0 to 255, used both on screen and in getResultBitmap.
     * Because it is static, the last value set carries over to views created later in the process,
     * which reapply it in their constructors.
     */
    static int faceAlpha = 25;

    Context context;
    public Bitmap baseBitmap;

    SuperImageView frameView;
    ImageViewTouch baseView;
    EraserView eraserView;

    OnlineResource frameResource;

    Bitmap frameBitmap;
    Bitmap animalFaceBitmap;
    Bitmap blendedBitmap;
    OnlineResource faceResource = new OnlineResource();

    /**
     * Starts as normal, so calling setBlendMode with BLEND_NORMAL on a fresh view finishes at once
     * without blending.
     */
    BlendMode blendMode = BlendMode.BLEND_NORMAL;

    boolean erasing = false;

    public FaceBlendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_main_eraser, this, true);
        frameView = findViewById(R.id.img_frame2);
        baseView = findViewById(R.id.img_pic);
        baseView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        baseView.setLockTouch(true);
        eraserView = findViewById(R.id.img_fg);

        faceResource.setContext(context);
        faceResource.setUrl("face/big/tiger/tiger1.jpg");
        faceResource.setType(BaseResource.ResourceType.ASSERT);
        animalFaceBitmap = faceResource.getLocalBitmap();

        setFaceAlpha(faceAlpha);
    }

    public void setFaceAlpha(int alpha) {
        faceAlpha = alpha;
        eraserView.setImageAlpha(faceAlpha);
    }

    public interface BlendCallback {
        void onFinished();
    }

    public void applyBlend(final BlendCallback callback) {
        // Without a base or a face nothing is drawn, but a given callback still finishes.
        if (baseBitmap != null && animalFaceBitmap != null) {
            eraserView.setImageBitmap(null);
            // The previous result is recycled unless it is the face bitmap itself, and dropped, so
            // a result asked for before the filter below is back has no face rather than a
            // recycled one.
            if (blendedBitmap != null && !blendedBitmap.isRecycled() && blendedBitmap != animalFaceBitmap) {
                blendedBitmap.recycle();
                blendedBitmap = null;
            }

            // Normal mode ignores the base photo: the layer is the face alone, copied so the
            // eraser can change it without touching animalFaceBitmap.
            if (blendMode == BlendMode.BLEND_NORMAL) {
                blendedBitmap = animalFaceBitmap.copy(Bitmap.Config.ARGB_8888, true);
                // The copy of a JPEG face comes out opaque; marked with alpha, it lets the
                // eraser's strokes clear it instead of turning black.
                blendedBitmap.setHasAlpha(true);
                eraserView.setImageBitmap(blendedBitmap);
                invalidate();
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            // Other modes hand the face to the effect and filter the base photo with it; the
            // output comes back in onBitmapReady.
            BitmapEffect effect = EffectFactory.create(getContext(),
                    blendMode);
            effect.setBlendBitmap(animalFaceBitmap);

            FilterProcessor.applyFilter(baseBitmap, effect, new BitmapCallback() {

                @Override
                public void onBitmapReady(Bitmap output) {
                    // onFinished follows only once the filtered bitmap is in place on the eraser
                    // view.
                    blendedBitmap = output;
                    eraserView.setImageBitmap(blendedBitmap);
                    invalidate();
                    if (callback != null) {
                        callback.onFinished();
                    }
                }
            });
        } else if (callback != null) {
            callback.onFinished();
        }
    }

    /**
     * With clear true, only the base is swapped and the current layer stays on screen; with clear
     * false, the layer is rebuilt against the new base.
     */
    public void setBaseBitmap(Bitmap bitmap, boolean clear) {
        if (bitmap != null) {
            baseView.setImageBitmap(null);
            // The old base is recycled after it is detached from baseView.
            if (baseBitmap != null) {
                baseBitmap.recycle();
                baseBitmap = null;
            }
            baseBitmap = bitmap;
            baseView.setImageBitmap(baseBitmap);
            if (!clear) {
                applyBlend(null);
            }
        }
    }

    public void setAnimalFace(Bitmap bitmap) {
        if (bitmap != null) {
            // The view owns the face bitmap: the previous one is recycled, and applyBlend rebuilds
            // the layer from the new one.
            if (animalFaceBitmap != null && !animalFaceBitmap.isRecycled()) {
                animalFaceBitmap.recycle();
            }
            animalFaceBitmap = null;
            animalFaceBitmap = bitmap;
            applyBlend(null);
        }
    }

    /**
     * Loads the resource's bitmap and passes it to setAnimalFace, and a failed load keeps the
     * current face. Because of the cast, only OnlineResource instances work here.
     */
    public void setAnimalFaceResource(BaseResource resource, String texture) {
        if (resource != null) {
            ((OnlineResource) resource).loadBitmap(context, new OnlineResource.BitmapCallback() {

                @Override
                public void onLoaded(Bitmap bmp) {
                    setAnimalFace(bmp);
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    /**
     * Positions 2, 3 and 4 pick hard light, linear burn and multiply; any other position, 0 and 1
     * included, picks normal. For example, position 3 gives BLEND_LINEAR_BURN.
     */
    public void setBlendModeIndex(int position, final BlendCallback callback) {
        BlendMode targetBlend = BlendMode.BLEND_NORMAL;
        if (position == 2) {
            targetBlend = BlendMode.BLEND_HARD_LIGHT;
        }
        if (position == 3) {
            targetBlend = BlendMode.BLEND_LINEAR_BURN;
        }
        if (position == 4) {
            targetBlend = BlendMode.BLEND_MULTIPLY;
        }
        setBlendMode(targetBlend, callback);
    }

    public void setBlendMode(BlendMode mode, final BlendCallback callback) {
        // An unchanged mode skips the reblend and finishes at once. This path calls the callback
        // without a null check, so callers pass one.
        if (blendMode == mode) {
            callback.onFinished();
            return;
        }

        blendMode = mode;
        applyBlend(callback);
    }

    /**
     * Layers are drawn from the top-left corner at their own size without scaling, so only the
     * part inside 720x720 appears. With faceAlpha 25, the blended layer covers the base at about
     * 10% opacity, and the frame goes on top fully opaque.
     */
    public Bitmap getResultBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();

        if (baseBitmap != null) {
            canvas.drawBitmap(baseBitmap, 0, 0, paint);
        }

        paint.setAlpha(faceAlpha);
        if (blendedBitmap != null) {
            canvas.drawBitmap(blendedBitmap, 0, 0, paint);
        }


        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            paint.setAlpha(255);
            canvas.drawBitmap(frameBitmap, 0, 0, paint);
        }

        return bitmap;
    }

    /**
     * Every bitmap is detached from its view before recycling. Afterwards applyBlend draws nothing
     * until a new base and face are set.
     */
    public void clearBitmaps() {
        baseView.setImageBitmap(null);
        eraserView.setImageBitmap(null);
        frameView.setImageBitmap(null);

        if (baseBitmap != null) {
            baseBitmap.recycle();
            baseBitmap = null;
        }
        if (animalFaceBitmap != null) {
            animalFaceBitmap.recycle();
            animalFaceBitmap = null;
        }

        if (frameBitmap != null && !frameBitmap.isRecycled()) {
            frameBitmap.recycle();
            frameBitmap = null;
        }
        if (blendedBitmap != null) {
            blendedBitmap.recycle();
            blendedBitmap = null;
        }
    }

    public void setFrameRes(final OnlineResource frame) {
        // A resource equal to the current one is skipped, and frameResource is updated only after
        // a successful load.
        if (frame.equals(frameResource)) return;
        frame.loadBitmap(context, new OnlineResource.BitmapCallback() {

            @Override
            public void onLoaded(Bitmap bmp) {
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

    /**
     * Turns erasing on or off by handing the flag to the eraser view's clearable mode.
     */
    public void setErasering(boolean erase) {
        this.erasing = erase;
        eraserView.setClearable(this.erasing);
    }

    /**
     * The slider's progress value is used directly as the eraser stroke width.
     */
    public void setEraserSize(int progress) {
        eraserView.setPathWidth(progress);
    }
}
