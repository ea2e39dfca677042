/*
 * Loads the catalogues of faces, face-off stickers and filters and checks lookups by key. A
 * bundled entry loads as a picture of known width, an entry still to be downloaded has only its
 * icon and is not available, and an unknown key gives null.
 */
package com.zalvira.facemorphing.makerapp.face.resource;

import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.cyvirix.filter.resource.AnimalResource;
import org.cyvirix.lib.async.FilterType;
import org.cyvirix.lib.resource.BaseResource;
import org.cyvirix.lib.resource.OnlineResource;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aFaceOrStickerFoundByKeyIsBundledOrToBeDownloaded() {
        PressFaceResourceProvider faces = new PressFaceResourceProvider(context);
        // Faces are loaded before any lookup by name.
        faces.loadFaces();
        OnlineResource tiger1 = faces.findFaceByName("face.big.tiger.tiger1");
        assertEquals(BaseResource.ResourceType.ASSERT, tiger1.getType());
        // A face of the bundled type is decoded from assets; tiger1 is 720 px wide.
        assertEquals(720, load(tiger1).getWidth());
        OnlineResource tiger3 = faces.findFaceByName("face.big.tiger.tiger3");
        assertEquals("face/big/tiger/tiger3_icon.jpg", tiger3.getAssetName());
        // tiger3 names only its icon asset and reports unavailable until downloaded.
        assertFalse(tiger3.isAvailable(context));
        assertNull(faces.findFaceByName("face.none"));

        FaceOffSource stickers = new FaceOffSource(context);
        // A null category loads the whole sticker list, 59 entries.
        stickers.loadCategory(null);
        assertEquals(59, stickers.getSize());
        // faceoff.cat.02 loads as a picture 360 px wide.
        assertEquals(360, load((OnlineResource) stickers.findByName("faceoff.cat.02")).getWidth());
        // faceoff.cat.01 is of the online type, to be downloaded.
        assertEquals(BaseResource.ResourceType.ONLINE, ((OnlineResource) stickers.findByName("faceoff.cat.01")).getType());

        FilterSource filters = new FilterSource(context);
        assertEquals(10, filters.getSize());
        // Position 9, the tenth and last filter, is the Kelvin filter.
        AnimalResource kelvin = (AnimalResource) filters.getResource(9);
        assertEquals(FilterType.KELVIN, kelvin.getFilterType());
        assertEquals("Kelvin", kelvin.getName());
    }
}
