/*
 * Runs face join through its three screens: the home with its scenes, the join screen and the
 * terms screen. Setup writes a plain green 400x400 PNG to the cache directory, installs a package
 * named for Instagram and opens the home. pickThePhoto answers the home's pending gallery pick and
 * opens the join screen it starts, and share sends the result to Instagram and decodes it back
 * through the content resolver. Tests cover supplying a photo, joining a listed user, the limit on
 * joins per scene, a missing Instagram, a join screen started without its extras, and a user list
 * the server cannot give.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.facejoin;

import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.forgetFileProviderRoots;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.plain;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalvira.facemorphing.makerapp.jh8.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.cyvirix.lib.prefs.PrefsHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Face join through its three screens: the photo is supplied from the gallery as a file,
 * users come from the stand-in content server (stubs/www/content/facejoin), Instagram is installed
 * and the share to it is read back through the FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceJoinTest {
    /**
     * One flat colour, so any sample inside the photo's area can be checked against it.
     */
    private static final int PHOTO = Color.rgb(40, 200, 60);
    private final Application app = RuntimeEnvironment.getApplication();
    private FaceJoinHomeActivity home;
    /**
     * Kept so tests can pause, resume or destroy the join screen after pickThePhoto.
     */
    private ActivityController<FaceJoinActivity> joinScreen;
    private Uri photo;

    @Before
    public void openTheHomeWithAPhotoAndInstagram() throws Exception {
        File file = new File(app.getCacheDir(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        // 400x400 at PNG quality 100, lossless, so the photo's own pixels stay exactly PHOTO.
        plain(400, 400, PHOTO).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        photo = Uri.fromFile(file);
        // Only a package name is needed for the package manager to report Instagram installed.
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.getPackageManager()).installPackage(instagram);
        home = Robolectric.buildActivity(FaceJoinHomeActivity.class).setup().get();
        // Runs after the home is built; the provider's cached roots are cleared before any share.
        forgetFileProviderRoots();
    }

    /** Answers the gallery pick of the home screen and opens the join screen it starts. */
    private FaceJoinActivity pickThePhoto() throws Exception {
        // Expects the home to have already started a gallery pick for result; it fails if none is
        // pending.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent start = shadowOf(home).getNextStartedActivity();
        // The join screen is built from the intent the home started, so its extras are exactly
        // what the home passed.
        joinScreen = Robolectric.buildActivity(FaceJoinActivity.class, start).setup();
        final FaceJoinActivity join = joinScreen.get();
        // The photo loads off the main thread; the join screen is handed back only once img_pic1
        // shows it.
        waitFor(() -> ((ImageView) join.findViewById(R.id.img_pic1)).getDrawable() != null);
        return join;
    }

    /** Shares to Instagram and decodes the saved picture the share hands on. */
    private Bitmap share(FaceJoinActivity join) throws Exception {
        join.findViewById(R.id.layout_share).performClick();
        // Runs the main looper's pending work so the share's send intent has been started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent send = shadowOf(join).getNextStartedActivity();
        assertEquals("com.instagram.android", send.getPackage());
        InputStream in = app.getContentResolver().openInputStream(
                (Uri) send.getParcelableExtra(Intent.EXTRA_STREAM));
        Bitmap saved = BitmapFactory.decodeStream(in);
        in.close();
        // Every shared picture is 640 px wide, whatever the photo's size.
        assertEquals(640, saved.getWidth());
        return saved;
    }

    /**
     * Each channel must be within 11 of the expected value: for PHOTO (40, 200, 60), an actual
     * (45, 195, 60) passes, while a red of 52 fails since 12 is not below 12.
     */
    private static void assertColor(Bitmap b, int x, int y, int expected) {
        int actual = b.getPixel(x, y);
        String at = x + "," + y + ": " + Integer.toHexString(actual);
        assertTrue(at, Math.abs(Color.red(actual) - Color.red(expected)) < 12);
        assertTrue(at, Math.abs(Color.green(actual) - Color.green(expected)) < 12);
        assertTrue(at, Math.abs(Color.blue(actual) - Color.blue(expected)) < 12);
    }

    @Test
    public void aPhotoSuppliedInASceneIsSharedBehindTheScenesMaskOnceTheTermsAreAccepted() throws Exception {
        // The first scene's supply button must lead to a join screen for property supply and scene
        // kissme.
        home.findViewById(R.id.scene1supply).performClick();
        FaceJoinActivity join = pickThePhoto();
        assertEquals("supply", join.getIntent().getStringExtra("property"));
        assertEquals("kissme", join.getIntent().getStringExtra("scene"));

        // unaccepted terms: the share asks for them and opens the explanation screen
        join.findViewById(R.id.layout_share).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the question opens the explanation screen, which is then built from the intent
        // the join screen started.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent exp = shadowOf(join).getNextStartedActivity();
        FaceJoinExpActivity terms = Robolectric.buildActivity(FaceJoinExpActivity.class, exp).setup().get();
        terms.findViewById(R.id.exp_accept_layout).performClick();
        assertTrue(terms.isFinishing());
        // Pausing and resuming the join screen stands in for coming back from the terms screen.
        joinScreen.pause().resume();

        Bitmap saved = share(join);
        // The left sample (x = 100) must show the mask colour, the right one and the bottom row
        // the photo.
        assertColor(saved, 100, 300, Color.rgb(0xC2, 0x18, 0x5B));
        assertColor(saved, 500, 300, PHOTO);
        assertColor(saved, 500, 630, PHOTO);
        // A successful supply share records a count of "1" under the scene's preference file.
        assertEquals("1", PrefsHelper.getString(app, "facejoin_kissme", "supply"));
    }

    @Test
    public void joiningAListedUserDownloadsTheirPictureAndSharesItBesideThePhotoWithTheirWatermark() throws Exception {
        home.findViewById(R.id.scene2join).performClick();
        ListView users = ShadowDialog.getLatestDialog().findViewById(R.id.userList);
        assertEquals(3, users.getAdapter().getCount());
        users.getAdapter().getView(0, null, users).findViewById(R.id.joinuser).performClick();
        // Picking the user starts a download on a worker; the test waits until the home has
        // started the gallery pick for result.
        waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        assertEquals("1", PrefsHelper.getString(app, "facejoin_justjoin", "join"));

        FaceJoinActivity join = pickThePhoto();
        assertEquals("mia_joins", join.getIntent().getStringExtra("userid"));
        Bitmap saved = share(join);
        assertColor(saved, 100, 300, PHOTO);
        assertColor(saved, 500, 300, Color.rgb(0xFF, 0x98, 0x00));
        // the strip (166,117,73) at alpha 220 over the photo
        assertColor(saved, 300, 632, Color.rgb(149, 128, 71));
    }

    @Test
    public void onceTheJoinsOfASceneAreUsedUpOnlyASupplyIsOffered() throws Exception {
        // A stored join count of 4 for cutepets makes the user's join hit the limit dialog.
        PrefsHelper.putString(app, "facejoin_cutepets", "join", "4");
        home.findViewById(R.id.scene3join).performClick();
        ListView users = ShadowDialog.getLatestDialog().findViewById(R.id.userList);
        users.getAdapter().getView(1, null, users).findViewById(R.id.joinuser).performClick();
        AlertDialog limit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.warning_failed_timeslimit), shadowOf(limit).getTitle());
        // Accepting the limit dialog leads to a gallery pick, and the join screen then opens for a
        // supply instead of a join.
        limit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        FaceJoinActivity join = pickThePhoto();
        assertEquals("supply", join.getIntent().getStringExtra("property"));
        assertEquals("cutepets", join.getIntent().getStringExtra("scene"));
    }

    @Test
    public void withoutInstagramTheShareOnlySaysSo() throws Exception {
        shadowOf(app.getPackageManager()).removePackage("com.instagram.android");
        home.findViewById(R.id.scene2supply).performClick();
        FaceJoinActivity join = pickThePhoto();
        // Clears earlier starts so the null check below sees only what the share started.
        shadowOf(join).clearNextStartedActivities();
        join.findViewById(R.id.layout_share).performClick();
        assertEquals(app.getString(R.string.warning_no_installed_instagram), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(join).getNextStartedActivity());
    }

    @Test
    public void aJoinScreenStartedWithoutThePhotoOrTheSceneClosesCleanly() {
        // Has the property and scene but no "uri": the screen must toast and finish.
        joinScreen = Robolectric.buildActivity(FaceJoinActivity.class,
                new Intent().putExtra("property", "supply").putExtra("scene", "kissme")).setup();
        assertEquals(app.getString(R.string.warning_no_image), ShadowToast.getTextOfLatestToast());
        assertTrue(joinScreen.get().isFinishing());
        joinScreen.destroy();
        // a screen that finishes in onCreate goes straight to onDestroy, as Android does it
        Robolectric.buildActivity(FaceJoinActivity.class, new Intent().putExtra("uri", photo.toString())).create().destroy();
    }

    @Test
    public void aUserListTheServerCannotGiveClosesTheHome() {
        String contentUrl = System.getProperty("content.url");
        System.setProperty("content.url", contentUrl + "missing/");
        try {
            home.findViewById(R.id.scene1join).performClick();
        } finally {
            System.setProperty("content.url", contentUrl);
        }
        assertEquals(app.getString(R.string.warning_failed_getfacejoin), ShadowToast.getTextOfLatestToast());
        // The failure toast appears exactly once, and the home finishes.
        assertEquals("said once", 1, ShadowToast.shownToastCount());
        assertTrue(home.isFinishing());
    }
}
