package org.cyvirix.lib.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void busyDialogShowsOnceAndHidesFromAWorkerThread() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.hideLoading(); // nothing up yet
        activity.showLoading();
        activity.showLoading();
        shadowOf(getMainLooper()).idle();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertEquals(1, fm.getFragments().size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        Thread worker = new Thread(activity::hideLoading);
        worker.start();
        worker.join();
        shadowOf(getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("process"));
        assertFalse(dialog.isShowing());
    }
}
