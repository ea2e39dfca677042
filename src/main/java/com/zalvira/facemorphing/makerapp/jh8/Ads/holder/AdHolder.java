package com.zalvira.facemorphing.makerapp.jh8.Ads.holder;

import com.zalvira.facemorphing.makerapp.jh8.Ads.rest.model.AdResponse;

import java.util.List;

/**
 * The house ads last read from the ad-config server (or its cached copy), shared by the screens.
 */
public class AdHolder {
    public static AdResponse response;
    /** The full-screen ads; null until a response brings a non-empty list. */
    public static List<AdResponse.Item> loadedAd;
}
