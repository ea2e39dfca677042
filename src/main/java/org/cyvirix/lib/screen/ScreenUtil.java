/*
 * Reads the display's pixel size and density from the context's resources and converts between dp
 * and px, rounding to the nearest whole number.
 */
package org.cyvirix.lib.screen;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in px and dp, and dp/px conversion, from the display metrics.
 */
public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidth(context));
    }

    public static int getScreenHeightDp(Context context) {
        return px2dip(context, getScreenHeight(context));
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds a non-negative result to the nearest integer: 10.3
        // dp at density 2.0 gives 20.6 + 0.5, cast to 21.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Same rounding in the other direction: 1080 px at density 3.0 gives 360 + 0.5, cast to
        // 360.
        return (int) (px / metrics(context).density + 0.5f);
    }
}
