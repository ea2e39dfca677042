/*
 * Runs the face-off editor end to end under Robolectric, opening it on a gallery picture. The
 * sticker list and crop screens are built from the intents the editor starts, and their results
 * are handed back through the shadow activity. Saved pictures are checked pixel by pixel against
 * solid test colours and against the centres of bundled assets or served files. Robolectric starts
 * no sub-screen itself, so each one must be built, finished and passed to returnFrom before the
 * editor sees its choice. The @After hook clears the face bitmap held through the application's
 * static setter, so no test inherits another's face.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.main;

import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.galleryPicture;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.idle;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.plain;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.save;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.miribex.lib.imagezoom.ZoomBitmapDrawable;
import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.activity.CropFaceActivity;
import com.zalvira.facemorphing.makerapp.jh8.activity.list.ListFaceOffActivity;
import com.zalvira.facemorphing.makerapp.jh8.application.InstaFaceApplication;

import org.cyvirix.lib.storage.BitmapStorage;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;


/**
 * The face-off editor through its real screens, a custom animal face from the gallery through
 * the crop and materials downloaded from the stand-in content server; ads never fill.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceOffActivityTest {
    /**
     * Kept to grant storage permissions through its shadow before the crop screen accepts.
     */
    private final InstaFaceApplication app = (InstaFaceApplication) RuntimeEnvironment.getApplication();

    @After
    public void noFaceBitmapLeft() {
        InstaFaceApplication.setFaceBitmap(null);
    }


    private FaceOffActivity openWith(Uri photo) throws Exception {
        // The photo's Uri goes in as the "uri" string extra; setup() takes the activity through
        // create, start and resume, and the wait then lets the picture reach img_pic.
        FaceOffActivity faceOff = Robolectric.buildActivity(FaceOffActivity.class,
                new Intent().putExtra("uri", photo.toString())).setup().get();
        ImageView picture = faceOff.findViewById(R.id.img_pic);
        waitFor(() -> picture.getDrawable() != null);
        return faceOff;
    }

    private static int centre(Bitmap bitmap) {
        // Integer halves: a 400x300 picture gives the pixel at (200,150), a 720x540 one (360,270).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static int centreOf(String file) throws Exception {
        // Paths under stubs/ are read from the file system relative to the working directory;
        // anything else is opened as an asset of the app.
        return centre(file.startsWith("stubs/") ? BitmapFactory.decodeFile(file)
                : BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(file)));
    }

    private static Bitmap shown(ImageView view) {
        // Only for image views whose drawable is a BitmapDrawable; the cast fails otherwise.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static void assertColor(int expected, int actual) {
        // Same channel-sum tolerance as the gradient test's check, with the expected colour first
        // and the actual one second.
        int distance = Math.abs(Color.red(expected) - Color.red(actual))
                + Math.abs(Color.green(expected) - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(expected) + " != " + Integer.toHexString(actual), distance < 40);
    }

    private static AdapterView<?> animalBar(Activity editor) {
        // Item clicks go to the list view inside the bar, not to the bar itself.
        return editor.findViewById(R.id.animal_bar).findViewById(R.id.horizontalListView2);
    }

    /** The sticker button opens the list, whose first row (big animals) shows its pages. */
    private ListFaceOffActivity openStickerList(FaceOffActivity faceOff) {
        faceOff.findViewById(R.id.ly_faceoff_bottom_sticker).performClick();
        ShadowActivity.IntentForResult list = shadowOf(faceOff).getNextStartedActivityForResult();
        // The list must be started for result with request code 2. It is then built from that same
        // intent, and the idle lets the pager lay out its pages.
        assertEquals(2, list.requestCode);
        ListFaceOffActivity screen = Robolectric.buildActivity(ListFaceOffActivity.class, list.intent).setup().get();
        idle(100);
        return screen;
    }

    private static View page(ListFaceOffActivity list, int page) {
        // Index 0 is the first page of the pager, index 1 the second.
        return ((ViewGroup) list.findViewById(R.id.pager)).getChildAt(page);
    }

    /** The screen's answer, handed back to the editor as Android does. */
    private static void returnFrom(Activity screen, FaceOffActivity faceOff) {
        // A screen that has not called finish has no answer yet, so this fails here instead of
        // delivering an empty result.
        assertTrue(screen.isFinishing());
        // Delivers the screen's own intent, its result code and its data to the editor's
        // onActivityResult; the idle then gives the editor's follow-up work time to finish.
        shadowOf(faceOff).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(100);
    }


    @Test
    public void j9StickersFromTheListGoOnThePhotoWithTheFilterAndFitAndTheSaveSharesThem() throws Exception {
        FaceOffActivity faceOff = openWith(galleryPicture(21, plain(400, 300, Color.GREEN)));
        ListFaceOffActivity list = openStickerList(faceOff);
        page(list, 0).findViewById(R.id.imageView1).performClick(); // the white tiger, bundled
        returnFrom(list, faceOff);

        Bitmap first = save(faceOff);
        assertEquals(720, first.getWidth());
        assertEquals(720, first.getHeight()); // the square view; the 4:3 photo fits across it
        // The 400x300 photo scales to 720x540 in the square, leaving (720-540)/2 = 90 px margins
        // above and below, so (20,200) is on the green photo and (360,20) is in the white margin.
        assertColor(Color.GREEN, first.getPixel(20, 200));
        assertColor(Color.WHITE, first.getPixel(360, 20));
        // The saved centre is expected to show the centre of the chosen sticker's asset.
        assertColor(centreOf("faceoff/big/w_tiger.png"), centre(first));

        // the background in the square's margins: an animal, then the photo blurred
        faceOff.findViewById(R.id.ly_faceoff_bottom_bg).performClick();
        assertEquals(View.VISIBLE, faceOff.findViewById(R.id.animal_bar).getVisibility());
        // Position 2 on the animal bar is tiger1, whose centre the background must now show.
        animalBar(faceOff).performItemClick(null, 2, 2);
        ImageView background = faceOff.findViewById(R.id.img_bg);
        assertColor(centreOf("face/big/tiger/tiger1.jpg"), centre(shown(background)));
        int margin = shown(background).getPixel(360, 20); // the 720 square shows the 720 face as it is
        assertColor(margin, save(faceOff).getPixel(360, 20));
        // The edit button swaps the animal background for the blurred photo at the photo's own
        // width of 400. A solid green photo stays green when blurred, so the margin turns green.
        faceOff.findViewById(R.id.ly_faceoff_bottom_edit).performClick();
        assertEquals(400, shown(background).getWidth());
        assertColor(Color.GREEN, centre(shown(background)));
        assertColor(Color.GREEN, save(faceOff).getPixel(360, 20));

        // a second sticker over the first, the black-and-white filter, then fit to the photo
        Thread.sleep(1000); // the sticker button ignores a tap within a second of the last
        list = openStickerList(faceOff);
        page(list, 0).findViewById(R.id.imageView2).performClick(); // the panda
        returnFrom(list, faceOff);
        faceOff.findViewById(R.id.ly_faceoff_bottom_filter).performClick();
        ViewGroup toolbar = faceOff.findViewById(R.id.toolbar);
        View filters = toolbar.getChildAt(1);
        ((AdapterView<?>) filters.findViewById(R.id.horizontalListView2)).performItemClick(null, 4, 4);
        ImageView picture = faceOff.findViewById(R.id.img_pic);
        // The green photo has red 0 at the corner, so any red above 0 shows the greyed bitmap has
        // arrived. This drawable is a ZoomBitmapDrawable, so it is read directly rather than
        // through shown().
        waitFor(() -> Color.red(((ZoomBitmapDrawable) picture.getDrawable()).getBitmap().getPixel(0, 0)) > 0);
        faceOff.findViewById(R.id.ly_faceoff_bottom_filter).performClick();
        assertEquals("the filter button closes its bar", -1, toolbar.indexOfChild(filters));
        assertEquals(1, toolbar.getChildCount());
        // Square fits the output to the photo: 720 wide by 720*300/400 = 540 high, as checked
        // below.
        faceOff.findViewById(R.id.ly_faceoff_bottom_square).performClick();
        idle(100);

        Bitmap second = save(faceOff);
        assertEquals(720, second.getWidth());
        assertEquals(540, second.getHeight());
        int grey = second.getPixel(20, 20);
        // Grey means equal channels, so the pixel is compared with a colour built from its own
        // green value in all three.
        assertColor(Color.rgb(Color.green(grey), Color.green(grey), Color.green(grey)), grey);
        assertColor(centreOf("faceoff/big/panda.png"), centre(second));
    }

    @Test
    public void j10AGalleryPictureCroppedInCustomModeBecomesTheAnimalFace() throws Exception {
        FaceOffActivity faceOff = openWith(galleryPicture(22, plain(300, 300, Color.GREEN)));
        faceOff.findViewById(R.id.ly_faceoff_bottom_bg).performClick();
        animalBar(faceOff).performItemClick(null, 0, 0); // face.custom.gallery
        // Position 0 asks the gallery for a picture; the test answers the ACTION_PICK with a
        // 500x500 magenta image as if it had been chosen there.
        ShadowActivity.IntentForResult pick = shadowOf(faceOff).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri custom = galleryPicture(23, plain(500, 500, Color.MAGENTA));
        shadowOf(faceOff).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(custom));

        // The editor then starts the crop screen with the picked Uri and mode CUSTOM. That screen
        // is built from the same intent and waited on until its picture loads.
        ShadowActivity.IntentForResult crop = shadowOf(faceOff).getNextStartedActivityForResult();
        assertEquals(custom.toString(), crop.intent.getStringExtra("uri"));
        assertEquals("CUSTOM", crop.intent.getStringExtra("mode"));
        CropFaceActivity cropScreen = Robolectric.buildActivity(CropFaceActivity.class, crop.intent).setup().get();
        ImageView cropped = cropScreen.findViewById(R.id.img_pic);
        waitFor(() -> cropped.getDrawable() != null);
        // Permissions are granted just before accept, and idle(500) gives the accept's work time
        // to run before the result code is checked.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cropScreen.findViewById(R.id.layout_accept).performClick();
        idle(500);
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        returnFrom(cropScreen, faceOff);

        // The custom face shows as the 720 wide background, while face.jpg keeps the green photo
        // and the magenta picture is stored separately as customface.jpg.
        Bitmap face = shown((ImageView) faceOff.findViewById(R.id.img_bg));
        assertEquals(720, face.getWidth());
        assertColor(Color.MAGENTA, centre(face));
        assertColor(Color.GREEN, centre(BitmapStorage.readBitmap("face.jpg"))); // the photo stays
        assertColor(Color.MAGENTA, centre(BitmapStorage.readBitmap("customface.jpg")));
    }

    @Test
    public void j11AStickerAndAFaceNotBundledAreDownloadedThenUsed() throws Exception {
        FaceOffActivity faceOff = openWith(galleryPicture(24, plain(300, 300, Color.GREEN)));
        ListFaceOffActivity list = openStickerList(faceOff);
        View wolf = page(list, 1); // the second page: wolf, white lion, lion, all on the server
        // A visible download icon marks a sticker that is not yet on the device.
        assertEquals(View.VISIBLE, wolf.findViewById(R.id.imgDownload1).getVisibility());

        String server = System.getProperty("content.url");
        // Port 0 lets the system pick a free port. Closing the socket at once leaves an address
        // that refuses connections, so the download fails.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        try {
            System.setProperty("content.url", "http://127.0.0.1:" + closed.getLocalPort() + "/");
            wolf.findViewById(R.id.imageView1).performClick();
            assertEquals(View.VISIBLE, wolf.findViewById(R.id.progressBar1).getVisibility());
            waitFor(() -> wolf.findViewById(R.id.progressBar1).getVisibility() != View.VISIBLE);
        } finally {
            // Restored in finally so that later downloads go back to the configured server even if
            // an assertion above fails.
            System.setProperty("content.url", server);
        }
        assertEquals("failed: to be downloaded again", View.VISIBLE, wolf.findViewById(R.id.imgDownload1).getVisibility());
        assertFalse(list.isFinishing());

        // With the real server back, the same tap downloads the wolf and then finishes the list
        // with its resource name.
        wolf.findViewById(R.id.imageView1).performClick();
        waitFor(list::isFinishing);
        assertEquals("faceoff.big.wolf", shadowOf(list).getResultIntent().getStringExtra("resName"));
        returnFrom(list, faceOff);
        // The expected centre comes from the served file under stubs/, since the wolf is not among
        // the assets.
        assertColor(centreOf("stubs/www/content/faceoff/big/wolf.png"), centre(save(faceOff)));

        // a face of the background bar: downloading, downloaded, then tapped again to use it
        faceOff.findViewById(R.id.ly_faceoff_bottom_bg).performClick();
        AdapterView<?> faces = animalBar(faceOff);
        faces.performItemClick(null, 4, 4); // tiger3
        // getView is called with no convertView each time, so every check builds a fresh row from
        // the adapter's current state instead of reading an old one.
        assertEquals(View.VISIBLE, faces.getAdapter().getView(4, null, faces).findViewById(R.id.resource_progress).getVisibility());
        waitFor(() -> faces.getAdapter().getView(4, null, faces).findViewById(R.id.resource_progress).getVisibility() != View.VISIBLE);
        // Once the download is done the icon is GONE, and the face is used only on a second tap of
        // the row.
        assertEquals(View.GONE, faces.getAdapter().getView(4, null, faces).findViewById(R.id.resource_download).getVisibility());
        faces.performItemClick(null, 4, 4);
        assertColor(centreOf("stubs/www/content/face/big/tiger/tiger3.jpg"),
                centre(shown((ImageView) faceOff.findViewById(R.id.img_bg))));
    }
}
