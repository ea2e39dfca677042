/*
 * Opens the face list by explicit intent and checks the 54-face grid: one face is enabled so its
 * tile shows the lock icon, a first click and confirmation take it past a rewarded ad that fails
 * to load, and the lock goes. A second click on the same tile finishes the list with RESULT_OK and
 * the face's resource name as resName.
 */
package com.zalvira.facemorphing.makerapp.jh8.activity.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.zalvira.facemorphing.makerapp.jh8.R;
import com.zalvira.facemorphing.makerapp.jh8.faceresource.LocalFaceResource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The face list, started by explicit intent as nothing in the app starts it; ads never fill. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ListFaceActivityTest {

    @Test
    public void j13ALockedFaceIsUnlockedPastTheAdThenChosenAndReturnedAsResName() {
        ListFaceActivity list = Robolectric.buildActivity(ListFaceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ListFaceActivity.class)).setup().get();
        GridView grid = list.findViewById(R.id.grids);
        assertEquals(54, grid.getCount());

        // the catalogue creates every face disabled (never locked); one is enabled, as a locked face is
        ((LocalFaceResource) grid.getItemAtPosition(3)).setEnabled(true);
        // Redraws the grid so tile 3 rebinds and picks up the enabled state.
        grid.invalidateViews();
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt(3) is the fourth tile only while the grid shows its first row at the top.
        View tile = grid.getChildAt(3);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.imgLock).getVisibility());

        // A click on the locked tile asks for confirmation; its positive button starts the ad
        // load.
        grid.performItemClick(tile, 3, 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the loading dialog goes when the ad fails", list.getSupportFragmentManager().findFragmentByTag("process"));
        assertEquals(View.INVISIBLE, grid.getChildAt(3).findViewById(R.id.imgLock).getVisibility());
        assertFalse(list.isFinishing());

        // Once unlocked, a click chooses the face instead of asking again.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("face.big.tiger.tiger2", shadowOf(list).getResultIntent().getStringExtra("resName"));
    }
}
