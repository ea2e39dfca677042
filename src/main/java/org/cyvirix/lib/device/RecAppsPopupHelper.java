/*
 * Pops up a recommended app at most once per interval, and only on Wi-Fi. show checks connectivity
 * and the last-fetch time kept in prefs "rec_apps_new", then stamps the time and starts a
 * RecAppsLoader. The loader's callback parses the JSON and finds the first listed app that is not
 * installed. It opens RecommendAppActivity_Dynamic for that app unless its idFlag was the last one
 * shown, then saves that flag. The interval and the stored time are static and shared, so show
 * must set intervalMillis before isFetchDue reads it.
 */
package org.cyvirix.lib.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.cyvirix.lib.recapp.RecAppSimpleItem;
import org.cyvirix.lib.recapp.RecommendAppActivity_Dynamic;
import org.cyvirix.lib.prefs.PrefsHelper;
import org.json.JSONObject;

public class RecAppsPopupHelper {

    /**
     * Starts at 0, which would make any stored time count as due. show sets it before the check.
     */
    private static int intervalMillis = 0;

    public static void show(final String key, final Activity activity) {
        // 2 hours = 2 × 60 × 60 × 1000 = 7,200,000 ms.
        intervalMillis = 2 * 60 * 60 * 1000;
        if (isWifiConnected(activity) && isFetchDue(activity)) {
            // The time is stamped before the request, so a failed or empty fetch still waits a
            // full interval before the next try.
            saveFetchTime(activity);

            final DeviceInfo deviceInfo = new DeviceInfo(activity, key);
            // RecAppsFetcher sends getChannel() as the "statue" form field.
            deviceInfo.setChannel(2);
            RecAppsLoader appsLoader = new RecAppsLoader(deviceInfo);

            appsLoader.setCallback(new RecAppsLoader.RecAppsCallback() {

                @Override
                public void onResult(String result) {
                    // A null result (network failure or non-200 status) shows nothing, and the
                    // time stamp above still stands.
                    if (result != null) {
                        JSONObject resultJSON;
                        try {
                            resultJSON = new JSONObject(result);
                            List<RecAppSimpleItem> list = RecAppSimpleItem.parseList(resultJSON);

                            if (list == null || !(list.size() > 0))
                                return;

                            // The loop ends at the first non-null item whose package is not
                            // installed, whether or not it is shown. For a list of [A installed, B
                            // not installed and last shown, C not installed], nothing appears,
                            // because B returns before C is reached.
                            for (int i = 0; i < list.size(); i++) {
                                RecAppSimpleItem item = list.get(i);
                                if (item == null)
                                    continue;

                                String pkgName = item.getPackageName();
                                if (!isInstalled(pkgName, activity)) {
                                    String idFlag = item.getIdFlag();
                                    if (!isLastShown(idFlag, activity)) {
                                        Intent intent = new Intent(activity, RecommendAppActivity_Dynamic.class);
                                        // The full response and the item's index as a string are
                                        // passed, so the activity parses the list itself and picks
                                        // the entry.
                                        intent.putExtra("popItemJson", result);
                                        intent.putExtra("popIndex", String.valueOf(i));
                                        activity.startActivity(intent);

                                        // Saved after the launch, so the next run skips this item
                                        // only if it is again the first uninstalled one.
                                        saveLastShown(idFlag, activity);
                                    }
                                    return;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }

            });

            appsLoader.load();

        }
    }

    public static boolean isWifiConnected(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * With no stored time, it stores the current time and returns false, so the first popup comes
     * only after one full interval. Example: stored 1,000,000 and now 7,300,000 give a gap of
     * 6,300,000, which is below 7,200,000, so it returns false.
     */
    public static boolean isFetchDue(Activity activity) {
        String lastTime = PrefsHelper.getString(activity, "rec_apps_new",
                "last_time_dy_new");
        if (lastTime == null) {
            saveFetchTime(activity);
            return false;
        }

        // A stored value that is not numeric throws NumberFormatException out of show.
        long lastTimeMillis = Long.parseLong(lastTime);
        long nowMillis = new Date().getTime();
        return nowMillis - lastTimeMillis >= intervalMillis;
    }

    public static void saveFetchTime(Activity activity) {
        PrefsHelper.putString(activity, "rec_apps_new",
                "last_time_dy_new", String.valueOf(new Date().getTime()));

    }

    /**
     * Collects every installed package name and tests membership. A null name counts as not
     * installed.
     */
    public static boolean isInstalled(String packageName, Context context) {
        if (packageName == null) {
            return false;
        }
        List<PackageInfo> apps = context.getPackageManager()
                .getInstalledPackages(0);
        List<String> installedPackages = new ArrayList<String>();
        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                PackageInfo pi = apps.get(i);
                installedPackages.add(pi.packageName);
            }
        }

        return installedPackages.contains(packageName);
    }

    /**
     * compareTo returning 0 means the strings are equal. A null idFlag with a stored flag throws,
     * and the callback's catch absorbs that.
     */
    public static boolean isLastShown(String idFlag, Context context) {
        String lastFlag = PrefsHelper.getString(context, "rec_apps_new",
                "last_idflag_dy_new");

        return lastFlag != null && lastFlag.compareTo(idFlag) == 0;
    }

    public static void saveLastShown(String idFlag, Context context) {
        PrefsHelper.putString(context, "rec_apps_new",
                "last_idflag_dy_new", idFlag);
    }

}
