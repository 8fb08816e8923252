/*
 * Robolectric tests of photo sharing. From the grid's context menu the photo goes out as a content
 * URI served from the assets, and from the viewer as a copy under the app's file provider with
 * read access granted. A URI naming an absent asset must report no size and fail to open.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** The stream of the ACTION_SEND that the activity offered through a chooser. */
    private static Intent sharedPhoto(Activity activity) {
        // Each call takes the next started activity, so one share must come before each call.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void gridShareServesThePhotoThroughTheAssetProvider() throws Exception {
        Gallery225905 gallery = TestSupport.gallery();
        // Shares from the long-press menu of the second cell, photo 1.
        gallery.onContextItemSelected(TestSupport.contextMenuItem(TestSupport.gridCell(gallery, 1), R.string.photo_context_menu_share));

        Uri stream = sharedPhoto(gallery).getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] photo = TestSupport.photoBytes(1);
        // The provider's query row must give the asset's file name and its exact byte length.
        try (Cursor row = resolver().query(stream, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("lemon_tart.jpg", row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, row.getLong(row.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        assertArrayEquals(photo, TestSupport.read(resolver().openAssetFileDescriptor(stream, "r").createInputStream()));
        assertArrayEquals(photo, TestSupport.read(resolver().openTypedAssetFileDescriptor(stream, "image/*", null).createInputStream()));
    }

    @Test
    public void aMissingAssetHasNoSizeAndDoesNotOpen() {
        // A URI under the asset provider's authority naming a file that is not among the gallery's
        // assets.
        Uri missing = Uri.parse("content://" + RuntimeEnvironment.getApplication().getPackageName()
                + ".provider.FileAssetProvider/Gallery225905/gallery_0/missing.jpg");
        try (Cursor row = resolver().query(missing, null, null, null, null)) {
            // getColumnIndex returns -1 for an absent column, so the row must have no SIZE column
            // at all.
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            resolver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The exception message is the unable_to_open_file string formatted with the URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    @Test
    public void viewerSharesACopyThroughTheFileProvider() throws Exception {
        Gallery225905_Content viewer = PhotoViewerTest.open(2).get();
        viewer.onOptionsItemSelected(TestSupport.optionsMenu(viewer).findItem(R.id.share));
        Intent send = sharedPhoto(viewer);
        // The grant flag lets the receiving app read the URI without a permission of its own.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream comes from the authority of the package name plus .provider, not from the
        // asset provider.
        assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
        assertArrayEquals(TestSupport.photoBytes(2), TestSupport.read(resolver().openInputStream(stream)));

        // The context menu on the shown photo must share the same bytes as the options menu.
        viewer.onContextItemSelected(TestSupport.contextMenuItem(TestSupport.shownPhoto(viewer), R.string.photo_context_menu_share));
        assertArrayEquals(TestSupport.photoBytes(2), TestSupport.read(resolver().openInputStream(
                (Uri) sharedPhoto(viewer).getParcelableExtra(Intent.EXTRA_STREAM))));
    }
}
