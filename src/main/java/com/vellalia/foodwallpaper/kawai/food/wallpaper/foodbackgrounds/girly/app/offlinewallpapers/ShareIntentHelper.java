/*
 * Static helpers: one builds the chooser for sharing a link to the app, the other checks whether
 * setting a wallpaper is blocked.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

public final class ShareIntentHelper {

    private ShareIntentHelper() {
    }

    /**
     * A chooser for sharing a text that names the app and links to its store page.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the app name, a space, then the store page address ending in this package's
        // name.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }

    /**
     * True where this device or user may not set a wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        // isSetWallpaperAllowed exists only from API 24 (N). The short-circuit skips it on older
        // devices, which count as allowed. AndromoApplication.onCreate must have run before this
        // call.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !WallpaperManager.getInstance(AndromoApplication.getInstance()).isSetWallpaperAllowed();
    }
}
