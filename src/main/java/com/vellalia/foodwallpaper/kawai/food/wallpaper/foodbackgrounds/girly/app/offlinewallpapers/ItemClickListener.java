/*
 * Callback that receives the position of a clicked item.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

public interface ItemClickListener {
    void onItemClick(int position);
}
