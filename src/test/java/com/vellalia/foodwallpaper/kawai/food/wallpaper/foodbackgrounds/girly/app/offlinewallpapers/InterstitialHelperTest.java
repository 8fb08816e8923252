/*
 * Tests the pending-action rules of InterstitialHelperBase through a subclass whose state and show
 * outcome are plain fields. It also tests the audio receiver, whose item and waiting flag are
 * static fields of that class. The action given to show counts its runs, so each check is how
 * often it ran after a sequence of show, onAdShown and onAdDismissed.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperTest {

    /** A minimal helper whose state and tryShow result the tests set. */
    static final class Helper extends InterstitialHelperBase {
        int state;
        /**
         * One flag answers tryShow, canShow and showAd alike.
         */
        boolean showWorks;

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected boolean tryShow() {
            return showWorks;
        }

        @Override
        protected boolean isLoaded() {
            // Loaded exactly when the state is AdState.LOADED.
            return state == AdState.LOADED;
        }

        @Override
        protected boolean canShow() {
            return showWorks;
        }

        @Override
        protected boolean showAd(Activity activity) {
            return showWorks;
        }

        @Override
        protected void load() {
        }
    }

    private static Helper helper(int state, boolean showWorks) {
        Helper helper = new Helper();
        helper.state = state;
        helper.showWorks = showWorks;
        return helper;
    }

    @Test
    public void showRunsThePendingActionOnceWhenNoAdTakesOver() {
        // Each pair of state and show outcome must run the action exactly once across show and the
        // following dismissal, so the dismissal never runs it a second time.
        for (Helper helper : new Helper[]{helper(AdState.NONE, false), helper(AdState.NONE, true),
                helper(AdState.FAILED, false), helper(AdState.LOADED, true)}) {
            AtomicInteger runs = new AtomicInteger();
            helper.show(runs::incrementAndGet);
            helper.onAdDismissed();
            assertEquals(1, runs.get());
        }
    }

    @Test
    public void aShownAdRunsItWhenShownOrDismissedOnly() {
        AtomicInteger runs = new AtomicInteger();
        Helper helper = helper(AdState.SHOWING, true);
        // While SHOWING with a working show, show reports true but holds the action back until the
        // shown and dismissed callbacks.
        assertTrue(helper.show(runs::incrementAndGet));
        assertEquals(0, runs.get());
        helper.onAdShown();
        helper.onAdDismissed();
        assertEquals(1, runs.get());

        runs.set(0);
        helper.show(runs::incrementAndGet);
        // With the state FAILED at onAdShown, the action waits for the dismissal.
        helper.state = AdState.FAILED;
        helper.onAdShown();
        assertEquals(0, runs.get());
        helper.onAdDismissed();
        assertEquals(1, runs.get());

        runs.set(0);
        helper.state = AdState.SHOWING;
        helper.show(runs::incrementAndGet);
        // With the state LOADED at both callbacks, neither of them runs the action.
        helper.state = AdState.LOADED;
        helper.onAdShown();
        helper.onAdDismissed();
        assertEquals(0, runs.get());
    }

    @Test
    public void audioReceiverTakesTheItemOfAPausedBroadcastWhileWaiting() {
        // Built directly and called with a null context, so onReceive must not use the context.
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        AudioItem item = new AudioItem();

        InterstitialHelperBase.currentItem = item;
        InterstitialHelperBase.waitingForItem = true;
        // A Playing broadcast leaves both the item and the waiting flag untouched.
        receiver.onReceive(null, new Intent("").putExtra("", AudioPlayer.PlaybackState.Playing.name()));
        assertSame(item, InterstitialHelperBase.currentItem);
        assertTrue(InterstitialHelperBase.waitingForItem);

        // The state and the item share the extra's empty name, so a Paused broadcast carries no item.
        receiver.onReceive(null, new Intent("").putExtra("", AudioPlayer.PlaybackState.Paused.name()));
        assertNull(InterstitialHelperBase.currentItem);
        assertFalse(InterstitialHelperBase.waitingForItem);
    }
}
