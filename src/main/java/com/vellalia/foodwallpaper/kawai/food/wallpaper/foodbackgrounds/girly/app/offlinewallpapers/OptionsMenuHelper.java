/*
 * Static helpers for the activities: one handles the Up item of the options menu, the other finds
 * the manifest theme that AndromoActivity applies before its own onCreate.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.MenuItem;

public final class OptionsMenuHelper {

    private OptionsMenuHelper() {
    }

    /**
     * Up (android.R.id.home) finishes the activity. Returns false for any other item.
     */
    public static boolean handleOptionsItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            // Returning true marks the item as consumed, so the caller skips the framework
            // handling.
            return true;
        }
        return false;
    }

    /**
     * The theme that the manifest gives the activity, or its application's when it gives none.
     */
    public static int resolveThemeId(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // Reached when the package manager does not know the activity's component. The
            // application's theme is used instead, which is 0 when the manifest sets none.
            return activity.getApplicationInfo().theme;
        }
    }
}
