package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

/**
 * Base of the screens that list their entries, such as dashboards.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {
}
