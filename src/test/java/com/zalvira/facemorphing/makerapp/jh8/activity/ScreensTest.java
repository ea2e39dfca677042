/*
 * Drives the app's real screens under Robolectric with native graphics: Home's tiles, update
 * dialog and promo slot, the chooser that leads from a gallery or camera picture to crop or to
 * Face Off, the in-app camera's shutter, the crop's move tools and accept, and the share screen's
 * send to Instagram. Test pictures are generated red/blue bitmaps, and saved faces are checked by
 * size and by sorting sampled pixels into red, blue or black with nearest. The shadow camera
 * returns whatever the static frame holds, so a test must set frame before pressing the shutter.
 * Each test starts with the "rate" preference set and the FileProvider root cache cleared, and
 * ends with the application's face bitmap reset to null.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity;

import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.forgetFileProviderRoots;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.galleryPicture;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.idle;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.nextScreen;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.facemorphing.makerapp.jh8.Ads.holder.AdHolder;
import com.zalvira.facemorphing.makerapp.jh8.Ads.manager.AdManager;
import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.RetrofitClient;
import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.model.AdFlags;
import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.model.AdResponse;
import com.zalvira.facemorphing.makerapp.jh8.Ads.util.AdStorage;
import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceBlendActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceGradientActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceOffActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.main.FaceSplitActivity;
import com.zalvira.facemorphing.makerapp.jh8.application.InstaFaceApplication;

import org.cyvirix.lib.bitmap.output.save.SaveDirectory;
import org.cyvirix.lib.bitmap.output.save.SaveDoneListener;
import org.cyvirix.lib.bitmap.output.save.SaveToSD;
import org.cyvirix.lib.prefs.PrefsHelper;
import org.cyvirix.lib.storage.BitmapStorage;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;

/**
 * The photo's way from Home to an editor, and the share screen, through the
 * real screens with the stand-in server; ads never fill, house full-screen ads are closed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ScreensTest.ShadowShootingCamera.class)
public class ScreensTest {
    /**
     * Used for preferences, granted permissions, the package manager and the content resolver; the
     * cast is never used for an instance call here.
     */
    private final InstaFaceApplication app = (InstaFaceApplication) RuntimeEnvironment.getApplication();

    /** The device's camera: it focuses at once, and a shot hands over frame as its JPEG. */
    @Implements(Camera.class)
    public static class ShadowShootingCamera extends ShadowCamera {
        /**
         * Static, so one frame serves every camera instance; it stays null until a test assigns it
         * and keeps its value for later tests.
         */
        static byte[] frame;
        /**
         * The Camera being shadowed, handed back to the callbacks as the camera that produced the
         * event.
         */
        @RealObject private Camera camera;

        /**
         * Reports a successful focus at once on the calling thread, so a shot taken after focusing
         * happens within the same click.
         */
        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            callback.onAutoFocus(true, camera);
        }

        /**
         * Ignores the shutter and raw callbacks and passes frame straight to the JPEG callback,
         * synchronously.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(frame, camera);
        }
    }

    /**
     * Stores the "rate" preference as notLiked=true and empties the FileProvider's path cache, so
     * content uris resolve against this test's external storage.
     */
    @Before
    public void declinedTheRatePrompt() throws Exception {
        PrefsHelper.putString(app, "rate", "notLiked", "true");
        forgetFileProviderRoots();
    }

    /**
     * The face bitmap is static application state; clearing it stops a bitmap handed over in one
     * test from reaching the next.
     */
    @After
    public void noFaceBitmapLeft() {
        InstaFaceApplication.setFaceBitmap(null);
    }

    /** A picture of left half red, right half blue. */
    private static Bitmap redBlue(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Canvas canvas = new Canvas(bitmap);
        // Only the right half from w / 2 is painted blue: for w = 300, columns 0..149 stay red and
        // 150..299 turn blue; with an odd width the extra column goes to blue.
        canvas.clipRect(w / 2, 0, w, h);
        canvas.drawColor(Color.BLUE);
        return bitmap;
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 95 JPEG is lossy, so decoded colours are close to but not exactly red and blue;
        // this is why checks go through nearest.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /**
     * Concatenates every TextView's text depth-first, each followed by "|"; views that are neither
     * text nor groups add nothing, and an empty group gives "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    @Test
    public void j1HomeShowsItsTilesAndOffersTheNewerVersion() throws Exception {
        // Waits until the start's version check has answered, then clears updateShown so the final
        // assertion proves this Home set it.
        waitFor(() -> AdManager.hasServerVersion); // the start's version check (stubs/www/config/.../Version: 2)
        AdFlags.updateShown = false;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        int[] tiles = {R.id.layout_faceoff, R.id.layout_face, R.id.layout_splitface, R.id.layout_faceblend, R.id.layout_facepart};
        for (int tile : tiles) {
            assertTrue(home.findViewById(tile).isShown());
        }
        // The update dialog is expected to be the most recently shown dialog once setup has
        // finished.
        Dialog update = ShadowDialog.getLatestDialog();
        String shown = texts(update.getWindow().getDecorView());
        // The gathered texts serve as the failure message, so a mismatch prints everything the
        // dialog showed.
        assertTrue(shown, shown.contains("New Version 2 Available"));
        assertTrue(shown, shown.contains(home.getString(R.string.getUpdateData)));
        assertTrue(AdFlags.updateShown);
    }

    @Test
    public void homeReadsThePromoListBackFromItsCacheWhenTheServerIsDown() throws Exception {
        // Writes a cached promo list first, with one item and one full-screen ad, so there is
        // something for Home to fall back on.
        File cache = AdStorage.getCacheFile(app);
        AdStorage.writeCache(cache, "{\"items\":[{\"imagePath\":\"cached.png\",\"link\":\"http://promo.example/c\"}],"
                + "\"fullscreenAds\":[{\"imagePath\":\"full.png\",\"link\":\"http://promo.example/f\"}]}");
        // The static retrofit field is nulled both before Home starts and in finally, around the
        // change of config.url.
        Field client = RetrofitClient.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        String configUrl = System.getProperty("config.url");
        // Binding port 0 gets a free port; closing it at once leaves nothing listening there, so
        // connecting to config.url is refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        try {
            client.set(null, null);
            System.setProperty("config.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
            // Nulled so waitFor only succeeds on the response produced by this Home start.
            AdHolder.response = null;
            Robolectric.buildActivity(HomeActivity.class).setup();
            waitFor(() -> AdHolder.response != null);
        } finally {
            client.set(null, null);
            System.setProperty("config.url", configUrl);
        }
        // Both lists must match the cache JSON: items feed response, fullscreenAds feed loadedAd.
        assertEquals("cached.png", AdHolder.response.getItems().get(0).getImagePath());
        assertEquals("full.png", AdHolder.loadedAd.get(0).getImagePath());
    }

    @Test
    public void thePromoSlotGoesOnWhenALaterPromoListIsShorter() throws Exception {
        // Nulled so the waitFor below only succeeds on the list fetched by this Home.
        AdHolder.response = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> AdHolder.response != null); // the stand-in's two promos
        ImageView promo = home.findViewById(R.id.promo_button_image);
        idle(4000); // the slot's first turn: the second promo
        // The promo image loads off the main thread, so the test waits for the drawable instead of
        // asserting right away.
        waitFor(() -> promo.getDrawable() != null);
        // a later answer with a single promo, while the slot is at the second
        AdHolder.response = new com.google.gson.Gson().fromJson(
                "{\"items\":[{\"imagePath\":\"promo1.png\",\"link\":\"http://promo.example/one\"}]}", AdResponse.class);
        // The click comes while the slot still points at the second promo, but the new list has
        // only one; the started link must be that one.
        home.findViewById(R.id.llPromo).performClick();
        assertEquals("http://promo.example/one", shadowOf(home).getNextStartedActivity().getDataString());
        // Clearing the drawable means the next waitFor passes only if the slot shows a picture
        // again on its next turn.
        promo.setImageDrawable(null);
        idle(4000);
        waitFor(() -> promo.getDrawable() != null);
    }

    @Test
    public void j2ATileOpensTheChooserAndTheGalleryOrCameraPictureGoesToCropOrFaceOff() throws Exception {
        // Each tile opens the chooser dialog, whose gallery and camera buttons are clicked through
        // ShadowDialog.getLatestDialog().
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A 300x300 gallery picture registered under media id 7; later the camera photo is
        // 300x400, so the heights tell them apart.
        Uri picture = galleryPicture(7, redBlue(300, 300));

        home.findViewById(R.id.layout_splitface).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_gallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Delivers the pick result to Home, which must start CropFaceActivity with the picture's
        // uri and the split tile's mode.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent crop = nextScreen(home, CropFaceActivity.class);
        assertEquals(picture.toString(), crop.getStringExtra("uri"));
        assertEquals("FACE_SPLIT", crop.getStringExtra("mode"));

        // Unlike the split tile, Face Off takes the gallery picture straight to its editor, with
        // no crop in between.
        home.findViewById(R.id.layout_faceoff).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_gallery).performClick();
        pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(picture.toString(), nextScreen(home, FaceOffActivity.class).getStringExtra("uri"));

        // no camera app on this device: the in-app camera, for the chosen mode
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permissions granted and no camera app resolvable, the face-part tile's camera
        // choice opens CameraActivity in FACE_MASK mode.
        home.findViewById(R.id.layout_facepart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_camera).performClick();
        assertEquals("FACE_MASK", nextScreen(home, CameraActivity.class).getStringExtra("mode"));

        // with a camera app: it writes the photo where Home asks, and the photo goes to Crop
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A ResolveInfo registered for ACTION_IMAGE_CAPTURE makes the package manager report a
        // camera app, which switches Home to the external capture path.
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        home.findViewById(R.id.layout_face).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_camera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme()); // Android 7+ refuses to hand out a file:// uri
        // The test writes the photo itself to the EXTRA_OUTPUT uri, as the camera app would;
        // 300x400 differs from the 300x300 gallery picture.
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(jpeg(redBlue(300, 400)));
        }
        // No data intent comes back, so Home has to read the photo from the output uri it chose.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        crop = nextScreen(home, CropFaceActivity.class);
        assertEquals("FACE_GRADIENT", crop.getStringExtra("mode"));
        // A height of 400 proves the crop's uri is a file path holding the captured photo, not the
        // gallery picture.
        assertEquals(400, BitmapFactory.decodeFile(Uri.parse(crop.getStringExtra("uri")).getPath()).getHeight());
    }

    @Test
    public void j3TheShutterSavesASquareFaceAndOpensTheModesEditor() throws Exception {
        // Registers camera 0 as back-facing before the screen opens, so the activity has a camera
        // to find.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowShootingCamera.frame = jpeg(redBlue(640, 480)); // a landscape sensor frame
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent().putExtra("mode", "FACE_GRADIENT")).setup().get();

        // Through the shadow, focus and capture both finish inside this click; the rest runs on a
        // worker, which nextScreen waits for.
        camera.findViewById(R.id.camera_shutter).performClick();
        // the shot is processed on a worker thread
        Intent editor = nextScreen(camera, FaceGradientActivity.class);
        assertNotNull(editor);
        Bitmap face = BitmapStorage.readBitmap("face.jpg");
        // The 640x480 frame comes out as a 720x720 square face.
        assertEquals(720, face.getWidth());
        assertEquals(720, face.getHeight());
        // turned upright: the frame's left (red) half is now on top
        assertEquals(Color.RED, nearest(face.getPixel(360, 100)));
        // x = 360 is the middle column; y = 100 sits near the top, y = 620 near the bottom.
        assertEquals(Color.BLUE, nearest(face.getPixel(360, 620)));
        // After handing off to the editor, the camera screen has finished itself.
        assertTrue(camera.isFinishing());
    }

    /**
     * Picks whichever of red, blue or black is closest by distance; ties keep the earlier colour.
     * For a pixel (250, 10, 5) the distances are 20 to red, 510 to blue and 265 to black, so RED.
     */
    private static int nearest(int pixel) {
        int[] colors = {Color.RED, Color.BLUE, Color.BLACK};
        int best = 0;
        for (int i = 1; i < colors.length; i++) {
            if (distance(pixel, colors[i]) < distance(pixel, colors[best])) {
                best = i;
            }
        }
        return colors[best];
    }

    /**
     * Sum of absolute differences of the red, green and blue channels, from 0 to 765; alpha is
     * ignored.
     */
    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    @Test
    public void j4TheEditToolsMoveThePictureAndAcceptSavesTheFaceAndOpensTheEditor() throws Exception {
        Uri picture = galleryPicture(7, redBlue(400, 400));
        CropFaceActivity crop = Robolectric.buildActivity(CropFaceActivity.class, new Intent()
                .putExtra("uri", picture.toString()).putExtra("mode", "FACE_BLEND")).setup().get();
        // The crop loads the picture off the main thread; the move tools are only clicked once it
        // is shown.
        waitFor(() -> ((ImageView) crop.findViewById(R.id.img_pic)).getDrawable() != null);
        ViewGroup tools = crop.findViewById(R.id.ImageLayout);
        // Child 6 of ImageLayout is found by position alone, so reordering that layout changes
        // which tool is clicked; three clicks move the picture 30 px.
        for (int i = 0; i < 3; i++) {
            tools.getChildAt(6).performClick(); // edit_right: 10 px to the right
        }
        // Lets the moves' posted work run before accept reads the picture's position.
        idle(500);

        crop.findViewById(R.id.layout_accept).performClick();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission answer is delivered by calling onRequestPermissionsResult directly with
        // request code 3 and both permissions granted.
        crop.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(nextScreen(crop, FaceBlendActivity.class));

        Bitmap face = BitmapStorage.readBitmap("face.jpg");
        assertEquals(720, face.getWidth());
        // Samples along the middle row: black at the left edge, red just right of centre, blue
        // near the right edge.
        assertEquals(Color.BLACK, nearest(face.getPixel(10, 360))); // uncovered by the move
        assertEquals(Color.RED, nearest(face.getPixel(380, 360)));
        assertEquals(Color.BLUE, nearest(face.getPixel(700, 360)));
    }

    @Test
    public void cropWithoutAUriCropsThePickedBitmapForTheChosenMode() throws Exception {
        // a gallery that hands back only a bitmap: Home sends no "uri"
        InstaFaceApplication.setFaceBitmap(redBlue(200, 200));
        // No "uri" extra, so the crop must take the picture from the application's face bitmap set
        // just above.
        ActivityController<CropFaceActivity> screen = Robolectric.buildActivity(CropFaceActivity.class,
                new Intent().putExtra("mode", "FACE_SPLIT")).setup();
        CropFaceActivity crop = screen.get();
        screen.pause().stop().restart().start().resume(); // to the phone's home screen and back
        // The picture is still shown after the stop/restart cycle.
        assertNotNull(((ImageView) crop.findViewById(R.id.img_pic)).getDrawable());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Permissions are granted before accept, so the crop goes on to the split editor without a
        // separate permission answer.
        crop.findViewById(R.id.layout_accept).performClick();
        assertNotNull(nextScreen(crop, FaceSplitActivity.class));
    }

    @Test
    public void faceOffKeepsTheFaceBitmapItIsHandedAndCameraWithoutAModeClosesCleanly() {
        Bitmap picked = redBlue(200, 100);
        InstaFaceApplication.setFaceBitmap(picked);
        Robolectric.buildActivity(FaceOffActivity.class).setup();
        // The handed bitmap is still usable once Face Off is set up, and face.jpg keeps its 200 px
        // width.
        assertFalse(picked.isRecycled());
        assertEquals(200, BitmapStorage.readBitmap("face.jpg").getWidth());

        // CameraActivity without a "mode" extra is created and destroyed; the test passes as long
        // as neither step throws.
        Robolectric.buildActivity(CameraActivity.class).create().destroy();
    }

    @Test
    public void j12ShareShowsTheSavedPictureAndSendsItToInstagram() throws Exception {
        // an editor's save: SaveToSD writes the picture and hands its uri to the share screen
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener hand the uri out.
        Uri[] saved = new Uri[1];
        // The share screen is built from saved[0] right after this call, so the test relies on
        // onSaveDone having run by then.
        SaveToSD.saveImage(editor, redBlue(320, 240), SaveDirectory.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG,
                new SaveDoneListener() {
                    public void onSaveFail(Exception ex) {
                        fail(ex.toString());
                    }

                    public void onSaveDone(String filename, Uri uri) {
                        saved[0] = uri;
                    }
                });
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("uri", saved[0].toString())).setup().get();
        Bitmap shown = ((android.graphics.drawable.BitmapDrawable)
                ((ImageView) share.findViewById(R.id.img_share)).getDrawable()).getBitmap();
        // The share screen shows the saved 320x240 picture at full width.
        assertEquals(320, shown.getWidth());

        share.findViewById(R.id.ly_instagram).performClick();
        Intent send = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content uri; reading it back through the resolver gives the saved
        // picture's 240 px height.
        assertEquals("content", stream.getScheme());
        try (java.io.InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertEquals(240, BitmapFactory.decodeStream(in).getHeight());
        }
    }
}
