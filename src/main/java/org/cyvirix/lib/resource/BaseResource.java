/*
 * Holds the descriptive state of a selectable image resource (name, key, asset name, type,
 * selection flag) and turns it into a Bitmap on request. A Context must be given through
 * setContext before loading, because getResources and the BitmapUtils loaders go through it.
 * getBitmap needs a non-null asset name, then picks a loader by ResourceType and otherwise falls
 * back to the private bitmap field.
 */
package org.cyvirix.lib.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.resource.manager.ResourceProvider;

/**
 * @ClassName: BaseResource
 * @Description: 加载assets资源图片
 */
public abstract class BaseResource {
    protected Context context;
    //加载
    protected Boolean loaded = false;
    private boolean ready = false;
    private Bitmap bitmap;

    private int resId;
    private boolean visible = false;
    private boolean pinned = false;
    /**
     * 是否选中
     **/
    private boolean selected = false;
    private int position = 0;
    private int count = 0;

    /**
     * Selects the loading path: RES loads by resource id and ASSERT by asset name through
     * BitmapUtils, while the remaining values use stored or downloaded data.
     */
    public enum ResourceType {
        RES, ASSERT, FILTERED, ONLINE, CACHE
    }

    /**
     * 资源名称
     */
    private String name;
    private String key;
    private String assetName;
    private ResourceType type;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Boolean getSelected() {
        return selected;
    }

    public BaseResource() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public boolean isReady() {
        return ready;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Returns null when no Context has been set, and that null is handed straight to the
     * BitmapUtils loaders.
     */
    public Resources getResources() {
        if (context != null) {
            return context.getResources();
        } else {
            return null;
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public ResourceType getResourceType() {
        return type;
    }

    public void setResourceType(ResourceType type) {
        this.type = type;
    }

    public Boolean getLoaded() {
        return loaded;
    }

    public void setProvider(ResourceProvider provider) {

    }


    public Bitmap getBitmap() {

        // An unset asset name yields null for every type, including RES, which would otherwise
        // load by resId alone.
        if (assetName == null) {
            return null;
        }
        if (type == ResourceType.RES) {
            return BitmapUtils.loadResBitmap(getResources(), resId);
        } else if (type == ResourceType.ASSERT) {
            return BitmapUtils.loadAssetBitmap(getResources(), assetName);
        }

        // ONLINE, FILTERED, CACHE and a null type all end here and return the stored bitmap field.
        return bitmap;
    }
}
