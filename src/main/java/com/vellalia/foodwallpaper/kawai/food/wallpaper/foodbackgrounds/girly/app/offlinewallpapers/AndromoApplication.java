/*
 * The static field is written in onCreate and read through getInstance by ShareIntentHelper and
 * WallpaperCompat.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.app.Application;

/**
 * Keeps the running application, for code that has no context of its own.
 */
public class AndromoApplication extends Application {

    /**
     * Null until onCreate has run.
     */
    private static AndromoApplication instance;

    public static AndromoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
