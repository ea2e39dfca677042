/*
 * Builds intents that open an app's store listing or a named activity, and launches them with
 * fallbacks. launchComponent opens the activity when the package is installed, and otherwise tries
 * the market listing and then the web page. launchStore prefers the store app, then any market
 * handler, then the web page. A failure of the last fallback in either chain is swallowed.
 */
package org.cyvirix.lib.intent;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.cyvirix.lib.constants.PackageNames;

public class IntentUtils {

    public static Intent playStoreIntent(String packageName) {
        // setPackage limits resolution to the store app, so starting this fails if that app cannot
        // handle the intent.
        return new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + packageName)).setPackage(PackageNames.playStorePackage);
    }

    public static Intent marketIntent(String packageName) {
        // No target package, so any installed app that handles the market: scheme may answer it.
        return new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + packageName));
    }

    public static Intent webStoreIntent(String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
    }

    public static Intent componentIntent(String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the activity be started from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(new ComponentName(packageName, className));
        return intent;
    }

    /**
     * Returns false for a null name or when the package manager throws NameNotFoundException, and
     * true whenever it returns info.
     */
    public static Boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null) {
            return Boolean.valueOf(false);
        }

        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (info != null) {
            return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }

    public static void launchComponent(Context context, String packageName, String className) {
        // Only the store fallbacks are wrapped in try, so an error starting the component reaches
        // the caller.
        if (isPackageInstalled(context, packageName).booleanValue())
            context.startActivity(componentIntent(packageName, className));
        else
            try {
                context.startActivity(marketIntent(packageName));
            } catch (Exception ex) {
                try {
                    context.startActivity(webStoreIntent(packageName));
                } catch (Exception ex2) {

                }
            }
    }

    public static void launchStore(Context context, String packageName) {
        try {
            // The Boolean result is auto-unboxed; the catch also covers ActivityNotFoundException
            // from the pinned intent.
            if (isPackageInstalled(context, PackageNames.playStorePackage))
                context.startActivity(playStoreIntent(packageName));
            else
                context.startActivity(marketIntent(packageName));
        } catch (Throwable ex) {
            // Fall back to the web store page if no market app can handle the intent
            try {
                context.startActivity(webStoreIntent(packageName));
            } catch (Throwable ex2) {

            }
        }
    }
}
