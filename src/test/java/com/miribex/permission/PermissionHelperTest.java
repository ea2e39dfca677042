/*
 * Drives PermissionHelper against a Robolectric activity. It checks what the helper asks the
 * system for, that a grant reaches the listener under the request code given to setPermissions,
 * and which toast a denial shows, depending on whether a rationale is due.
 */
package com.miribex.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private Activity activity;
    private PermissionHelper helper;
    /**
     * Holds the last request code the listener received; -1 means it was never called.
     */
    private final int[] granted = {-1};

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new PermissionHelper(activity);
        helper.setPermissionListener(new PermissionHelper.PermissionGrantedListener() {
            @Override
            public void onPermissionGranted(int requestCode) {
                granted[0] = requestCode;
            }
        });
    }

    @Test
    public void requestsWhatIsMissingAndReportsTheGrantUnderTheStoredCode() {
        assertFalse("nothing is set yet", helper.hasPermissions());
        // Code 5 is the one later reported on a grant.
        helper.setPermissions(CAMERA, 5);
        assertFalse(helper.hasPermissions());

        helper.requestPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(CAMERA, request.requestedPermissions);
        assertEquals(5, request.requestCode);

        // The grant is made on the shadow activity, after which hasPermissions reports true.
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(helper.hasPermissions());
        // The result carries code 99, yet the listener gets 5: the helper reports the code it
        // stored, not the one in the result.
        helper.onRequestPermissionsResult(99, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(5, granted[0]);
    }

    @Test
    public void aDenialIsReportedAsNeverAskAgainWhenNoRationaleIsDue() {
        helper.setPermissions(CAMERA, 6);
        // With no rationale due, the denial counts as a lasting refusal: the listener stays silent
        // and the never-ask-again text is toasted.
        helper.onRequestPermissionsResult(6, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(-1, granted[0]);
        assertEquals(activity.getString(R.string.permission__never_askagain), ShadowToast.getTextOfLatestToast());

        // An empty grants array counts as no grant either.
        helper.onRequestPermissionsResult(6, CAMERA, new int[0]);
        assertEquals("an empty result is no grant", -1, granted[0]);
    }

    @Test
    public void aDenialWithARationaleDueIsReportedAsDenied() {
        // Telling the shadow package manager a rationale is due turns the same denial into the
        // plain denied toast.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        helper.setPermissions(CAMERA, 6);
        helper.onRequestPermissionsResult(6, CAMERA, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
    }
}
