/*
 * Tells whether a package is installed by asking the package manager for its info. A null name or
 * a NameNotFoundException yields false, and a convenience method applies this check to one fixed
 * package name.
 */
package org.cyvirix.lib.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInstallChecker {


    static String defaultValue = "";

    public static boolean isAppInstalled(Context context, final String packageName) {
        if (packageName == null) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return packageInfo != null;
    }

    public static boolean isInstagramInstalled(Context context) {
        return isAppInstalled(context, "com.instagram.android");
    }


}
