/*
 * Shared static strings holding the Android package names of several social, messaging and store
 * apps, so that other code can check for or target those apps by name.
 */
package org.cyvirix.lib.constants;

public class PackageNames {

    public static String facebookPackage = "com.facebook.katana";
    public static String instagramPackage = "com.instagram.android";
    public static String whatsappPackage = "com.whatsapp";
    public static String weiboPackage = "com.sina.weibo";
    public static String qzonePackage = "com.qzone";
    public static String qqPackage = "com.tencent.mobileqq";
    public static String wechatPackage = "com.tencent.mm";
    public static String linePackage = "jp.naver.line.android";
    public static String twitterPackage = "com.twitter.android";
    /**
     * IntentUtils uses this both to test whether the store app is installed and to pin store
     * intents to it.
     */
    public static String playStorePackage = "com.android.vending";
    public static String tumblrPackage = "com.tumblr";
}
