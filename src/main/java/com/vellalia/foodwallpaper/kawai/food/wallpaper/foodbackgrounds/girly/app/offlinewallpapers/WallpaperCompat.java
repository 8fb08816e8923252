/*
 * Checks through the application's package manager whether any activity accepts an image to attach
 * or opens the system wallpaper picker, and can start that picker.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Other ways to set a wallpaper, for when no app takes the image that is offered.
 */
public final class WallpaperCompat {

    private WallpaperCompat() {
    }

    /**
     * True when an app takes an image through ACTION_ATTACH_DATA.
     */
    public static boolean supportsAttachIntent() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when the system's wallpaper picker can be opened.
     */
    public static boolean isFallbackAvailable() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallback(Activity activity) {
        // Check isFallbackAvailable first: with no matching activity, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        // resolveActivity returns null when no activity matches the intent.
        return intent.resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }
}
