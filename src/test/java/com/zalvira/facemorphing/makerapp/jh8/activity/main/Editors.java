package com.zalvira.facemorphing.makerapp.jh8.activity.main;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.ShareActivity;

import org.cyvirix.lib.storage.BitmapStorage;
import org.robolectric.Robolectric;

import java.time.Duration;

/** What the editor tests do as a user would: open an editor on the crop's face.jpg, tap, save. */
final class Editors {
    private Editors() {
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Stores a plain face.jpg of that colour, as the crop hands it over, and opens the editor. */
    static <A extends Activity> A editorOnTheCroppedFace(Class<A> editor, int color) {
        Bitmap face = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        face.eraseColor(color);
        BitmapStorage.saveBitmap("face.jpg", face);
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

    /** Save, past the ad rotation (a house full-screen ad is closed), to the saved picture. */
    static Bitmap save(Activity editor) throws Exception {
        tap(editor, R.id.layout_share);
        for (int i = 0; i < 100; i++) {
            idle(50);
            Intent intent;
            while ((intent = shadowOf(editor).getNextStartedActivity()) != null) {
                String name = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
                if (name.equals(ShareActivity.class.getName())) {
                    return BitmapFactory.decodeFile(Uri.parse(intent.getStringExtra("uri")).getPath());
                }
                if (name.contains(".Ads.activity.FullScreenAd")) {
                    shadowOf(editor).receiveResult(intent, Activity.RESULT_CANCELED, null);
                }
            }
            Thread.sleep(20);
        }
        fail("no share screen");
        return null;
    }
}
