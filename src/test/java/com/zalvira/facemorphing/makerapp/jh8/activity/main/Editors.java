package com.zalvira.facemorphing.makerapp.jh8.activity.main;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.ShareActivity;

import org.cyvirix.lib.resource.OnlineResource;
import org.cyvirix.lib.storage.BitmapStorage;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests do as a user would: open an editor on the crop's face.jpg, tap, save; and what
 * they share: waits, gallery pictures, the next screen, a catalogue item's bitmap.
 */
public final class Editors {
    private Editors() {
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets worker threads (picture loads, filters, downloads) report until done says so. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue(done.getAsBoolean());
    }

    public static Bitmap plain(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A picture as a gallery hands it over: a content:// uri. */
    public static Uri galleryPicture(int id, Bitmap picture) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] data = out.toByteArray();
        Uri uri = Uri.parse("content://media/external/images/media/" + id);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(data));
        return uri;
    }

    /** Each test has its own external storage; the FileProvider keeps the first one's paths. */
    public static void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** A catalogue item's bitmap, or null when it fails. */
    public static Bitmap load(OnlineResource res) {
        final Bitmap[] loaded = new Bitmap[1];
        res.loadBitmap(RuntimeEnvironment.getApplication(), new OnlineResource.BitmapCallback() {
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

    /** Stores a plain face.jpg of that colour, as the crop hands it over, and opens the editor. */
    static <A extends Activity> A editorOnTheCroppedFace(Class<A> editor, int color) {
        BitmapStorage.saveBitmap("face.jpg", plain(720, 720, color));
        A screen = Robolectric.buildActivity(editor).setup().get();
        idle(300); // face.jpg is read 200 ms after the first resume
        return screen;
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    static void tapItem(View bar, int position) {
        AdapterView<?> list = bar.findViewById(R.id.horizontalListView2);
        list.performItemClick(null, position, position);
    }

    /**
     * The screen `from` starts next, past the recommend pop-ups; a house full-screen ad on the way
     * is closed, as the user would.
     */
    public static Intent nextScreen(Activity from, Class<? extends Activity> screen) throws Exception {
        for (int i = 0; i < 100; i++) {
            idle(50);
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
                if (name.equals(screen.getName())) {
                    return intent;
                }
                if (name.contains(".Ads.activity.FullScreenAd")) {
                    shadowOf(from).receiveResult(intent, Activity.RESULT_CANCELED, null);
                }
            }
            Thread.sleep(20);
        }
        fail("no " + screen.getSimpleName());
        return null;
    }

    /** Save, past the ad rotation, to the saved picture. */
    static Bitmap save(Activity editor) throws Exception {
        tap(editor, R.id.layout_share);
        Intent share = nextScreen(editor, ShareActivity.class);
        return BitmapFactory.decodeFile(Uri.parse(share.getStringExtra("uri")).getPath());
    }
}
