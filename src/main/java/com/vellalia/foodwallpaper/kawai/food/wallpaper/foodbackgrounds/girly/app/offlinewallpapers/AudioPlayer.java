/*
 * Holds only the playback state names. The private constructor keeps it from being instantiated.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

public final class AudioPlayer {

    private AudioPlayer() {
    }

    /**
     * The names that the player's state broadcasts carry.
     */
    public enum PlaybackState {
        Playing, Paused, Preparing, Stopped
    }
}
