package org.cyvirix.lib.prefs;

import android.content.Context;

/**
 * String values in named shared preference files.
 */
public class PrefsHelper {

    /**
     * Returns null when the key has never been written.
     */
    public static String getString(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String prefsName, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
