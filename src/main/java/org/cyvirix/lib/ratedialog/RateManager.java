/*
 * On each call to showIfNeeded, decides whether to show a rating prompt, keeping its state as
 * strings in the "rate" preferences group. Each call raises a persisted use counter. From
 * minUseCount on, a Like dialog appears until the user is marked liked or not liked. After that a
 * Rate dialog appears unless the user is rated or remind-later is set. The dialog is held
 * statically so later calls reshow it until dismiss, markRated or markFeedbacked clears it.
 */
package org.cyvirix.lib.ratedialog;

import android.annotation.SuppressLint;
import android.content.Context;

import org.cyvirix.lib.activity.ActivityHelper;
import org.cyvirix.lib.intent.IntentUtils;
import org.cyvirix.lib.prefs.PrefsHelper;
import org.cyvirix.lib.rate.RateDialog;

public class RateManager {

    /**
     * Read on every showIfNeeded call, so a change via setMinUseCount applies from the next call.
     */
    private static int minUseCount = 3;
    /**
     * The dialog holds a Context for as long as it stays here; dismiss drops it.
     */
    @SuppressLint({ "StaticFieldLeak" }) private static RateDialog dialog;

    public static void setMinUseCount(int count) {
        minUseCount = count;
    }

    public static boolean showIfNeeded(Context context, ActivityHelper activityHelper) {
        String useCountStr = PrefsHelper.getString(context, "rate", "keyusecount");
        // A missing or unparsable count counts as 0, so the first call stores 1.
        if (useCountStr == null) {
            useCountStr = "0";
        }
        int useCount = 0;

        try {
            useCount = Integer.valueOf(useCountStr);
        } catch (Exception ex) {
            useCount = 0;
        }

        // With minUseCount 3, calls one and two return false and the third reaches the decision
        // below.
        useCount++;

        // Saved before any decision, so the counter advances even when a cached dialog is simply
        // reshown.
        PrefsHelper.putString(context, "rate", "keyusecount", String.valueOf(useCount));

        // A cached dialog is shown again without rechecking the flags below.
        if (dialog != null) {
            dialog.show();
            return true;
        }
        if (useCount >= minUseCount) {
            // A not-liked answer overrides every other flag and stops all prompts.
            if (isNotLiked(context)) {
                dialog = null;
                return false;
            }
            // Liked is false until setLiked runs, so the Like dialog comes first.
            if (!isLiked(context)) {
                dialog = new RateDialog(context, RateDialog.RateType.Like, activityHelper);
            } else if (isRated(context)) {
                dialog = null;
            } else {
                if (useCount >= minUseCount) {
                    dialog = new RateDialog(context, RateDialog.RateType.Rate, activityHelper);
                }
                // While remind-later is true, the Rate dialog is suppressed until resetRemindLater
                // clears it.
                if (isRemindLater(context))
                    dialog = null;
                else
                    dialog = new RateDialog(context, RateDialog.RateType.Rate, activityHelper);
            }
            if (dialog != null) {
                dialog.show();
                return true;
            }
        }
        return false;
    }

    public static void dismiss() {
        if (dialog != null) dialog.cancel();
        dialog = null;
    }

    /**
     * A missing value is written back as "false"; Boolean.valueOf is true only for "true" in any
     * case.
     */
    private static boolean isLiked(Context context) {
        String value = PrefsHelper.getString(context, "rate", "liked");
        if (value == null) {
            value = "false";
            PrefsHelper.putString(context, "rate", "liked", "false");
        }
        return Boolean.valueOf(value).booleanValue();
    }

    public static void setLiked(Context context) {
        PrefsHelper.putString(context, "rate", "liked", "true");
    }

    private static boolean isNotLiked(Context context) {
        String value = PrefsHelper.getString(context, "rate", "notLiked");
        if (value == null) {
            value = "false";
            PrefsHelper.putString(context, "rate", "notLiked", "false");
        }
        return Boolean.valueOf(value).booleanValue();
    }

    public static void setNotLiked(Context context) {
        PrefsHelper.putString(context, "rate", "notLiked", "true");
    }

    private static boolean isRated(Context context) {
        String value = PrefsHelper.getString(context, "rate", "rated");
        if (value == null) {
            value = "false";
            PrefsHelper.putString(context, "rate", "rated", "false");
        }
        return Boolean.valueOf(value).booleanValue();
    }

    /**
     * Records the rating before sending the user to this app's store listing, then closes the
     * dialog.
     */
    public static void markRated(Context context) {
        PrefsHelper.putString(context, "rate", "rated", "true");
        IntentUtils.launchStore(context, context.getPackageName());
        dismiss();
    }

    public static void markFeedbacked(Context context, ActivityHelper activityHelper) {
        PrefsHelper.putString(context, "rate", "feedbacked", "true");
        activityHelper.prepare();

        dismiss();
    }

    /**
     * Stored under the key "latered", which resetRemindLater sets back to "false".
     */
    private static boolean isRemindLater(Context context) {
        String value = PrefsHelper.getString(context, "rate", "latered");
        if (value == null) {
            value = "false";
            PrefsHelper.putString(context, "rate", "latered", "false");
        }
        return Boolean.valueOf(value).booleanValue();
    }

    public static void resetRemindLater(Context context) {
        PrefsHelper.putString(context, "rate", "latered", "false");
    }
}
