/*
 * Content provider that serves the app's bundled assets, using the URI path without its leading
 * slash as the asset name. query opens the asset only to learn its length and returns a one-row
 * cursor. openAssetFile and openTypedAssetFile return the AssetManager descriptor and turn open
 * failures into FileNotFoundException with a localized message. Writes change nothing: delete and
 * update report 0 rows and insert returns null. assetManager is set in onCreate, which must run
 * before any query or open call.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A read-only content provider for querying and opening assets named by the path of the given URI. The query returns a single row
 * with the display name, the size when known, the MIME type and the data path.
 */
public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as a JPEG, whatever its extension.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Zero doubles as "size unknown".
        long sizeInBytes = 0;

        // For path /images/a.jpg this gives the asset name images/a.jpg.
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                // openFd works only for assets stored uncompressed in the package; otherwise it
                // throws and the size stays 0.
                AssetFileDescriptor descriptor = assetManager.openFd(assetName);
                if (descriptor != null) {
                    sizeInBytes = descriptor.getLength();
                    try {
                        // The descriptor is closed at once because only its length is needed.
                        descriptor.close();
                    } catch (IOException e) {
                        // the size is already known
                    }
                }
            } catch (IOException e) {
                // asset could not be opened; the size stays unknown
            }
        }

        // With an unknown size the SIZE column is left out entirely rather than set to 0, so an
        // empty asset looks the same as one that failed to open.
        final String[] columnNames = (sizeInBytes == 0) ? new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA } : new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        MatrixCursor cursor = new MatrixCursor(columnNames);
        if (sizeInBytes == 0) {
            // Both the display name and the data column hold the last path segment, e.g. a.jpg for
            // /images/a.jpg.
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        } else {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), sizeInBytes, "image/jpeg", uri.getLastPathSegment() });
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);
        if (assetName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // The caller receives an open descriptor and is responsible for closing it.
            return assetManager.openFd(assetName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored, so this behaves exactly like openAssetFile.
        String assetName = uri.getPath().substring(1);
        if (assetName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(assetName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    /**
     * Formats the URI into a string resource through the application instance rather than the
     * provider's own context.
     */
    private static String buildErrorMessage(Uri uri) {
        AndromoApplication application = AndromoApplication.getInstance();
        return application.getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
