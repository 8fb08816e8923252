/*
 * Robolectric tests of the Gallery225905 grid, each started from the launcher intent with an empty
 * thumbnail cache. They cover one cell per photo, thumbnails loading and then coming from the
 * cache, a tap opening the viewer at that index, and the grid dropping its adapter once detached.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private Gallery225905 gallery;
    private RecyclerView grid;

    @Before
    public void startFromLauncher() {
        // The cache lives as long as the process: each test starts with an empty one.
        ReflectionHelpers.setStaticField(ThumbnailCache.class, "instance", null);
        // The launch intent is the one the package manager resolves from the manifest.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        gallery = (Gallery225905) Robolectric.buildActivity(Gallery225905.class, launch).setup().get();
        // Runs the work queued on the main looper, so the grid has laid out its cells before any
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        grid = gallery.findViewById(R.id.recycler);
    }

    @Test
    public void launcherShowsOneCellPerPhoto() {
        int photos = gallery.getResources().getStringArray(R.array.Gallery225905_photo_files).length;
        // getChildCount counts only laid-out cells, so this holds only while every photo fits in
        // the grid.
        assertEquals(photos, grid.getChildCount());
    }

    @Test
    public void thumbnailsLoadIntoEachCellAndASecondBindTakesTheCachedOne() throws Exception {
        // Waits until every cell shows a drawable, that is, until every load task has delivered.
        TestSupport.idleUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (thumbnail(i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });

        RecyclerView.ViewHolder holder = grid.getChildViewHolder(grid.getChildAt(0));
        ImageView first = ((Gallery225905.PhotoAdapter.PhotoViewHolder) holder).thumbnail;
        first.setImageDrawable(null);
        // Rebinding cell 0's holder to position 1, whose thumbnail is now cached, must set it at
        // once.
        grid.getAdapter().onBindViewHolder((Gallery225905.PhotoAdapter.PhotoViewHolder) holder, 1);
        // The same instance proves the drawable came from the cache rather than a new decode.
        assertSame(thumbnail(1).getDrawable(), first.getDrawable());
        // With no tag, a ThumbnailLoadTask still pending for this view cannot overwrite the image,
        // since its path never equals null.
        assertNull(first.getTag());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        grid.getChildAt(2).performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery225905_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void detachedGridKeepsNoAdapter() {
        ((ViewGroup) grid.getParent()).removeView(grid);
        assertNull(grid.getAdapter());
    }

    private ImageView thumbnail(int cell) {
        return grid.getChildAt(cell).findViewById(R.id.thumbnail);
    }
}
