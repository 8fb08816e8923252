/*
 * Shows photos bundled as app assets in a swipeable pager, one fragment per photo, and lets the
 * user toggle captions, share a photo or set it as the wallpaper. onCreate registers a
 * wallpaper-changed receiver and sets up the pager. The adapter builds each page from three
 * parallel string arrays. The page-change callbacks and the captions menu item push the shared
 * captionsVisible flag into the live fragments. Sharing copies the asset into private storage and
 * exposes it through a file provider. Setting a wallpaper first checks the write-storage
 * permission, then either streams the asset to WallpaperManager or saves it to the public pictures
 * folder and offers an attach-data chooser. awaitingWallpaperResult links the wallpaper code to
 * the receiver, which shows a toast once the change arrives.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own pager listener, so every swipe calls back into this activity to keep caption
 * visibility consistent across pages.
 */
public class Gallery225905_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so one helper serves every instance; it is used only by isAdsEnabled.
     */
    private static AndromoActivity.AdsHelper helper = new AndromoActivity.AdsHelper();

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int pendingPosition = -1;
    /**
     * Nothing in this class changes it, so onCreate always honours the starting index passed in
     * the launch intent.
     */
    private boolean restoreIndex = true;
    /**
     * Fixed when the activity is constructed; it gates the wallpaper menu items and both wallpaper
     * methods.
     */
    private boolean canSetWallpaper = !ShareIntentHelper.isWallpaperDisabled();
    private boolean canShare = true;
    /**
     * Because this is false, onCreateOptionsMenu removes the captions item, and a fresh launch
     * starts with captions hidden.
     */
    private boolean captionsAvailable = false;
    private boolean captionsVisible = captionsAvailable;

    /**
     * The same value is matched in onRequestPermissionsResult; a different code would skip the
     * wallpaper step and go to super.
     */
    private static final int WRITE_STORAGE_REQUEST_CODE = 2;
    /**
     * Copied from the constant before each request so the anonymous rationale-dialog listener can
     * read it later.
     */
    private int permissionRequestCode;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before a direct setStream call, so the wallpaper-changed broadcast that
     * follows produces a success toast. It is cleared on IOException or by the receiver.
     */
    private boolean awaitingWallpaperResult = false;

    /**
     * Null until onCreate obtains it; getItem passes it into every fragment, so pages created
     * before onCreate would receive null.
     */
    private AdController adController = null;

    /**
     * Tells whether to show ads or not?
     */
    @Override
    protected final boolean isAdsEnabled() {
        return helper.isEnabled(this, "none");
    }

    @Override
    protected final int getThemeResource() {
        // Swaps the two unpinned detail themes for their pinned counterparts and passes any other
        // theme through unchanged. For example, UnpinnedNoImage becomes PinnedNoImage.
        int themeResource = super.getThemeResource();
        if (themeResource == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeResource = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeResource == R.style.DetailOverrides_UnpinnedNoImage) {
            themeResource = R.style.DetailOverrides_PinnedNoImage;
        }
        return themeResource;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery225905_activity_title);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActivityTitle(R.string.Gallery225905_activity_title);

        // A saved state takes priority, with true as the fallback when the key is absent. A fresh
        // launch uses captionsAvailable instead, which is false.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsAvailable;
        }

        adController = AdController.obtain(this);
        // The receiver is registered here and unregistered in onDestroy. The two calls must stay
        // paired, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts a 16dp gap between pages into pixels for this screen; at a density of 2.0 it
        // becomes 32px.
        pager.setPageMargin((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        // The default of -1 leaves the pager on page 0; otherwise it jumps to the requested page
        // without animation.
        if (restoreIndex) {
            Bundle extras = getIntent().getExtras();
            int position = -1;
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

        // reloadContentAd repeats this exact call, so the layout id and slot must stay in step in
        // both places.
        AdManager.loadAd(this,
                findViewById(R.id.contentAdLayout),
                AdConfig.Slot.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void reloadContentAd() {
        super.reloadContentAd();
        AdManager.loadAd(this,
                findViewById(R.id.contentAdLayout),
                AdConfig.Slot.CONTENT);
    }


	/**
	 * These lifecycle overrides only delegate to super.
	 */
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
    public void onResume() {
        super.onResume();
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	@Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe, both the current page and the next one are on screen, so both receive
        // the caption state. updateFragment ignores position + 1 when it is past the last page.
        updateFragment(position, captionsVisible, false);
        updateFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // no-op for ViewPager.OnPageChangeListener
    }

    @Override
    public final void onPageSelected(int position) {
        // Clear the pager's active view before updating the newly selected page.
        pager.activeView = null;
        updateFragment(position, captionsVisible, false);
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Maps pager position to a weak reference to the fragment. It is weak so the cache does
         * not keep alive fragments the state adapter has destroyed. The caption toggle loop reads
         * it to reach off-screen pages.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            Resources resources = getResources();
            // The page count comes from the photo file array alone. The titles and captions arrays
            // must be at least as long, or getItem throws ArrayIndexOutOfBoundsException.
            return resources.getStringArray(R.array.Gallery225905_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources == null) {
                return null;
            }

            String[] photos = resources.getStringArray(R.array.Gallery225905_photo_files);
            String[] titles = resources.getStringArray(R.array.Gallery225905_photo_titles);
            String[] captions = resources.getStringArray(R.array.Gallery225905_photo_captions);

            if ((photos == null) || (titles == null) || (captions == null)) {
                // Resource validation failed.
                return null;
            }

            // Builds the asset path from a fixed folder prefix, so an entry "x.png" becomes
            // "Gallery225905/gallery_0/x.png". getPhotoPath builds the same prefix, and the two
            // must match.
            String assetFileName = "Gallery225905/gallery_0/" + photos[position];
            // The fragment takes the current captionsVisible at creation, so pages created after a
            // toggle already show the right state.
            return PhotoViewerFragment.newInstance(assetFileName, titles[position], captions[position],
                    captionsVisible, adController);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the reference but keeps the map entry, so later lookups for this position
            // return a reference whose get() is null.
            super.destroyItem(container, position, object);

            // Clear the destroyed instance's weak reference.
            WeakReference<Fragment> reference = fragmentCache.get(position);
            if (reference != null) {
                reference.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Instantiate the fragment
            Object instantiatedFragment = super.instantiateItem(container, position);

            // The base adapter may return a fragment that is already attached rather than a new
            // one. The cast assumes every page is a PhotoViewerFragment, which getItem guarantees.
            if (instantiatedFragment != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) instantiatedFragment;
                // Clear the old weak reference
                WeakReference<Fragment> reference = fragmentCache.get(position);
                if (reference != null) {
                    reference.clear();
                }

                // Store the fragment in the WeakReference cache.
                fragmentCache.put(position, new WeakReference<Fragment>(fragment));
            }

            return instantiatedFragment;
        }
    }

    /**
     * Skips positions outside 0 to count-1. instantiateItem returns the existing fragment for a
     * position if there is one, else creates it, and either way it refreshes the cache entry.
     */
    private void updateFragment(int position, boolean showCaption, boolean forceUpdate) {
        if ((position < 0) || (position >= pagerAdapter.getCount())) {
            return;
        }

        Object itemFragment = pagerAdapter.instantiateItem(pager, position);
        if (null != itemFragment) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) itemFragment;
            // forceUpdate is true only when the user toggles captions from the menu; scroll and
            // selection updates pass false.
            fragment.updateCaption(showCaption, forceUpdate);
        }
    }

    /**
     * Returns a send intent for the photo, or null when sharing is off, the path is empty or the
     * copy fails. The copy goes into the app's private files directory under a time-based name, so
     * a ".png" asset copied at 1234 ms becomes "1234.png".
     */
    private Intent createShareIntent(int position) {
        if (canShare) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // Set the mime type
            intent.setType("image/*");

            // get the uri of the image
            String filePath = getPhotoPath(position);

            if (filePath != "") {
                String fileName, extension;

                // extract filename and extension from path
                extension = filePath.substring(filePath.lastIndexOf("."));
                // The timestamped name keeps each share as a separate file, so it does not
                // overwrite an earlier copy that a receiving app may still be reading.
                fileName = System.currentTimeMillis() + extension;

                // Copy file to private store
                FileOutputStream out = null;
                InputStream in = null;
                File file = new File(getFilesDir(), fileName);
                try {
                    in = getAssets().open(filePath);
                    byte[] buff = new byte[1024];
                    int read = 0;
                    out = new FileOutputStream(file);
                    // Copies in 1 KB chunks and stops when read returns 0 or -1.
                    while ((read = in.read(buff, 0, buff.length)) > 0) {
                        out.write(buff, 0, read);
                    }
                    out.close();
                    in.close();

                    // get file from file provider.
                    Uri uri = FileProviderWrapper.getUriForFile(
                            getApplicationContext(),
                            getPackageName() + ".provider",
                            file);

                    // Without the read grant, the receiving app could not open the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                } catch (Exception ex) {
                    return null;
                } finally {
                    // Closes both streams when the copy fails part way; closing twice is harmless.
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using, and returns null
     * whenever createShareIntent does.
     */
    private Intent createShareChooser(int position) {
        Intent chooserIntent = null;
        if (canShare) {
            Intent intent = createShareIntent(position);

            if (intent != null) {
                // Launch the "Share Image" activity
                String chooserTitle = getString(R.string.share_using);
                chooserIntent = Intent.createChooser(intent, chooserTitle);
            }
        }
        return chooserIntent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // Items are inflated first and then removed according to the flags, so a hidden option
        // never reaches the menu.
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Share is added to the Options menu programmatically.
        if (canShare) {
            // Uses R.id.share as the item id so onOptionsItemSelected matches it like an inflated
            // item; SHOW_AS_ACTION_ALWAYS keeps it in the action bar.
            MenuItem it = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (it != null) {
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                // Add a share icon next to the menu item
                it.setIcon(R.drawable.ic_share_black_24dp);
            }

        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // Flips the shared flag. The visible page gets a forced update, while other cached
                // pages get a normal one. Pages that are not cached pick up the flag later through
                // getItem.
                captionsVisible = !captionsVisible;
                int position = pager.getCurrentItem();

                // Display or hide caption on the activated photo.
                updateFragment(position, captionsVisible, true);

                // Apply the caption state to the other cached photos.
                for (int j = 0; j < pagerAdapter.getCount(); j++) {
                    Fragment itemFragment = null;
                    // A missing key or a cleared reference both leave itemFragment null, and the
                    // null check below then skips that position.
                    WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(j);
                    if (reference != null) {
                        itemFragment = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) itemFragment;
                    if (j != position && fragment != null) {
                        fragment.updateCaption(captionsVisible, false);
                    }
                }
                return true;
            case R.id.share:
                // Shares whichever page is on screen when the item is tapped.
                Intent shareIntent = createShareChooser(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Request permission from the user to write to storage.
     */
    private void setWallpaperWithPermission() {
        // Three outcomes: if the permission is already granted, the current page is set at once.
        // If a rationale is due, a dialog asks first. Otherwise the system prompt is shown. In the
        // last two cases, the wallpaper is set later in onRequestPermissionsResult.
        permissionRequestCode = WRITE_STORAGE_REQUEST_CODE;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't
                // block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The listener serves both dialog buttons, so only OK leads to a
                                // request; Cancel ends the flow.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Gallery225905_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        });

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_STORAGE_REQUEST_CODE);
            }
        } else {
            // Permission has already been granted
            setWallpaper(pager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        // The same listener is attached to both buttons, leaving the caller to tell them apart by
        // the which argument.
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        dialogBuilder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener).create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case WRITE_STORAGE_REQUEST_CODE: {
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before reading it. The wallpaper uses the page current when the result
                // arrives, not when the request was made.
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // permission was granted
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                // Any other request code goes to the base activity unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // add wallpaper option
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
            // Context menu entries all have item id 0 and are told apart by group id: Menu.FIRST for
            // wallpaper, Menu.FIRST + 2 for share. onContextItemSelected switches on the group.
            menu.add(Menu.FIRST, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        // add share option
        if (canShare) {
            menu.add(Menu.FIRST + 2, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The action always applies to the page on screen, not to the view that opened the menu.
        int index = pager.getCurrentItem();
        if (index != -1) {
            Intent sendIntent;
            switch (item.getGroupId()) {
                case Menu.FIRST:
                    if (canSetWallpaper) {
                        setWallpaperWithPermission();
                    }
                    break;
                // Group Menu.FIRST + 1 is never added in onCreateContextMenu; if it arrives, it is
                // consumed with no action.
                case Menu.FIRST + 1:
                    break;
                case Menu.FIRST + 2:
                    if (canShare) {
                        sendIntent = createShareChooser(index);
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }
                    break;
                default:
                    // Unknown groups return to super, so the base class can handle its own context
                    // items.
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Returns the asset path, or an empty string when the position is out of range or the array
     * entry is empty; callers treat the empty string as "no photo".
     */
    private String getPhotoPath(int position) {
        Resources resources = getResources();
        String[] photos = resources.getStringArray(R.array.Gallery225905_photo_files);

        if ((position >= 0) && (position < photos.length) && !"".equals(photos[position])) {
            return "Gallery225905/gallery_0/" + photos[position];
        }
        return "";
    }

    /**
     * Calls setStream directly only when the SDK is below Gingerbread and WallpaperCompat reports
     * no attach intent; every other case goes through attachWallpaperImage.
     */
    private void setWallpaper(int position) {
        if (canSetWallpaper) {
            // attachWallpaperImage tries to launch an image editing app to set
            // the wallpaper image.
            // In the event that there are none installed, fall back to
            // WallpaperManager.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperCompat.supportsAttachIntent()) {
                String filePath = getPhotoPath(position);

                if (filePath != "") {
                    try {
                        // Remember that a wallpaper change is pending.

                        awaitingWallpaperResult = true;
                        InputStream assetStream = getResources().getAssets().open(filePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(assetStream);
                        } finally {
                            // The asset stream is closed even if setStream throws; an IOException
                            // from either call ends in the failure toast.
                            assetStream.close();
                        }
                    } catch (IOException ex) {
                        awaitingWallpaperResult = false;
                        Toast.makeText(Gallery225905_Content.this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                attachWallpaperImage(position);
            }
        }
    }

    /**
     * Saves the photo to the public pictures folder, gets its MediaStore content URI, and opens an
     * attach-data chooser for it. If no activity can handle the chooser, it shows
     * WallpaperCompat's fallback, or else streams the asset straight into WallpaperManager.
     */
    private void attachWallpaperImage(int index) {
        if (canSetWallpaper) {
            String filePath = getPhotoPath(index);
            if (filePath != "") {
                // save file to pictures folder
                Uri fileUri = savePhotoToGallery(index, canSetWallpaper);
                Uri photoUri = getOrInsertMediaUri(
                        this,
                        new File(fileUri.getPath()));

                if (photoUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(photoUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants both read and write access on the content URI to the app the user
                    // picks.
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(
                            intent,
                            getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in a separate task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        // An installed fallback takes precedence over setting the wallpaper
                        // directly.
                        if (WallpaperCompat.isFallbackAvailable()) {
                            WallpaperCompat.showFallback(this);
                        } else {
                            try {
                                if (filePath != "") {
                                    // Remember that a wallpaper change is
                                    // pending.

                                    awaitingWallpaperResult = true;
                                    InputStream assetStream = getResources().getAssets().open(
                                            filePath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(
                                                assetStream);
                                    } finally {
                                        assetStream.close();
                                    }
                                }
                            } catch (IOException e) {
                                awaitingWallpaperResult = false;
                                Toast.makeText(Gallery225905_Content.this,
                                        R.string.failed_to_set_wallpaper,
                                        Toast.LENGTH_LONG).show();
                            } catch (NullPointerException exc) {
                                // NO-OP
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Get the content:// style URI for the image located at 'imageFile'
     *
     * @param context
     * @param imageFile
     * @return Uri
     */
    private static Uri getOrInsertMediaUri(Context context, File imageFile) {

        Uri imgUri = null;
        // Try absolute path search first
        String absoluteFilePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{absoluteFilePath}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor
                        .getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                imgUri = Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id + "");
            }
            // The cursor is closed whether or not a row matched.
            cursor.close();
        }

        // If no exact path match then try to insert a new value
        if (imageFile.exists() && imgUri == null) {

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absoluteFilePath);

            imgUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return imgUri;
    }

    private Uri savePhotoToGallery(int index, boolean setWallpaper) {

        // Copy the asset to the public pictures folder and ask the media
        // scanner to index it.
        String filePath = getPhotoPath(index);

        if (filePath != "") {
            File destFile = null;

            Uri filePathUri = Uri.parse(filePath);
            if (filePathUri != null) {
                String fileName = filePathUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));

                if (setWallpaper) {
                    if ((fileName != null) && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if ((fileName == null) || "".equals(fileName)) {
                        fileName = "image";
                        extension = ".jpg";
                    }
                }

                File mediaStorageDir = null;
                // FROYO and later use the public pictures directory API; older builds put together
                // the same location by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Cute Food Wallpaper");
                } else {
                    mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Food Wallpaper");
                }

                // Create the storage directory if it does not exist yet.
                if (!mediaStorageDir.exists()) {
                    // mkdirs also creates any missing parent directories.
                    mediaStorageDir.mkdirs();
                }

                String newFilePath = mediaStorageDir.getAbsolutePath();
                if (newFilePath != null) {
                    newFilePath = uniqueFileUri(newFilePath, fileName, extension);
                }

                Uri destUri = null;
                if (newFilePath != null) {
                    destUri = Uri.parse(newFilePath);
                    if (null != destUri) {
                        destFile = new File(destUri.getPath());
                    }
                }

                try {
                    if (destFile != null) {
                        // Copy the file
                        AssetFileDescriptor sourceFd = getResources().getAssets().openFd(
                                filePath);

                        // openFd works only for assets stored uncompressed in the APK; otherwise
                        // it throws an IOException, which is caught below, and destUri is still
                        // returned.
                        copyStream(sourceFd, destFile);

                        // Asks the media scanner to index the new file, so gallery apps and the
                        // MediaStore lookup can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                destUri));
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                // destUri is returned even when the copy failed, so callers receive a path that
                // may not exist.
                return destUri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String filePath, String fileName, String fileExt) {

        String fileUri = filePath;

        // uniquify the title
        String queryFileName = fileName + fileExt;
        int index = 0;

        File file = new File(fileUri, queryFileName);

        while (file.exists()) {
            index++;
            queryFileName = fileName + index + fileExt;
            file = new File(fileUri, queryFileName);
        }

        fileUri = "file://" + fileUri + File.separator + queryFileName;

        return fileUri;
    }

    /**
     * Copy the contents of a file referenced by AssetFileDescriptor sourceFd
     * to the local file 'destFile'.
     *
     * @param sourceFd - Stream to copy.
     * @param destFile - Destination file.
     * @throws IOException
     */
    private static void copyStream(AssetFileDescriptor sourceFd, File destFile)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(sourceFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            byte[] buffer = new byte[8192];
            int size;

            while ((size = in.read(buffer)) != -1) {
                out.write(buffer, 0, size);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the caption flag under "CaptionState"; both onCreate and onRestoreInstanceState
        // read that key back.
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The flag is restored before calling super, with true as the fallback when the key is
        // absent.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * An inner class, so it can read and clear the activity's pending flag. Wallpaper changes made
     * while the flag is false, including those by other apps, produce no toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (awaitingWallpaperResult) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                // Cleared after the first broadcast, so one change this activity started shows
                // exactly one toast.
                awaitingWallpaperResult = false;
            }
        }
    }
}
