package com.zalvira.facemorphing.makerapp.jh8.Ads.config;

/**
 * The build's ad settings. Ads are shown (this build has no ad-free mode), and the remote version
 * check runs at startup.
 */
public class AdConfig {

    public static boolean isAdEnabled() {
        return true;
    }

    public static boolean canFetchVersion() {
        return true;
    }
}
