/*
 * Helpers shared by the Robolectric tests to build the gallery, run the main looper, find grid
 * cells and the viewer's shown photo, build long-press and options menus the way the framework
 * does, and read asset bytes to compare with saved files. Posted work runs only when the main
 * looper is idled, so callers rely on gallery() and idleUntil for that.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.android.internal.view.menu.MenuBuilder;

import java.io.InputStream;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

final class TestSupport {

    /**
     * Runs the main looper until the condition holds, while background work (thumbnail tasks,
     * Glide) goes on in its own threads.
     */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        // Idles before each check so that work posted from other threads is applied first, and
        // checks before sleeping so that a condition already true returns at once; 250 rounds of
        // 20 ms allow about five seconds before the test fails.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    static Gallery225905 gallery() {
        Gallery225905 gallery = Robolectric.buildActivity(Gallery225905.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    /** The grid cell of the photo. */
    static View gridCell(Gallery225905 gallery, int index) {
        // getChildAt counts only the children currently attached, so index matches the photo only
        // while photo 0 is the first cell shown, and an index past them gives null.
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(index);
    }

    /**
     * The item of the view's long-press menu with that title, as the window builds the menu.
     */
    static MenuItem contextMenuItem(View view, int titleId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        // Fills the menu through the view's context-menu listener, as a long press would, without
        // showing anything.
        view.createContextMenu(menu);
        String title = view.getContext().getString(titleId);
        for (int i = 0; i < menu.size(); i++) {
            // Matches on the resource string's text, so when two items share a title the first one
            // wins.
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    static Menu optionsMenu(Activity activity) {
        Menu menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** The photo view of the viewer's current page. */
    static View shownPhoto(Gallery225905_Content viewer) {
        return viewer.pagerAdapter.fragmentCache.get(viewer.pager.getCurrentItem()).get().getView().findViewById(R.id.photo);
    }

    /** All of the stream, which it closes. */
    static byte[] read(InputStream in) throws Exception {
        try {
            // The array is sized by available(); the asserts fail the test, rather than return a
            // partial copy, if one read does not fill the array or bytes are left over.
            byte[] bytes = new byte[in.available()];
            assertEquals(bytes.length, in.read(bytes));
            assertEquals(-1, in.read());
            return bytes;
        } finally {
            in.close();
        }
    }

    static byte[] photoBytes(int index) throws Exception {
        // The index picks a file name from the Gallery225905_photo_files array, and that file is
        // opened under the gallery_0 asset folder; an index past the array throws
        // ArrayIndexOutOfBoundsException.
        String name = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Gallery225905_photo_files)[index];
        return read(RuntimeEnvironment.getApplication().getAssets().open("Gallery225905/gallery_0/" + name));
    }
}
