/*
 * Checks when an OnlineResource counts as available and how it yields a bitmap. An ONLINE item
 * needs a file named after its key in files/material/<key>. ASSERT, CACHE and untyped items are
 * available at once, while FILTERED ones are not. A RES item decodes its drawable id. Asking an
 * untyped item to load reports failure through the callback.
 */
package org.cyvirix.lib.resource;

import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OnlineResourceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets only the context, key and type, the three things these tests vary.
     */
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
        // The folder alone is not enough; the file inside it must carry the key as its name.
        assertFalse("an empty key folder is not the file", res.isAvailable(context));

        // A real 4x4 PNG is written so that the later decode has a known width to check.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(new File(keyDir, "face.tiger3"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        assertTrue(res.isAvailable(context));
        // The lookup path follows the key, so face.tiger4 looks in a folder that was never made.
        assertFalse("another key does not see it", resource("face.tiger4", BaseResource.ResourceType.ONLINE).isAvailable(context));

        // Editors.load decodes the saved file, giving back the width of 4 written above.
        assertEquals(4, load(res).getWidth());
    }

    @Test
    public void bundledAndUntypedItemsAreAvailableButFilteredOnesAreNot() {
        assertTrue(resource("a", BaseResource.ResourceType.ASSERT).isAvailable(context));
        assertTrue(resource("b", null).isAvailable(context));
        assertTrue(resource("c", BaseResource.ResourceType.CACHE).isAvailable(context));
        assertFalse(resource("d", BaseResource.ResourceType.FILTERED).isAvailable(context));
    }

    @Test
    public void resourceItemLoadsItsDrawable() {
        OnlineResource res = resource("f", BaseResource.ResourceType.RES);
        res.setResId(com.zalvira.facemorphing.makerapp.jh8.R.drawable.camera_shutter);
        // Both sides decode the same drawable with the same resources, so the check holds at any
        // screen density.
        assertEquals(BitmapFactory.decodeResource(context.getResources(), com.zalvira.facemorphing.makerapp.jh8.R.drawable.camera_shutter).getWidth(),
                res.getLocalBitmap().getWidth());
    }

    @Test
    public void loadingAnUntypedItemFails() {
        // A one-element array lets the anonymous callback set a flag that the test method can
        // read.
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
        // Checked straight after the call, so the failure must be reported before loadBitmap
        // returns.
        assertTrue(failed[0]);
    }
}
