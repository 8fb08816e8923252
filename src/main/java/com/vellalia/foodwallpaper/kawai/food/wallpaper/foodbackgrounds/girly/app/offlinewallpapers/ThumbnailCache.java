/*
 * loadThumbnail answers a hit at once. On a miss it runs the caller's ThumbnailLoadTask, which
 * decodes in the background and stores its result through put.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One cache of thumbnails for the process, keyed by asset path and bounded by an eighth of the
 * memory that the process may use.
 */
public final class ThumbnailCache {

    private static ThumbnailCache instance;

    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable thumbnail) {
                    return thumbnail.getBitmap().getByteCount();
                }
            };

    private ThumbnailCache() {
    }

    /**
     * The context is not used. synchronized matters because load tasks call this from background
     * threads.
     */
    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail of the path, or starts the task that loads it and returns null.
     */
    public BitmapDrawable loadThumbnail(String path, ThumbnailLoadTask task) {
        BitmapDrawable thumbnail = cache.get(path);
        if (thumbnail == null) {
            // AsyncTask.execute must be called on the main thread, and a task runs only once, so
            // each call needs a new task.
            task.execute();
        }
        return thumbnail;
    }

    void put(String path, BitmapDrawable thumbnail) {
        cache.put(path, thumbnail);
    }
}
