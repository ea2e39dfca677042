package com.zalvira.facemorphing.makerapp.face.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import org.cyvirix.filter.resource.AnimalResource;
import org.cyvirix.lib.async.FilterType;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.resource.manager.ResourceProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Bitmap load(OnlineResource res) {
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
        return loaded[0];
    }

    @Test
    public void aFaceOrStickerFoundByKeyIsBundledOrToBeDownloaded() {
        PressFaceResourceProvider faces = new PressFaceResourceProvider(context);
        faces.loadFaces();
        OnlineResource tiger1 = faces.findFaceByName("face.big.tiger.tiger1");
        assertEquals(BaseResource.ResourceType.ASSERT, tiger1.getType());
        assertEquals(720, load(tiger1).getWidth());
        OnlineResource tiger3 = faces.findFaceByName("face.big.tiger.tiger3");
        assertEquals("face/big/tiger/tiger3_icon.jpg", tiger3.getAssetName());
        assertFalse(tiger3.isAvailable(context));
        assertNull(faces.findFaceByName("face.none"));

        FaceOffSource stickers = new FaceOffSource(context);
        stickers.loadCategory(null);
        assertEquals(59, stickers.getSize());
        assertEquals(360, load((OnlineResource) stickers.findByName("faceoff.cat.02")).getWidth());
        assertEquals(BaseResource.ResourceType.ONLINE, ((OnlineResource) stickers.findByName("faceoff.cat.01")).getType());

        FilterSource filters = new FilterSource(context);
        assertEquals(10, filters.getSize());
        AnimalResource kelvin = (AnimalResource) filters.getResource(9);
        assertEquals(FilterType.KELVIN, kelvin.getFilterType());
        assertEquals("Kelvin", kelvin.getName());
    }

    @Test
    public void everyPathTheCatalogueNamesIsBundledOrOnTheContentServer() throws Exception {
        FaceResourceProvider eyes = new FaceResourceProvider(context);
        eyes.loadFaces();
        PressFaceResourceProvider faces = new PressFaceResourceProvider(context);
        faces.loadFaces();
        FaceOffSource stickers = new FaceOffSource(context);
        stickers.loadCategory(null);
        List<OnlineResource> items = new ArrayList<OnlineResource>();
        for (ResourceProvider provider : new ResourceProvider[]{eyes, faces, stickers,
                new FrameSource(context), new MaskSource(context)}) {
            for (int i = 0; i < provider.getSize(); i++) {
                items.add((OnlineResource) provider.getResource(i));
            }
        }
        for (OnlineResource item : items) {
            context.getAssets().open(item.getAssetName()).close();
            if (item.getType() == BaseResource.ResourceType.ONLINE) {
                String path = item.getAssetName().replace("_icon", "");
                assertTrue(path, new File("stubs/www/content/" + path).isFile());
            } else if (item.getUrl() != null && !item.getUrl().isEmpty()) {
                assertNotNull(item.getKey(), load(item));
            }
        }
    }
}
