/*
 * Face resource that decodes bundled assets with sample size 4, a quarter of each dimension.
 * Online resources and any key starting with "face.custom" use OnlineResource's own loader, and
 * enabled is a flag set by callers.
 */
package com.zalvira.facemorphing.makerapp.jh8.faceresource;

import android.graphics.Bitmap;

import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;

public class LocalFaceResource extends OnlineResource {

    private boolean enabled;

    public LocalFaceResource() {
    }

    @Override
    public Bitmap getBitmap() {
        // startsWith matches "face.custom" and any longer key with that prefix.
        if (this.getType() != BaseResource.ResourceType.ONLINE && this.getKey().startsWith("face.custom") == false) {
            return BitmapUtils.decodeSampledAsset(this.getResources(), this.getUrl(), 4);
        } else {
            return super.getBitmap();
        }
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
