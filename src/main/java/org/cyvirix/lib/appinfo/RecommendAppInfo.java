package org.cyvirix.lib.appinfo;

/**
 * The sister apps the card list recommends: package, launcher activity and name of each. The
 * values are placeholders (the real ones are not in the source); each is distinct.
 */
public class RecommendAppInfo {

    public static String getLidowPackageName() {
        return "org.cyvirix.lidow";
    }

    public static String getLidowStartActivity() {
        return "org.cyvirix.lidow.MainActivity";
    }

    public static String getBlendPicPackageName() {
        return "org.cyvirix.blendpic";
    }

    public static String getBlendPicStartActivity() {
        return "org.cyvirix.blendpic.MainActivity";
    }

    public static String getInstaBoxPackageName() {
        return "org.cyvirix.instabox";
    }

    public static String getInstaBoxStartActivity() {
        return "org.cyvirix.instabox.MainActivity";
    }

    public static String getInstaBoxRelatedPackageName() {
        return "org.cyvirix.instabox.lite";
    }

    public static String getPairedPackageName() {
        return "org.cyvirix.paired";
    }

    public static String getPairedAltPackageName() {
        return "org.cyvirix.paired.lite";
    }

    /**
     * The display name of a recommended package; an empty string for any other package.
     */
    public static String getAppName(String packageName) {
        if (getLidowPackageName().equals(packageName)) {
            return "Lidow";
        } else if (getBlendPicPackageName().equals(packageName)) {
            return "BlendPic";
        } else if (getInstaBoxPackageName().equals(packageName)) {
            return "InstaBox";
        }
        return "";
    }
}
