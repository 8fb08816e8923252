// Stand-in for the ad service's configuration, which is not rebuilt: the ad slots only.
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

public final class AdConfig {

    private AdConfig() {
    }

    public enum Slot {
        CONTENT
    }
}
