/*
 * Reports device, locale and app facts through one instance built from a Context and an app key.
 * The locale getters read the default Locale on each call, so they follow locale changes without
 * rebuilding the object. The channel is a plain int that callers set and read. Version lookups go
 * through the package manager and fall back to an empty string on failure.
 */
package org.cyvirix.lib.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public class DeviceInfo {

    private Context context;

    private String appKey;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    private int channel;

    public DeviceInfo(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Returns 1 for language "zh" with country "cn", 2 for "zh" with "tw", and 0 otherwise. The
     * country is lowercased first, so "zh_CN" maps to 1.
     */
    public int getZhRegion() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry().toLowerCase();
        if("zh".equals(language)){
           if("cn".equals(country)){
               return 1;
           }
            else if("tw".equals(country)){
               return 2;
           }else {
               return 0;
           }
        }else {
            return 0;
        }
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String getAppVersion() {
        return getVersionName(context);
    }

    /**
     * Static, so it works without an instance. A missing package, or a null or empty versionName,
     * gives "".
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * Works on the lowercased country code. "CN" gives 1, any of the eleven listed codes such as
     * "jp" gives 2, and anything else, including an empty country, gives 0.
     */
    public int getRegionType() {
        String cc = getCountry().toLowerCase();
        if (cc.equals("cn")) {
            return 1;
        } else if (cc.equals("hk") || cc.equals("mo") || cc.equals("tw") || cc.equals("th") || cc.equals("my") ||
                cc.equals("sg") || cc.equals("id") || cc.equals("ph") || cc.equals("jp") || cc.equals("kp") || cc.equals("in")) {
            return 2;
        } else {
            return 0;
        }
    }

    public int getFlavor() {
        return 0;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getDeviceModel() {
        // Spaces are removed, so "Pixel 7" becomes "Pixel7".
        return Build.MODEL.replaceAll(" ", "");
    }

    public String getSerial() {
        // Any Throwable while reading the serial yields "" instead of propagating.
        try {
            return Build.SERIAL;
        } catch (Throwable t) {
        }
        return "";
    }

    public String getPackageName() {
        return context.getPackageName();
    }

}
