/*
 * Tests Set as wallpaper from the grid's long-press menu, the viewer's options menu and the
 * viewer's long-press menu. A replacement MediaStore images provider records each inserted path,
 * so the checks can map the content URI in the attach intent back to the saved file and compare
 * its bytes with the asset. Other tests cover the storage permission request, its rationale
 * dialog, devices where wallpapers are disallowed, and the fallbacks used when no chooser
 * resolves.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * The tests expect successive saves in one test to be named wallpaper.jpg, wallpaper1.jpg and
     * wallpaper2.jpg in this folder.
     */
    private static File saved(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Cute Food Wallpaper"), name);
    }

    /**
     * Test-only MediaStore images table: Robolectric's own refuses the _data column that the app
     * inserts, as apps did before scoped storage.
     */
    public static final class MediaImages extends ContentProvider {
        /**
         * Inserted paths, in order; a row's id is its position plus one, so ids start at 1, and a
         * repeated path is found under the id of its first insert.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            // Answers only a lookup by path: the first selection argument is taken as the path,
            // whatever the selection text says, and the cursor holds that one _ID or no rows.
            if (paths.contains(args[0])) {
                rows.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // Example: the second insert makes the list size 2 and returns the table URI with /2
            // appended, which assertAttachChooser maps back to paths.get(1).
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private MediaImages media;

    @Before
    public void setUpMediaStore() {
        // Runs before each test, so every test gets a new provider and its ids restart at 1.
        media = Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);
    }

    private static void grantStorage() {
        // Without this grant the app asks for the permission instead of saving, as
        // withoutPermissionEachScreenAsksAndTheGrantSets relies on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A long press on the grid cell of the photo, then Set as wallpaper. */
    private static void setFromGrid(Gallery225905 gallery, int index) {
        gallery.onContextItemSelected(TestSupport.contextMenuItem(TestSupport.gridCell(gallery, index), R.string.photo_context_menu_wallpaper));
    }

    /** A long press on the photo shown, then Set as wallpaper. */
    private static void setFromViewer(Gallery225905_Content viewer) {
        viewer.onContextItemSelected(TestSupport.contextMenuItem(TestSupport.shownPhoto(viewer), R.string.photo_context_menu_wallpaper));
    }

    /** The activity offered a MediaStore image through the attach chooser, saved with the photo's bytes. */
    private void assertAttachChooser(Activity activity, int index, String savedName) throws Exception {
        File saved = saved(savedName);
        // Each call pops the oldest recorded launch, so every check consumes exactly one started
        // activity.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Uri.parse(attach.getData().toString().replaceFirst("/\\d+$", "")));
        // Ids are list index plus one, per MediaImages.insert, so id 3 is looked up at
        // paths.get(2).
        assertEquals(saved.getAbsolutePath(), media.paths.get((int) ContentUris.parseId(attach.getData()) - 1));
        assertArrayEquals(TestSupport.photoBytes(index), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void eachMenuSetsThroughTheAttachChooser() throws Exception {
        grantStorage();
        Gallery225905 gallery = TestSupport.gallery();
        setFromGrid(gallery, 1);
        assertAttachChooser(gallery, 1, "wallpaper.jpg");

        // The second save in this test, hence the expected name wallpaper1.jpg; the viewer's long
        // press below is the third, wallpaper2.jpg.
        Gallery225905_Content viewer = PhotoViewerTest.open(2).get();
        viewer.onOptionsItemSelected(TestSupport.optionsMenu(viewer).findItem(R.id.set_as_wallpaper));
        assertAttachChooser(viewer, 2, "wallpaper1.jpg");

        viewer = PhotoViewerTest.open(0).get();
        setFromViewer(viewer);
        assertAttachChooser(viewer, 0, "wallpaper2.jpg");
    }

    @Test
    public void withoutPermissionEachScreenAsksAndTheGrantSets() throws Exception {
        // No grantStorage here, so both screens are expected to request the permission rather than
        // save.
        Gallery225905 gallery = TestSupport.gallery();
        setFromGrid(gallery, 1);
        Gallery225905_Content viewer = PhotoViewerTest.open(2).get();
        setFromViewer(viewer);

        for (Activity screen : Arrays.asList(gallery, viewer)) {
            // Both screens must have requested with request code 2, the same code the results
            // below are delivered with.
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
            // Drops anything launched so far, so the null checks below see only launches caused by
            // the permission results.
            shadowOf(screen).clearNextStartedActivities();
        }
        int[] denied = {PackageManager.PERMISSION_DENIED};
        gallery.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, denied);
        // The gallery gets an explicit denial and the viewer an empty result array, as when a
        // request is cancelled; neither screen may then start anything or save a file.
        viewer.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(saved("wallpaper.jpg").exists());

        // The grant is made before the results arrive so the app's own permission check passes;
        // the expected photos 1 and 2 are the ones chosen before the request was made.
        grantStorage();
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        gallery.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, granted);
        assertAttachChooser(gallery, 1, "wallpaper.jpg");
        viewer.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, granted);
        assertAttachChooser(viewer, 2, "wallpaper1.jpg");
    }

    private static void assertRationaleAsksOnOk(Activity screen) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing has been requested yet: the rationale dialog comes first, and the request
        // follows only after OK is pressed.
        assertNull(shadowOf(screen).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click so the request is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void afterADenialTheRationaleDialogAsksOnOk() {
        // Makes shouldShowRequestPermissionRationale return true, as after an earlier denial, so
        // the app shows its dialog instead of asking at once.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery225905 gallery = TestSupport.gallery();
        setFromGrid(gallery, 0);
        assertRationaleAsksOnOk(gallery);

        Gallery225905_Content viewer = PhotoViewerTest.open(1).get();
        setFromViewer(viewer);
        assertRationaleAsksOnOk(viewer);
    }

    @Test
    public void whereWallpapersAreNotAllowedTheViewerOffersNoSet() {
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        assertNull(TestSupport.optionsMenu(PhotoViewerTest.open(0).get()).findItem(R.id.set_as_wallpaper));
    }

    @Test
    public void withoutAChooserThePickerOrTheWallpaperManagerSetsIt() throws Exception {
        grantStorage();
        // With checkActivities on, a launch that no activity resolves throws instead of being
        // recorded, so the chooser fails; with no picker registered yet, the grid is expected to
        // set the system wallpaper directly.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery225905 gallery = TestSupport.gallery();
        setFromGrid(gallery, 2);
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // Two change broadcasts must still give a single success toast for the one set.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        // A fake activity is registered for SET_WALLPAPER with the DEFAULT category, which
        // implicit launches require, so the viewer is now expected to start that picker instead of
        // setting the wallpaper directly.
        ComponentName picker = new ComponentName("system.wallpaper", "Picker");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        Gallery225905_Content viewer = PhotoViewerTest.open(1).get();
        setFromViewer(viewer);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }
}
