/*
 * The decode runs in two passes over the asset. The first reads only the bounds to pick a
 * power-of-two sample size, and the second decodes the pixels. A read failure yields null, which
 * onPostExecute ignores.
 */
package com.vellalia.foodwallpaper.kawai.food.wallpaper.foodbackgrounds.girly.app.offlinewallpapers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread, scaled down to about the size of its view, keeps it in the
 * ThumbnailCache and shows it while the view still waits for that path (its tag).
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

    private final ImageView imageView;
    private final String path;
    private final Resources resources;
    private final int size;

    public ThumbnailLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
        this.resources = imageView.getResources();
        // Only a fixed layout width counts. MATCH_PARENT and WRAP_CONTENT are negative and, like
        // absent params, turn scaling off.
        this.size = imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
            // returned.
            decode(options);
            options.inSampleSize = 1;
            // Doubles the sample while the smaller side would still reach size. For 1200x800 with
            // size 200 it goes 1, 2, 4 and stops there because 800/8 is below 200, so the decode
            // is 300x200.
            while (size > 0 && Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            BitmapDrawable thumbnail = new BitmapDrawable(resources, decode(options));
            ThumbnailCache.getInstance(imageView.getContext()).put(path, thumbnail);
            return thumbnail;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // A fresh stream is opened per pass, since the bounds pass consumes the first. finally
        // closes it either way.
        InputStream in = resources.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable thumbnail) {
        // The tag check drops the result when the view has since been bound to another path or had
        // its tag cleared.
        if (thumbnail != null && path.equals(imageView.getTag())) {
            imageView.setImageDrawable(thumbnail);
        }
    }
}
