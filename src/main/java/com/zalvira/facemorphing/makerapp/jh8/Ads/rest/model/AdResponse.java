package com.zalvira.facemorphing.makerapp.jh8.Ads.rest.model;

import java.util.List;

/**
 * The home ads JSON: {"items":[{"imagePath":..,"link":..}],"fullscreenAds":[{..}]}. Image paths
 * are relative to the promo server, a link is a URL or a package name.
 */
public class AdResponse {
    private List<Item> items;
    private List<Item> fullscreenAds;

    public List<Item> getItems() {
        return items;
    }

    public List<Item> getFullscreenAds() {
        return fullscreenAds;
    }

    public static class Item {
        private String imagePath;
        private String link;

        public String getImagePath() {
            return imagePath;
        }

        public String getLink() {
            return link;
        }
    }
}
