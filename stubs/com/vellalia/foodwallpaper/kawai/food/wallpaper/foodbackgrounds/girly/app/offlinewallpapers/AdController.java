// Stand-in for the ad service's per-screen controller, which is not rebuilt: it shows no ad.
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.app.Activity;

public final class AdController {

    private AdController() {
    }

    public static AdController obtain(Activity activity) {
        return new AdController();
    }
}
