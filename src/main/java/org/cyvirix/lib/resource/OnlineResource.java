/*
 * Extends the base resource with a URL and its own type field to load bitmaps from app resources,
 * assets or a downloaded file. Downloaded files live at <filesDir>/material/<key>/<key>. download
 * writes there through AsyncImageLoader, and findCachedPath, isAvailable and loadBitmap read the
 * same path, so the key must be set before any of them. Results come back through the
 * BitmapCallback and DownloadCallback interfaces.
 */
package org.cyvirix.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.cyvirix.lib.bitmap.BitmapUtils;
import org.cyvirix.lib.imageloader.AsyncImageLoader;

import java.io.File;

/**
 * 在线资源加载
 */
public class OnlineResource extends BaseResource {
    protected String url;
    private int resId;
    /**
     * Separate from the base class's type: setType and getType govern the methods here, while
     * BaseResource.getBitmap reads the value set with setResourceType.
     */
    protected ResourceType type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ResourceType getType() {
        return type;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * Only ONLINE depends on disk state and counts as available once the downloaded file exists.
     * RES, ASSERT, CACHE and a null type always count as available, and FILTERED never does.
     */
    public boolean isAvailable(Context context) {
        if (type == ResourceType.RES) {
            return true;
        }
        if (type == ResourceType.ASSERT) {
            return true;
        }
        if (type == null) {
            return true;
        }
        if (type == ResourceType.CACHE) {
            return true;
        }
        if (type == ResourceType.ONLINE) {
            return findCachedPath(context) != null;
        }
        return false;
    }

    public interface BitmapCallback {
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }

    /**
     * Runs on the calling thread. For ASSERT the url is used as the asset name, and for ONLINE the
     * cached file is decoded. A null type calls onFailed, while FILTERED and CACHE invoke neither
     * callback.
     */
    public void loadBitmap(Context context, BitmapCallback callback) {
        if (type == null) {
            if (callback != null) {
                callback.onFailed();
            }
        }
        if (type == ResourceType.RES) {
            if (callback != null) {
                callback.onLoaded(BitmapUtils.loadResBitmap(getResources(), resId));
            }
        } else if (type == ResourceType.ASSERT) {
            if (callback != null) {
                callback.onLoaded(BitmapUtils.loadAssetBitmap(getResources(), url));
            }
        } else if (type == ResourceType.ONLINE) {
            Bitmap bitmap = BitmapFactory.decodeFile(findCachedPath(context));
            if (callback != null) {
                callback.onLoaded(bitmap);
            }
        }
    }

    /**
     * Covers only RES and ASSERT, so ONLINE and the other types return null even after a download.
     */
    public Bitmap getLocalBitmap() {
        if (type == null) {
            return null;
        }
        if (type == ResourceType.RES) {
            return BitmapUtils.loadResBitmap(getResources(), resId);
        } else if (type == ResourceType.ASSERT) {
            return BitmapUtils.loadAssetBitmap(getResources(), url);
        }
        return null;
    }

    public interface DownloadCallback {
        void onDownloaded(String filePath);

        void onFailed();
    }

    /**
     * A null context fails at once. Otherwise the material and key directories are created with
     * mkdir, one level at a time, before the loader writes to <filesDir>/material/<key>/<key>.
     */
    public void download(Context context, final DownloadCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        String rootPath = context.getFilesDir().getAbsolutePath();
        File rootFile = new File(rootPath + "/" + "material");
        if (!rootFile.exists()) {
            rootFile.mkdir();
        }
        File keyPath = new File(rootPath + "/" + "material" + "/" + getKey());
        if (!keyPath.exists()) {
            keyPath.mkdir();
        }

        AsyncImageLoader imageLoader = new AsyncImageLoader();
        imageLoader.loadImage(context, getUrl(), rootPath + "/" + "material" + "/" + getKey() + "/" + getKey(), new AsyncImageLoader.LoadCallback() {

            @Override
            public void onSuccess(String filePath) {
                if (callback != null) {
                    callback.onDownloaded(filePath);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    /**
     * Requires a non-null context and creates the material directory as a side effect. It returns
     * the path only when both the key directory and the file exist; for example, key "k" gives
     * <filesDir>/material/k/k.
     */
    private String findCachedPath(Context context) {
        String rootPath = context.getFilesDir().getAbsolutePath();
        File rootFile = new File(rootPath + "/" + "material");
        if (!rootFile.exists()) {
            rootFile.mkdir();
        }
        File keyPath = new File(rootPath + "/" + "material" + "/" + getKey());
        if (keyPath.exists()) {
            String path = rootPath + "/" + "material" + "/" + getKey() + "/" + getKey();
            File sourceFile = new File(path);
            if (!sourceFile.exists()) {
                return null;
            }
            return path;
        }
        return null;
    }
}
