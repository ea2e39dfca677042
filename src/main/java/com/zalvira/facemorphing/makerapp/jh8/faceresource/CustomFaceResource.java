/*
 * Face resource that decodes bundled assets with sample size 2, halving each dimension. Online
 * resources and the exact key "face.custom" instead use OnlineResource's own loader.
 */
package com.zalvira.facemorphing.makerapp.jh8.faceresource;

import android.graphics.Bitmap;

import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;

public class CustomFaceResource extends OnlineResource {

    private String category;
    public CustomFaceResource() {
    }

    public void setCategory(String category){
        this.category = category;
    }

    @Override
    public Bitmap getBitmap() {
        Bitmap bitmap;
        // The key test is an exact match, so "face.custom" alone takes the inherited path;
        // category plays no part here.
        if (this.getType() != BaseResource.ResourceType.ONLINE && this.getKey().equals("face.custom") == false) {
            bitmap = BitmapUtils.decodeSampledAsset(this.getResources(), this.getUrl(), 2);
        } else {
            bitmap = super.getBitmap();
        }
        return bitmap;
    }
}
