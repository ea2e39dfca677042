/*
 * Drives RateManager's prompt on a BaseActivity. showIfNeeded counts uses and shows a dialog on
 * the second use; the dialog's left and right buttons then move through like or dislike, later or
 * rate, and feedback. Each choice is stored as a string in the "rate" prefs. click clicks a button
 * on the latest dialog and idles the main looper so the result can be read. Robolectric starts
 * each test with fresh prefs.
 */
package org.cyvirix.lib.ratedialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.activity.ActivityHelper;
import org.cyvirix.lib.activity.BaseActivity;
import org.cyvirix.lib.prefs.PrefsHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateManagerTest {
    private BaseActivity activity;
    private ActivityHelper helper;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        helper = new ActivityHelper(activity);
        // With a minimum of 2, the first call returns false and the second shows the prompt.
        RateManager.setMinUseCount(2); // as HomeActivity sets it
    }

    /**
     * Returns the clicked dialog, so its state can still be checked after it closes.
     */
    private Dialog click(int buttonId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    private String tips(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tips)).getText().toString();
    }

    private String pref(String key) {
        return PrefsHelper.getString(activity, "rate", key);
    }

    @Test
    public void likeThenLaterDefersThenRateOpensTheStore() {
        assertFalse("first use: no prompt", RateManager.showIfNeeded(activity, helper));
        assertTrue(RateManager.showIfNeeded(activity, helper));
        assertEquals(activity.getString(R.string.rate_like), tips(ShadowDialog.getLatestDialog()));

        Dialog dialog = click(R.id.rightbutton); // like
        // Like stores "true" and turns the same dialog into the five-star request.
        assertEquals("true", pref("liked"));
        assertEquals(activity.getString(R.string.rate_5stars), tips(dialog));
        click(R.id.leftbutton); // later
        assertFalse(dialog.isShowing());
        // Later sets the use count to −6, below zero, so the next call does not prompt.
        assertEquals("-6", pref("keyusecount"));
        assertFalse(RateManager.showIfNeeded(activity, helper));

        // Setting the count to 1 lets the next call reach the threshold; because "liked" is
        // stored, the rate request shows straight away.
        PrefsHelper.putString(activity, "rate", "keyusecount", "1");
        assertTrue("liked, not rated: the rate prompt comes back", RateManager.showIfNeeded(activity, helper));
        assertEquals(activity.getString(R.string.rate_5stars), tips(ShadowDialog.getLatestDialog()));
        dialog = click(R.id.rightbutton); // rate
        assertFalse(dialog.isShowing());
        // Rating stores "rated", opens the store page for this package, and ends all later
        // prompts.
        assertEquals("true", pref("rated"));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
        assertFalse(RateManager.showIfNeeded(activity, helper));
    }

    @Test
    public void dislikeAsksForFeedbackAndNeverPromptsAgain() {
        RateManager.showIfNeeded(activity, helper);
        assertTrue(RateManager.showIfNeeded(activity, helper));
        // Dislike stores "notLiked" and switches the tip to the suggestion text.
        Dialog dialog = click(R.id.leftbutton); // dislike
        assertEquals("true", pref("notLiked"));
        assertEquals(activity.getString(R.string.rate_suggest), tips(dialog));

        // Sending feedback starts an ACTION_SENDTO intent whose text contains the package name,
        // stores "feedbacked", and ends all later prompts.
        click(R.id.rightbutton); // send feedback
        assertFalse(dialog.isShowing());
        assertEquals("true", pref("feedbacked"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));
        assertFalse(RateManager.showIfNeeded(activity, helper));
    }
}
