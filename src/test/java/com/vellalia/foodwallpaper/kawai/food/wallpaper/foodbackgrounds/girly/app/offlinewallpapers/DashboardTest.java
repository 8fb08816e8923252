/*
 * Robolectric tests of DashboardActivity through a minimal subclass whose bar flag and list of
 * screen names come from static fields set before each build. They check three things: the share
 * item starts a chooser of the app's share text, the bar can be hidden, and how selectedIndex is
 * found.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** A minimal dashboard screen; the tests choose its bar and its list of screens. */
    public static class Screen extends DashboardActivity {
        /**
         * These are static because Robolectric creates the activity itself. start sets both fields
         * before every build, so no value carries from one test into the next.
         */
        static boolean hideBar;
        static String[] classes = {};

        @Override
        protected boolean shouldHideActionBar() {
            return hideBar;
        }

        @Override
        protected boolean shouldShowContentAd() {
            return true;
        }

        @Override
        protected boolean isAdsEnabled() {
            return false;
        }

        @Override
        public String[] getActivityClasses() {
            return classes;
        }

        @Override
        protected String getActivityTitle() {
            return "Dashboard";
        }

        @Override
        protected void setContentLayout() {
            setContentView(R.layout.photo_index_main);
        }

        @Override
        protected boolean hasBackNavigation() {
            return false;
        }

        @Override
        protected String getScreenName() {
            return "Dashboard";
        }
    }

    private static Screen start(boolean hideBar, String... classes) {
        Screen.hideBar = hideBar;
        Screen.classes = classes;
        // setup drives the activity through create, start and resume into view, so onCreate has
        // already read the fields.
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    @Test
    public void shareTellsOfTheApp() {
        Screen screen = start(false);
        assertTrue(screen.onOptionsItemSelected(TestSupport.optionsMenu(screen).findItem(R.id.share)));

        // The chooser is the next activity the share started.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(screen.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(screen.getString(R.string.app_name)));
        // The text is checked only to contain the app name and package, not for its exact form.
        assertTrue(text.contains(screen.getPackageName()));
    }

    @Test
    public void hidesTheBarWhenAsked() {
        assertFalse(start(true, "DashboardTest$Screen").getSupportActionBar().isShowing());
    }

    @Test
    public void selectedIndexIsTheScreenAmongTheListedOnes() {
        // The index is this screen's name among the listed ones: as the second entry it is 1.
        assertEquals(1, start(false, "Gallery225905", "DashboardTest$Screen").selectedIndex);
        // When the screen is not listed, the index is -1.
        assertEquals(-1, start(false, "Gallery225905").selectedIndex);
        // With the bar hidden, the test expects -1 even though the screen is listed.
        assertEquals(-1, start(true, "DashboardTest$Screen").selectedIndex);
    }
}
