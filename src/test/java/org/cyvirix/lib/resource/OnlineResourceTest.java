package org.cyvirix.lib.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvira.facemorphing.makerapp.face.resource.FrameSource;
import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.resource.widget.ResourceAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OnlineResourceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private OnlineResource resource(String key, BaseResource.ResourceType type) {
        OnlineResource res = new OnlineResource();
        res.setContext(context);
        res.setKey(key);
        res.setType(type);
        return res;
    }

    @Test
    public void onlineItemIsAvailableOnlyOnceItsFileIsInTheKeyFolder() throws Exception {
        OnlineResource res = resource("face.tiger3", BaseResource.ResourceType.ONLINE);
        assertFalse(res.isAvailable(context));

        File keyDir = new File(context.getFilesDir(), "material/face.tiger3");
        assertTrue(keyDir.mkdirs());
        assertFalse("an empty key folder is not the file", res.isAvailable(context));

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(new File(keyDir, "face.tiger3"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertTrue(res.isAvailable(context));
        assertFalse("another key does not see it", resource("face.tiger4", BaseResource.ResourceType.ONLINE).isAvailable(context));

        final Bitmap[] loaded = new Bitmap[1];
        res.loadBitmap(context, new OnlineResource.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap b) {
                loaded[0] = b;
            }

            @Override
            public void onFailed() {
            }
        });
        assertEquals(4, loaded[0].getWidth());
    }

    @Test
    public void bundledAndUntypedItemsAreAvailableButFilteredOnesAreNot() {
        assertTrue(resource("a", BaseResource.ResourceType.ASSERT).isAvailable(context));
        assertTrue(resource("b", null).isAvailable(context));
        assertTrue(resource("c", BaseResource.ResourceType.CACHE).isAvailable(context));
        assertFalse(resource("d", BaseResource.ResourceType.FILTERED).isAvailable(context));
    }

    @Test
    public void loadingAnUntypedItemFails() {
        final boolean[] failed = new boolean[1];
        resource("e", null).loadBitmap(context, new OnlineResource.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap b) {
            }

            @Override
            public void onFailed() {
                failed[0] = true;
            }
        });
        assertTrue(failed[0]);
    }

    /** What Bar_BMenu_Frame does on a tap on a frame that is not there yet. */
    private boolean downloadFrame(OnlineResource frame, String path, ResourceAdapter strip) throws Exception {
        strip.setDownloading(4);
        frame.setUrl(System.getProperty("content.url") + path);
        final Boolean[] result = new Boolean[1];
        final boolean[] onMainThread = new boolean[1];
        frame.download(context, new OnlineResource.DownloadCallback() {
            @Override
            public void onDownloaded(String filePath) {
                onMainThread[0] = Looper.myLooper() == Looper.getMainLooper();
                result[0] = true;
            }

            @Override
            public void onFailed() {
                onMainThread[0] = Looper.myLooper() == Looper.getMainLooper();
                result[0] = false;
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("callbacks reach the views on the main thread", onMainThread[0]);
        if (result[0]) {
            strip.setDownloadSucceed(4);
        } else {
            strip.setDownloadFailed(4);
        }
        return result[0];
    }

    private int shown(ResourceAdapter strip, int id) {
        return strip.getView(4, null, new FrameLayout(context)).findViewById(id).getVisibility();
    }

    @Test
    public void anOnlineFrameDownloadsIntoItsCacheAndBecomesAvailable() throws Exception {
        FrameSource frames = new FrameSource(context);
        OnlineResource frame4 = frames.getItem(4);
        ResourceAdapter strip = new ResourceAdapter(context, new BaseResource[]{
                frames.getItem(0), frames.getItem(1), frames.getItem(2), frames.getItem(3), frame4});
        assertFalse(frame4.isAvailable(context));
        assertEquals(View.VISIBLE, shown(strip, R.id.resource_download));

        assertTrue(downloadFrame(frame4, frame4.getAssetName().replace("_icon", ""), strip));
        assertTrue(new File(context.getFilesDir(), "material/frame.frame4/frame.frame4").isFile());
        assertTrue(frame4.isAvailable(context));
        assertEquals(View.GONE, shown(strip, R.id.resource_download));
        assertEquals(View.GONE, shown(strip, R.id.resource_progress));
        final Bitmap[] loaded = new Bitmap[1];
        new FrameSource(context).getItem(4).loadBitmap(context, new OnlineResource.BitmapCallback() {
            @Override
            public void onLoaded(Bitmap b) {
                loaded[0] = b;
            }

            @Override
            public void onFailed() {
            }
        });
        assertEquals(720, loaded[0].getWidth());
    }

    @Test
    public void aFileMissingOnTheServerFailsAndTheItemStaysToBeDownloaded() throws Exception {
        FrameSource frames = new FrameSource(context);
        OnlineResource frame5 = frames.getItem(5);
        ResourceAdapter strip = new ResourceAdapter(context, new BaseResource[]{
                frames.getItem(0), frames.getItem(1), frames.getItem(2), frames.getItem(3), frame5});
        strip.setDownloading(4);
        assertEquals(View.VISIBLE, shown(strip, R.id.resource_progress));
        assertEquals(View.GONE, shown(strip, R.id.resource_download));

        assertFalse(downloadFrame(frame5, "frame/missing.png", strip));
        assertFalse(frame5.isAvailable(context));
        assertEquals(View.VISIBLE, shown(strip, R.id.resource_download));
        assertEquals(View.GONE, shown(strip, R.id.resource_progress));
    }
}
