package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * Runs the main looper until the condition holds, while background work (thumbnail tasks, Glide)
 * goes on in its own threads.
 */
final class MainLooper {

    static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
