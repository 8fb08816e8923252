/*
 * Abstract base for dashboard screens that wires up the action bar, ads and the options menu. On
 * creation it either hides the action bar or, while selectedIndex is still -1, finds this
 * activity's position in getActivityClasses. It then may load a content ad, and it always reports
 * the creation to AdManager. Subclasses decide the action bar and ad behaviour through the two
 * abstract hooks. Menu selections go to share first, then OptionsMenuHelper, then the superclass.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends AndromoRecyclerActivity {

    private ImageView backgroundImage;
    /**
     * A value of -1 means no entry of getActivityClasses matched this activity's class.
     */
    int selectedIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the action bar is hidden the index lookup is skipped, so selectedIndex keeps
        // whatever value it already had.
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (selectedIndex == -1) {
            String currentActivityClass = getClass().getName();

            // Each suffix is matched against the full class name, e.g. package a.b and suffix Main
            // match the class a.b.Main.
            String prefix = getPackageName() + ".";

            // Find the position of this activity among the known activity class names
            int itemIndex = 0;
            for (String classSuffix : getActivityClasses()) {
                if (currentActivityClass.equals(prefix + classSuffix)) {
                    selectedIndex = itemIndex;
                    // Stops at the first match, so if a name appears twice the earlier position
                    // wins.
                    break;
                }
                itemIndex++;
            }
        }

        if (shouldShowContentAd()) {
            AdManager.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
        }

        // Runs whether or not a content ad was requested.
        AdManager.notifyActivityCreated();
    }

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check lets destroy proceed when no background image was ever set.
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            //noinspection deprecation
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // The share item is added in code after inflation rather than coming from the menu
        // resource, and it is always shown as an action.
        MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share:
                startActivity(ShareIntentHelper.createShareIntent(this));
                return true;
            default:
                // The superclass is asked only when OptionsMenuHelper returns false.
                return OptionsMenuHelper.handleOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
        }
    }
}
