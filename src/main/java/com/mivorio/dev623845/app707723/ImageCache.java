/*
 * Holds decoded photos in memory under their asset paths. A miss starts the caller's
 * ImageLoadTask, which later stores its result through put, so getDrawable and put meet on the
 * same singleton.
 */
package com.mivorio.dev623845.app707723;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one cache of decoded photos, keyed by asset path and bounded to an eighth of the
 * heap.
 */
public class ImageCache {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static ImageCache instance;

    /**
     * The limit is in bytes because sizeOf counts bitmap bytes; a 256 MB heap allows 32 MB before
     * the least recently used entries are evicted.
     */
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    public static synchronized ImageCache getInstance(Context context) {
        // The context argument is not used; the lock on getInstance keeps two threads from making
        // two caches.
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /**
     * The cached drawable of the asset path at once, or null after starting the task that loads
     * it.
     */
    public BitmapDrawable getDrawable(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        // A null task is enough only on a hit, because a miss calls start on it. Two misses for
        // one path before its load lands start two loads.
        if (drawable == null) {
            task.start();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
