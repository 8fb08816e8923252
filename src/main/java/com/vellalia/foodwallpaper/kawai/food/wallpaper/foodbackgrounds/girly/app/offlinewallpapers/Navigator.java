/*
 * The intent is passed unchanged to the given activity's startActivity, with no extras or flags
 * added.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the screen that the intent names.
 */
public final class Navigator {

    private Navigator() {
    }

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
