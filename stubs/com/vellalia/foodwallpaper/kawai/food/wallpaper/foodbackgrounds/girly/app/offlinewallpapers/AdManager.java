// Stand-in for the ad service, which is not rebuilt: the app's ad network is "none", so no ad is
// loaded or shown and the content-ad container stays empty.
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {

    private AdManager() {
    }

    public static void loadAd(Activity activity, LinearLayout container, AdConfig.Slot slot) {
    }

    public static void notifyActivityCreated() {
    }

    public static void onInterstitialClosed() {
    }
}
