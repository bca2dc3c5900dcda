/*
 * Started by ImageCache.getDrawable on a miss. The constructor looks up the assets and the cache
 * on the calling thread. doInBackground fills the cache, and onPostExecute applies the result to
 * the view on the main thread.
 */
package com.mivorio.dev518376.app501087;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread into the ImageCache, and shows it in the view if
 * the view's tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String assetPath;
    private final AssetManager assets;
    private final ImageCache cache;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
        this.assets = view.getContext().getAssets();
        this.cache = ImageCache.getInstance(view.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        Bitmap bitmap;
        // The stream is closed even when decoding fails; a missing asset throws IOException, which
        // yields null.
        try (InputStream input = assets.open(assetPath)) {
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            return null;
        }
        // decodeStream returns null for data that is not an image. Nothing is cached then, so a
        // later request tries again.
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(cache.resources, bitmap);
        // Cached before the view check, so the bitmap serves the next bind even when this view has
        // moved on to another asset.
        cache.put(assetPath, drawable);
        return drawable;
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // A recycled view may show another asset by now.
        if (drawable != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
