// Stand-in for the ad service's ad states, which are not rebuilt: the state values only.
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

public final class AdState {

    public static final int NONE = 0;
    public static final int LOADED = 1;
    public static final int FAILED = 2;
    public static final int SHOWING = 3;

    private AdState() {
    }
}
