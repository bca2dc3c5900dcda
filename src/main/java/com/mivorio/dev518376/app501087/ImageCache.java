/*
 * A process-wide LRU cache of decoded asset bitmaps, keyed by asset path. getDrawable answers hits
 * at once. On a miss it starts the caller's ImageLoadTask, which decodes the asset and hands the
 * result back through put.
 */
package com.mivorio.dev518376.app501087;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * Decoded asset images of the process, by asset path, up to an eighth of the heap.
 */
public final class ImageCache {
    private static ImageCache instance;

    final Resources resources;
    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(Context context) {
        // Resources come from the application context, so the long-lived singleton keeps no
        // activity alive.
        resources = context.getApplicationContext().getResources();
        // The limit is in bytes, the same unit sizeOf reports. For example, a 256 MB heap gives a
        // 32 MB cache, which holds eight 1000×1000 ARGB_8888 bitmaps of 4,000,000 bytes each.
        drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount();
            }
        };
    }

    /**
     * Synchronized so that concurrent first calls build a single cache; the context of any later
     * call is ignored.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * The cached drawable of the asset, or null after starting the task that loads it.
     */
    public BitmapDrawable getDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            // An AsyncTask can run only once, so each call needs a fresh task. The thread pool
            // lets several loads run in parallel.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
