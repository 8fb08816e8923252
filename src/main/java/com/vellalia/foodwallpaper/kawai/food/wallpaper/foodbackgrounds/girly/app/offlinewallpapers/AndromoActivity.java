/*
 * Subclasses fill in the abstract hooks, and onCreate calls them in a fixed order: the theme, the
 * framework's own creation, the layout, the title, then the Up flag. onOptionsItemSelected routes
 * every item through OptionsMenuHelper first, which turns Up into finish().
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the theme, lays out the content, sets the title and shows the
 * Up arrow where the screen has back navigation.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract boolean isAdsEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract void setContentLayout();

    protected abstract boolean hasBackNavigation();

    protected abstract String getScreenName();

    /**
     * The theme that the manifest gives this activity.
     */
    protected int getThemeResource() {
        return OptionsMenuHelper.resolveThemeId(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the window and the AppCompat decor
        // are built with it.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
        setContentLayout();
        setTitle(getActivityTitle());

        ActionBar actionBar = getSupportActionBar();
        // The bar can be null, for example under a theme without one. In that case the Up arrow is
        // skipped even when back navigation is asked for.
        if (actionBar != null && hasBackNavigation()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setActivityTitle(int titleId) {
        setTitle(titleId);
    }

    /**
     * Subclasses load their content ad again after this.
     */
    public void reloadContentAd() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only items the helper does not consume reach the framework's handling.
        return OptionsMenuHelper.handleOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Tells whether ads of the given network are shown. The network "none" shows none.
     */
    public static class AdsHelper {
        public boolean isEnabled(Context context, String adNetwork) {
            // The constant is compared first, so a null network counts as enabled.
            return !"none".equals(adNetwork);
        }
    }
}
