package org.cyvirix.lib.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.zalvira.facemorphing.makerapp.jh8.R;

import org.cyvirix.lib.device.DeviceInfo;

import java.lang.ref.WeakReference;

/**
 * Per-activity helper that keeps the app and device details a feedback mail carries, and opens
 * that mail.
 */
public class ActivityHelper {

    private final WeakReference<Activity> activityRef;

    private String feedbackInfo;

    public ActivityHelper(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Reads the app version and the device details again.
     */
    public void refresh() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        DeviceInfo info = new DeviceInfo(activity, activity.getPackageName());
        feedbackInfo = info.getPackageName() + " " + info.getAppVersion() + "\n"
                + info.getDeviceModel() + ", SDK " + info.getSdkVersion() + ", "
                + info.getLanguage() + "_" + info.getCountry();
    }

    /**
     * Drops the details read by refresh.
     */
    public void release() {
        feedbackInfo = null;
    }

    /**
     * Opens the mail composer addressed to the feedback address, with the details below the text.
     */
    public void prepare() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (feedbackInfo == null) {
            refresh();
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + feedbackInfo);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }
}
