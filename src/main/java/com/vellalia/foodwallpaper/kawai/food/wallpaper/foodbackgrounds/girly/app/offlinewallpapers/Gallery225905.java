/*
 * Shows the bundled photos as a thumbnail grid; a tap opens a content screen and a long press
 * offers set-as-wallpaper or share. Thumbnails come from one string array and full-size assets
 * from another, both indexed by the same adapter position. Setting a wallpaper may first need
 * storage permission, then either streams the asset into WallpaperManager or saves a copy,
 * registers it with MediaStore and offers it through a chooser. awaitingWallpaperResult and the
 * wallpaper-changed receiver together turn a direct set into a success toast.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.Manifest;
import android.app.Dialog;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A simple grid-activity that displays a set of project photos.
 */
public class Gallery225905 extends AndromoActivity implements ItemClickListener {

  /**
   * Evaluated once when the class loads, so every instance and every PhotoViewHolder sees the same
   * switch; it gates both the context menu entry and each wallpaper path.
   */
  private static boolean canSetWallpaper = !ShareIntentHelper.isWallpaperDisabled();
  private static boolean canShare = true;

  /**
   * Shared by all instances; isAdsEnabled asks it whether ads are on for this screen.
   */
  private static AndromoActivity.AdsHelper activityHelper = new AndromoActivity.AdsHelper();

  /**
   * Used both for the direct request and for the one sent from the rationale dialog, so
   * onRequestPermissionsResult can match either.
   */
  private static final int PERMISSIONS_REQUEST_CODE = 2;

  @Override
  protected final boolean isAdsEnabled() {
    return activityHelper.isEnabled(this, "none");
  }

  @Override
  public final String[] getActivityClasses() {
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getActivityTitle() {
    return getString(R.string.Gallery225905_activity_title);
  }

  @Override
  protected final void setContentLayout() {
    this.setContentView(R.layout.photo_index_main);
  }

  /**
   * Photo index remembered across the permission request, so the grant callback sets the same
   * photo the user picked.
   */
  private int selectedPosition;

  PhotoAdapter photoAdapter;
  protected RecyclerView.LayoutManager layoutManager;
  protected RecyclerView recycler;
  /**
   * Set to PERMISSIONS_REQUEST_CODE before the rationale dialog is shown; the dialog's listener
   * reads it back when it calls requestPermissions.
   */
  int permissionRequestCode;
  int themeId = -1;
  private int pendingIndex = -1;
  /**
   * True only between starting a direct WallpaperManager.setStream and the next wallpaper-changed
   * broadcast, so changes made from elsewhere show no success toast.
   */
  private boolean awaitingWallpaperResult = false;
  /**
   * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

  /**
   * Both are filled in onCreate from the display size; columnWidth becomes the square thumbnail
   * size handed to PhotoAdapter.
   */
  private int columnWidth = 0;
  private int spanCount = 0;
  // 0 = linear list, 1 = grid
  private int layoutType = 1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Listens for wallpaper changes for the whole lifetime of the activity, so a direct set
    // started from the context menu can be confirmed with a toast.
    final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    this.registerReceiver(wallpaperReceiver, filter);

    if (this.themeId == -1) {
      this.themeId = OptionsMenuHelper.resolveThemeId(this);
    }

    setActivityTitle(R.string.Gallery225905_activity_title);

    this.recycler = this.findViewById(R.id.recycler);
    if (this.recycler != null) {
      final WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
      final Display display = wm.getDefaultDisplay();

      // Aims for about a third of the shorter side, then rounds the column count up and stretches
      // columns to fill the width. Example: a 1000x1700 display gives min(333, 566) = 333, 1000 /
      // 333 = 3, and since 3 < 3.003 the count becomes 4, so columnWidth = 1000 / 4 = 250. A
      // 1080x1920 display divides evenly: 360, 3 columns, 360.
      this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      this.spanCount = display.getWidth() / this.columnWidth;
      if (this.spanCount < display.getWidth() / (double) this.columnWidth) {
        this.spanCount += 1;
      }
      this.columnWidth = display.getWidth() / this.spanCount;

      // The RecyclerView's own size does not change with adapter contents, so it can skip full
      // relayouts on item changes.
      this.recycler.setHasFixedSize(true);

      switch (this.layoutType) {
        case 0:
          this.layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          this.layoutManager = new GridLayoutManager(this, this.spanCount);
          break;
        default:
          this.layoutManager = new LinearLayoutManager(this);
          break;
      }

      this.recycler.setLayoutManager(this.layoutManager);
      this.photoAdapter = new PhotoAdapter(this, this.columnWidth, this);
      if (this.layoutType == 1) {
        this.recycler.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
      }
      this.recycler.setAdapter(this.photoAdapter);
    }
    // Runs even when the recycler is missing, so the content ad slot is filled independently of
    // the grid.
    AdManager.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.unregisterReceiver(this.wallpaperReceiver);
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
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public final void reloadContentAd() {
    super.reloadContentAd();
    // After the base class reloads, the content slot is loaded again the same way onCreate does.
    AdManager.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Slot.CONTENT);
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // onCreateContextMenu stores the adapter position as the item id and the action as the group
    // id; -1 is RecyclerView's NO_POSITION for an unbound holder, so such items go to the base
    // class.
    int photoIndex = item.getItemId();
    if (photoIndex == -1) {
      return super.onContextItemSelected(item);
    }

    switch (item.getGroupId()) {
      case Menu.FIRST:
        if (canSetWallpaper) {
          this.permissionRequestCode = PERMISSIONS_REQUEST_CODE;
          this.selectedPosition = photoIndex;

          // Without write access the copy into public Pictures storage cannot happen, so
          // permission is asked for first and setWallpaper runs later from the grant callback.
          if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When the system says a rationale is due, the message is shown first and the request
            // is made only after the user taps OK; Cancel closes the dialog without asking.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

              String message = getString(R.string.file_save_permission_request);
              Dialog dialog;
              DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                  if (which == DialogInterface.BUTTON_POSITIVE) {
                    ActivityCompat.requestPermissions(Gallery225905.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery225905.this.permissionRequestCode);
                  }
                }
              };

              android.support.v7.app.AlertDialog.Builder alertBuilder = (new android.support.v7.app.AlertDialog.Builder(this))
                  .setMessage(message)
                  .setPositiveButton(android.R.string.ok, listener)
                  .setNegativeButton(android.R.string.cancel, listener);
              dialog = alertBuilder.create();
              dialog.show();
            } else {
              ActivityCompat.requestPermissions(this,
                  new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_CODE);
            }
          } else {
            this.setWallpaper(selectedPosition);
          }
        }
        break;
      // No entry is added with this group, but the id is still consumed here instead of going to
      // the base class.
      case Menu.FIRST + 1:
        break;
      case Menu.FIRST + 2:
        // Stays null when sharing is off or the photo has no file name; then nothing is started,
        // but the item still counts as handled.
        Intent shareIntent = null;
        if (canShare) {
          shareIntent = this.createPhotoShareIntent(photoIndex);
        }

        if (shareIntent != null) {
          this.startActivity(shareIntent);
        }
        break;
      default:
        return super.onContextItemSelected(item);
    }
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      // Result of request for file storage permissions
      case PERMISSIONS_REQUEST_CODE: {
        // If canceled, result array will be empty
        if (grantResults.length > 0) {
          // Permission was granted
          if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Resumes the flow started from the context menu using the position saved there; a
            // denial does nothing.
            this.setWallpaper(selectedPosition);
          }
        }
      }
      break;
      // Other permissions should be handled by superclass
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  /**
   * Maps an index to the full-size asset path from Gallery225905_photo_files, or returns an empty
   * string when that entry is blank. The index must lie within the array, or the lookup throws.
   * Example: entry "a.jpg" gives "Gallery225905/gallery_0/a.jpg".
   */
  private String getPhotoPath(int index) {
    String photoPath = "";
    String[] photoPaths = this.getResources().getStringArray(R.array.Gallery225905_photo_files);

    if (!"".equals(photoPaths[index])) {
      photoPath = "Gallery225905/gallery_0/" + photoPaths[index];
    }
    return photoPath;
  }

  /**
   * Binds one thumbnail per entry of the index-file array; getItemCount is that array's length, so
   * each adapter position is also the photo index used by the activity.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    private final LayoutInflater inflater;
    private ThumbnailCache thumbnailCache = null;
    private int thumbSize;
    int photoIndexArrayId = R.array.Gallery225905_photo_index_files;
    String[] photoFiles;
    Resources resources;
    private ItemClickListener clickListener;

    /**
     * Wires a grid cell to the click listener and, when wallpaper or sharing is enabled, to the
     * long-press menu that the activity's onContextItemSelected handles.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail = null;
      private ItemClickListener clickListener;

      public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener listener) {
        super(itemView);
        this.clickListener = listener;
        // Create the grid item view
        itemView.setOnClickListener(this);
        // With both actions off no context menu is registered, so a long press does nothing.
        if (canSetWallpaper || canShare) {
          itemView.setOnCreateContextMenuListener(this);
        }

        this.thumbnail = itemView.findViewById(R.id.thumbnail);
        if (this.thumbnail != null) {
          // Adjust thumbnail size to fit the given scale factor
          this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
        }
      }

      @Override
      public final void onClick(View v) {
        if (this.clickListener != null) {
          // The position is read at click time rather than stored, so it stays correct after the
          // list shifts; it is -1 if the holder is no longer bound.
          int photoIndex = this.getAdapterPosition();

          this.clickListener.onItemClick(photoIndex);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Encodes the action as the group id and the photo position as the item id, the pair that
        // onContextItemSelected reads back.
        int photoIndex = this.getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
          menu.add(Menu.FIRST, photoIndex, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
          menu.add(Menu.FIRST + 2, photoIndex, 0, R.string.photo_context_menu_share);
        }
      }
    }

    @Override
    public final void onBindViewHolder(PhotoViewHolder viewHolder, int photoIndex) {
      if (viewHolder == null || viewHolder.thumbnail == null) {
        return;
      }

      final String photoPath = "Gallery225905/gallery_0" + '/' + this.photoFiles[photoIndex];

      ThumbnailLoadTask task = new ThumbnailLoadTask(viewHolder.thumbnail, photoPath);
      // The tag marks which path this recycled view currently wants; it is cleared once a drawable
      // has been set.
      viewHolder.thumbnail.setTag(photoPath);

      // A non-null result is shown at once; with null, nothing is set here and the tag keeps the
      // path alongside the task handed to the cache.
      BitmapDrawable thumbnail = this.thumbnailCache.loadThumbnail(photoPath, task);
      if (thumbnail != null) {
        viewHolder.thumbnail.setImageDrawable(thumbnail);
        viewHolder.thumbnail.setTag(null);
      }
    }

    public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
      this.inflater = LayoutInflater.from(context);
      // The thumbnail cache comes from getInstance, and the file list is read once here, so
      // resource changes need a new adapter.
      this.thumbnailCache = ThumbnailCache.getInstance(context);
      this.resources = context.getResources();
      this.photoFiles = this.resources.getStringArray(this.photoIndexArrayId);
      this.thumbSize = thumbnailSize;
      this.clickListener = listener;
    }

    @Override
    public final int getItemCount() {
      return this.photoFiles.length;
    }

    @Override
    public final PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View photoView = LayoutInflater
          .from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);
      return new PhotoViewHolder(photoView, this.thumbSize, this.clickListener);
    }
  }

  private Uri savePhotoToGallery(int photoIndex, boolean asWallpaper) {
    String photoPath = getPhotoPath(photoIndex);

    if (photoPath != "") {
      Uri assetUri = Uri.parse(photoPath);
      if (assetUri != null) {
        String fileName = assetUri.getLastPathSegment();
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (asWallpaper) {
          if (fileName != null && !"".equals(fileName)) {
            extension = fileName.substring(fileName.lastIndexOf("."));
            fileName = "wallpaper";
          } else {
            fileName = "wallpaper";
            extension = ".jpg";
          }
        } else if (fileName == null || "".equals(fileName)) {
          fileName = "image";
          extension = ".jpg";
        }
        File path;
        // Before FROYO there is no public-directory helper, so the Pictures folder is built by
        // hand under external storage.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
          path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cute Food Wallpaper");
        } else {
          path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cute Food Wallpaper");
        }
        // mkdirs also creates any missing parent folders.
        if (!path.exists()) {
          path.mkdirs();
        }
        String uri = path.getAbsolutePath();
        if (uri != null) {
          uri = uniqueFileUri(uri, fileName, extension);
        }
        Uri newUri = null;
        File destFile = null;
        if (uri != null) {
          newUri = Uri.parse(uri);
          if (newUri != null) {
            destFile = new File(newUri.getPath());
          }
        }
        if (destFile != null) {
          try {
            copyStream(getResources().getAssets().openFd(photoPath), destFile);

            // Asks the media scanner to index the copy so gallery apps and MediaStore can see it.
            final Intent requestIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri);
            this.sendBroadcast(requestIntent);
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
        return newUri;
      }
    }
    return null;
  }

  /**
   * Builds a chooser around an ACTION_SEND for the photo, pointing EXTRA_STREAM at a content Uri
   * that appends the asset path to the app's file-asset provider authority. Returns null when
   * sharing is off or the photo has no path.
   */
  private Intent createPhotoShareIntent(int photoIndex) {
    if (canShare) {
      final Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/jpeg");

      String photoPath = getPhotoPath(photoIndex);

      if (photoPath != "") {
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers.provider.FileAssetProvider/" + photoPath));

        return Intent.createChooser(shareIntent, getString(R.string.share_using));
      }
    }

    return null;
  }

  /**
   * Consumes the flag, so one direct set yields one toast.
   */
  final class WallpaperSetReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      if (awaitingWallpaperResult) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        awaitingWallpaperResult = false;
      }
    }
  }

  /**
   * Before GINGERBREAD, unless an app takes the attach intent, the asset is streamed straight into
   * WallpaperManager. Otherwise the image is saved and offered to other apps to set.
   */
  private void setWallpaper(int photoIndex) {
    if (canSetWallpaper) {
      InputStream assetStream = null;

      if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.supportsAttachIntent()) {
        String photoPath = getPhotoPath(photoIndex);

        if (photoPath != "") {
          try {
            // Set before setStream so the broadcast that the change triggers finds it true; reset
            // on failure so no late toast appears.
            awaitingWallpaperResult = true;
            assetStream = this.getResources().getAssets().open(photoPath);
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
            try {
              wallpaperManager.setStream(assetStream);
            } finally {
              // The stream is closed whether or not setStream succeeds; an IOException from either
              // lands in the catch below.
              assetStream.close();
            }
          } catch (IOException ioe) {
            awaitingWallpaperResult = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      } else {
        this.attachWallpaperImage(photoIndex);
      }
    }
  }

  /**
   * Saves a copy, resolves a MediaStore Uri for it and offers it through an ACTION_ATTACH_DATA
   * chooser. If no app can take it, it falls back to the WallpaperCompat picker, then to setting the
   * wallpaper directly.
   */
  private void attachWallpaperImage(int photoIndex) {
    if (canSetWallpaper) {
      String photoPath = getPhotoPath(photoIndex);
      if (photoPath != "") {
        // asWallpaper is always true inside this guard, so the copy is named wallpaper plus the
        // asset's extension.
        Uri newUri = this.savePhotoToGallery(photoIndex, canSetWallpaper);
        // Receiving apps are given MediaStore's content Uri rather than the file path; a null
        // result skips the chooser entirely.
        Uri mediaUri = getOrInsertMediaUri(this, new File(newUri.getPath()));
        if (mediaUri != null) {
          Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
          attachIntent.setDataAndType(mediaUri, "image/*");
          attachIntent.putExtra("mimeType", "image/*");

          // Lets the chosen app read, and write, the MediaStore entry through the granted Uri.
          int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
              | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
          attachIntent.addFlags(flags);

          Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
          chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          try {
            this.startActivity(chooserIntent);
          } catch (ActivityNotFoundException noActivityException) {
            if (WallpaperCompat.isFallbackAvailable()) {
              WallpaperCompat.showFallback(this);
            } else {
              try {
                // No app can take the image, so set it directly
                if (photoPath != "") {
                  try {
                    // Uses the same direct path as setWallpaper, so the receiver can confirm
                    // success with a toast.
                    awaitingWallpaperResult = true;
                    InputStream assetStream = this.getResources().getAssets().open(photoPath);
                    try {
                      WallpaperManager.getInstance(this).setStream(assetStream);
                    } finally {
                      assetStream.close();
                    }
                  } catch (IOException ioe) {
                    awaitingWallpaperResult = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException npe) {
                // Setting the wallpaper directly failed; nothing more to try
              }
            }
          }
        }
      }
    }
  }

  /**
   * Looks the file up in MediaStore by its absolute _data path and returns the content Uri for the
   * first match. With no match, it inserts a row carrying only that path if the file exists;
   * otherwise it returns null. Example: a row with _ID 42 gives EXTERNAL_CONTENT_URI/42.
   */
  private static Uri getOrInsertMediaUri(Context context, File imageFile) {
    String absPath = imageFile.getAbsolutePath();

    Uri mediaUri = null;
    Cursor cursor = context.getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
        new String[]{Images.Media._ID}, "_data=? ", new String[]{absPath}, null);

    if (cursor != null && cursor.moveToFirst()) {
      int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
      mediaUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
    } else {
      if (imageFile.exists()) {
        ContentValues values = new ContentValues();
        values.put(Images.Media.DATA, absPath);

        mediaUri = context.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
      }
    }
    // Closed on both the found and the insert paths.
    if (cursor != null) {
      cursor.close();
    }

    return mediaUri;
  }

  private static String uniqueFileUri(String path, String fileName, String extension) {
    String uniqueFileName = fileName + extension;
    int tries = 0;

    File newFile = new File(path, uniqueFileName);
    while (newFile.exists()) {
      tries++;
      uniqueFileName = fileName + tries + extension;
      newFile = new File(path, uniqueFileName);
    }
    return "file://" + path + File.separator + uniqueFileName;
  }

  /**
   * Copies the asset through buffered streams in 8 KB chunks until read returns -1. Any
   * IOException is printed and rethrown; both streams are closed in finally, input before output,
   * and closing the output flushes its buffered bytes.
   */
  private static void copyStream(AssetFileDescriptor assetDescriptor, File destFile) throws IOException {
    InputStream input = null;
    OutputStream output = null;
    try {
      byte[] buffer = new byte[8192];
      input = new BufferedInputStream(assetDescriptor.createInputStream());
      output = new BufferedOutputStream(new FileOutputStream(destFile));
      int n;
      while ((n = input.read(buffer)) != -1) {
        output.write(buffer, 0, n);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      throw ioe;
    } finally {
      try {
        if (input != null) {
          input.close();
        }
        if (output != null) {
          output.close();
        }
      } catch (IOException ioe) {
        ioe.printStackTrace();
        throw ioe;
      }
    }
  }

  @Override
  public final void onItemClick(int position) {
    // The content activity is looked up by name at run time; if the class is absent the tap is
    // ignored.
    final String activityClassName = "com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers.Gallery225905_Content";
    try {
      Class<?> activity = Class.forName(activityClassName);
      Intent intent = new Intent(this, activity);
      // CLEAR_TOP removes activities above an existing instance of the target in the task;
      // index_position is the grid position that was tapped.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", position);
      Navigator.launch(this, intent);
    } catch (ClassNotFoundException e) {
      // The content activity is not available
    }
  }

  @Override
  protected final boolean hasBackNavigation() {
    return false;
  }

  @Override
  protected final String getScreenName() {
    return "Photo Index";
  }
}
