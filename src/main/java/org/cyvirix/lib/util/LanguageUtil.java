package org.cyvirix.lib.util;

import java.util.Locale;

/**
 * The language of the default locale.
 */
public class LanguageUtil {

    public static boolean isChinese() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }

    /**
     * Chinese written in traditional characters: Taiwan, Hong Kong, Macau, or the Hant script.
     */
    public static boolean isTraditionalChinese() {
        Locale locale = Locale.getDefault();
        if (!isChinese()) {
            return false;
        }
        String country = locale.getCountry();
        return "TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                || "Hant".equals(locale.getScript());
    }
}
