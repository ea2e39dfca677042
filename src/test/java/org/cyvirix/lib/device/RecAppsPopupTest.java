/*
 * Starts a BaseActivity with a connected Wi-Fi network, triggers the recommend pop-up helpers,
 * waits for their loader threads, and checks which activity was started and what the started
 * pop-up shows and launches. fetch resets both last-fetch times so every call fetches again, joins
 * the threads the call started, then idles the main looper so results posted there are delivered.
 * The server base is read from the recommend.url property; the last test points it at other
 * folders and restores it in finally.
 */
package org.cyvirix.lib.device;

import static android.os.Looper.getMainLooper;
import static com.zalvira.facemorphing.makerapp.jh8.activity.main.Editors.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.activity.BaseActivity;
import org.cyvirix.lib.prefs.PrefsHelper;
import org.cyvirix.lib.recapp.RecommendAppActivity;
import org.cyvirix.lib.recapp.RecommendAppActivity_Dynamic;
import org.cyvirix.lib.recapp.RecommendAppView;
import org.cyvirix.lib.recapp.RecSchemeInfo;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Set;

/** The pop-ups fetched from the stand-in recommend server (stubs/www/recommend). */
@RunWith(RobolectricTestRunner.class)
public class RecAppsPopupTest {
    /**
     * Serves as the context and as the starter whose launched activities are recorded.
     */
    private BaseActivity home;

    @Before
    public void setUp() {
        // Reporting a connected network lets the helpers go ahead and fetch.
        home = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs show, waits for the loader's thread, delivers its result; the screen it started, or null. */
    private Intent fetch(Runnable show) throws InterruptedException {
        // Each helper has its own prefs file and key, so both are reset.
        PrefsHelper.putString(home, "rec_apps_new", "last_time_dy_new", "0"); // last fetch long ago
        PrefsHelper.putString(home, "rec_apps_new_2", "last_time_dy_new_2", "0");
        // Only threads that are new since this snapshot and have the default "Thread-" name are
        // joined, for at most 10 seconds each.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        show.run();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) {
                t.join(10000);
            }
        }
        shadowOf(getMainLooper()).idle();
        // Returns the next recorded start and consumes it, or null when nothing was started.
        return shadowOf(home).getNextStartedActivity();
    }

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void popUpShowsTheFirstFetchedAppOnceAndItsDownloadOpensTheStore() throws Exception {
        // The first item is passed as the string "0", not as an int.
        Intent intent = fetch(() -> RecAppsPopupHelper.show("android_InstaFace", home));
        assertEquals(RecommendAppActivity_Dynamic.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("popIndex"));
        // The last-fetch times are reset again, so the null shows the helper remembers the shown
        // item somewhere other than those times.
        assertNull("the same item is not shown twice", fetch(() -> RecAppsPopupHelper.show("android_InstaFace", home)));

        // Builds the pop-up from the very intent the helper started.
        RecommendAppActivity_Dynamic popUp = Robolectric.buildActivity(RecommendAppActivity_Dynamic.class, intent).setup().get();
        assertEquals("BlendPic", text(popUp, R.id.appName));
        assertEquals("Install", text(popUp, R.id.btnOk));
        // Download opens the store page for the app's id and then finishes the pop-up.
        popUp.findViewById(R.id.ly_download).performClick();
        assertEquals("market://details?id=org.cyvirix.blendpic", shadowOf(popUp).getNextStartedActivity().getDataString());
        assertTrue(popUp.isFinishing());
    }

    @Test
    public void secondPopUpShowsTheAppAndItsContentOpensTheStore() throws Exception {
        // The second helper starts RecommendAppActivity, and the same store link opens from its
        // content area.
        Intent intent = fetch(() -> RecAppsPopupHelper2.show("android_InstaFace", home));
        RecommendAppActivity popUp = Robolectric.buildActivity(RecommendAppActivity.class, intent).setup().get();
        assertEquals("Blend two photos into one.", text(popUp, R.id.txt_Desc));
        popUp.findViewById(R.id.rl_rec_content).performClick();
        assertEquals("market://details?id=org.cyvirix.blendpic", shadowOf(popUp).getNextStartedActivity().getDataString());
        assertTrue(popUp.isFinishing());
    }

    @Test
    public void appViewLoadsTheImageUrlAndShowsTheGiveUpText() throws Exception {
        RecommendAppView view = new RecommendAppView(home, null);
        // Only the image URL and the give-up text are overridden; the URL is built from the
        // recommend.url base.
        view.bindData(new RecSchemeInfo() {
            @Override
            public String getRecAppImageUrl() {
                return System.getProperty("recommend.url") + "img/blendpic_pic.jpg";
            }

            @Override
            public String getGiveUpText() {
                return "No, thanks";
            }
        });
        assertEquals("No, thanks", ((TextView) view.findViewById(R.id.tx_loading)).getText().toString());
        // The image loads asynchronously, so the test waits until the ImageView has a drawable.
        waitFor(() -> ((ImageView) view.findViewById(R.id.img_ad)).getDrawable() != null);
    }

    @Test
    public void noPopUpWhenTheFetchFailsOrTheListIsEmpty() throws Exception {
        String server = System.getProperty("recommend.url");
        try {
            // A failed fetch (missing/) and an empty list (empty/) both start no pop-up.
            System.setProperty("recommend.url", server + "missing/");
            assertNull(fetch(() -> RecAppsPopupHelper.show("android_InstaFace", home)));
            System.setProperty("recommend.url", server + "empty/");
            assertNull(fetch(() -> RecAppsPopupHelper.show("android_InstaFace", home)));
        } finally {
            System.setProperty("recommend.url", server);
        }
    }
}
