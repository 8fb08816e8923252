/*
 * Base for interstitial ad helpers. show keeps a completion action and runs it when the ad cannot
 * be shown, is dismissed or reaches the showing state, using the subclass's getState and tryShow.
 * show's immediate paths and both callbacks also notify AdManager.onInterstitialClosed. Static
 * fields shared by all instances hold audio playback data, filled in by AudioServiceReceiver.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
  private Runnable pendingAction;

  static AudioItem currentItem;
  static boolean waitingForItem;
  static Context appContext;
  static android.support.v4.content.LocalBroadcastManager broadcastManager;
  static AudioServiceReceiver serviceReceiver;
  boolean enabled = true;

  public String getPlacement() {
    return "developer_forgot_about_this_one";
  }

  protected abstract int getState();

  protected abstract boolean isLoaded();

  protected abstract boolean canShow();

  protected abstract boolean tryShow();

  protected abstract boolean showAd(Activity activity);

  protected abstract void load();

  protected void onHidden() {
  }

  /**
   * With state NONE the action runs at once and false is returned; if tryShow fails, or the state
   * still reads LOADED afterwards, the action also runs now; otherwise it waits for onAdShown or
   * onAdDismissed.
   */
  public final boolean show(Runnable onComplete) {
    this.pendingAction = onComplete;
    boolean shown = false;

    if (this.getState() == AdState.NONE) {
      this.runPending();
      AdManager.onInterstitialClosed();
      return shown;
    }

    shown = this.tryShow();
    if (!shown || this.getState() == AdState.LOADED) {
      this.runPending();
      AdManager.onInterstitialClosed();
    }

    return shown;
  }

  /**
   * Clears the action after running it, so a later callback cannot run it twice.
   */
  private void runPending() {
    if (this.pendingAction != null) {
      this.pendingAction.run();
      this.pendingAction = null;
    }
  }

  protected final void onAdDismissed() {
    if (this.getState() == AdState.FAILED
        || this.getState() == AdState.SHOWING) {
      this.runPending();
    }
    AdManager.onInterstitialClosed();
  }

  protected final void onAdShown() {
    if (this.getState() == AdState.SHOWING) {
      this.runPending();
    }
    AdManager.onInterstitialClosed();
  }

  public static class AudioServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null || !"".equals(intent.getAction())) {
        return;
      }

      final String extraValue = intent.getStringExtra("");
      // Enum.valueOf throws for a null or unmatched name, so the state extra must hold one of the
      // PlaybackState names.
      final AudioPlayer.PlaybackState state = AudioPlayer.PlaybackState.valueOf(extraValue);
      switch (state) {
        case Paused:
          // Only the first Paused broadcast after waitingForItem is set stores an item, because
          // the flag is cleared at once.
          if (InterstitialHelperBase.waitingForItem) {
            currentItem = intent.getParcelableExtra("");
            waitingForItem = false;
          }
          break;
        case Playing:
        case Preparing:
        case Stopped:
          break;
      }
    }
  }
}
