/*
 * Robolectric tests of the Gallery225905_Content viewer. They cover opening at an index or at 0
 * without one, the shown page's title and photo, Up finishing the screen, the manifest theme, and
 * the caption staying hidden after recreation. ShareTest also uses open.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    static ActivityController<Gallery225905_Content> open(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery225905_Content.class);
        if (index != null) {
            // Without the extra, the viewer is expected to start at the first photo.
            intent.putExtra("index_position", index.intValue());
        }
        ActivityController<Gallery225905_Content> controller =
                Robolectric.buildActivity(Gallery225905_Content.class, intent).setup();
        // Runs the main-thread work queued during setup, so the pages exist before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static View currentPage(Gallery225905_Content viewer) {
        // The page view is taken as the parent of the photo that TestSupport reports as shown.
        return (View) TestSupport.shownPhoto(viewer).getParent();
    }

    @Test
    public void opensAtTheIndexWithItsTitleAndPhoto() throws Exception {
        Gallery225905_Content viewer = open(2).get();

        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.pager)).getCurrentItem());
        final View page = currentPage(viewer);
        String title = viewer.getResources().getStringArray(R.array.Gallery225905_photo_titles)[2];
        // PhotoViewerFragment writes the title first and the caption after a newline, which is why
        // startsWith is enough.
        assertTrue(((TextView) page.findViewById(R.id.caption)).getText().toString().startsWith(title));
        // Glide delivers the image asynchronously, so the test idles until the drawable arrives.
        TestSupport.idleUntil(() -> ((ImageView) page.findViewById(R.id.photo)).getDrawable() != null);
    }

    @Test
    public void opensAtTheFirstPhotoWithoutAnIndex() {
        assertEquals(0, ((ViewPager) open(null).get().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void upFinishes() {
        Gallery225905_Content viewer = open(1).get();
        // OptionsMenuHelper finishes the activity on the home id and reports the item as handled.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void appliesThePinnedTheme() {
        // This is the theme AndromoActivity passed to setTheme after resolving it from the
        // manifest.
        assertEquals(R.style.DetailOverrides_PinnedNoImage,
                shadowOf(open(1).get()).callGetThemeResId().intValue());
    }

    @Test
    public void captionStateSurvivesRecreation() {
        ActivityController<Gallery225905_Content> controller = open(1);
        // recreate destroys the activity and builds a new one from its saved state.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, currentPage(controller.get()).findViewById(R.id.caption).getVisibility());
    }
}
