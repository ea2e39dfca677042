/*
 * Produces a 240x59 eye strip from a face image. The "face.custom" key instead picks a
 * language-specific asset and returns it through the inherited loader without cropping. Other
 * resources are decoded from assets at sample size 3 or loaded online, shrunk to 240x240 when
 * wider than 240, and cut to the strip.
 */
package com.zalvira.facemorphing.makerapp.jh8.faceresource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.util.LanguageUtil;

/**
 * 从图片中裁出双眼所在的横条区域
 */
public class EyeResource extends OnlineResource {

    private boolean enabled;

    public EyeResource() {
    }

    @Override
    public Bitmap getBitmap() {
        if (this.getKey().equals("face.custom")) {
            if (LanguageUtil.isTraditionalChinese()) {
                this.setAssetName("face/eye_tw.png");
            } else if (LanguageUtil.isChinese()) {
                this.setAssetName("face/eye_cn.png");
            } else {
                this.setAssetName("face/eye_en.png");
            }
            return super.getBitmap();
        }

        // No resource type means no image, and null is returned.
        if (this.getResourceType() == null) {
            return null;
        }
        Bitmap bitmap;
        if (this.getType() != BaseResource.ResourceType.ONLINE) {
            bitmap = BitmapUtils.decodeSampledAsset(this.getResources(), this.getUrl(), 3);
        } else {
            bitmap = super.getBitmap();
        }
        if (bitmap == null) {
            return null;
        }
        // Only images wider than 240 are resized, and always to a 240x240 square; narrower images
        // are cropped as they are.
        if(bitmap.getWidth() > 240){
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 240, 240, true);
            bitmap.recycle();
            bitmap = scaled;
        }
        // Rows 39 up to 98 (59 rows) and the full 240 width copy one to one into the output.
        Rect srcRect = new Rect(0, 39, 240, 98);
        Paint paint = new Paint();
        Rect dstRect = new Rect(0, 0, 240, 59);
        Bitmap outbmp = Bitmap.createBitmap(240, 59, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outbmp);
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        // outbmp is always a new bitmap, so the source is recycled once it has been drawn.
        if (bitmap != null && bitmap != outbmp && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return outbmp;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
