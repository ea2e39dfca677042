package com.zalvira.facemorphing.makerapp.jh8.Ads.rest.model;

import java.util.ArrayList;

/**
 * The version JSON: {"flags":[{"version":N}]}.
 */
public class AdFlags {
    /** Set once the update dialog has been shown in this process. */
    public static boolean updateShown;

    private ArrayList<AdFlag> flags;

    public ArrayList<AdFlag> getFlags() {
        return flags;
    }

    public static class AdFlag {
        private int version;

        public int getVersion() {
            return version;
        }
    }
}
