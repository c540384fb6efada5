// Stand-in for VolleyPlus's BitmapImageCache: one process-wide in-memory LRU cache of bitmaps,
// sized to an eighth of the heap.
package com.android.volley.cache;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapImageCache implements ImageLoader.ImageCache {

    private static BitmapImageCache sInstance;

    private final LruCache<String, Bitmap> mMemoryCache;

    private BitmapImageCache(int maxBytes) {
        mMemoryCache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    /** The fragment manager is not needed here: the cache lives as long as the process. */
    public static synchronized BitmapImageCache getInstance(FragmentManager fragmentManager) {
        if (sInstance == null) {
            sInstance = new BitmapImageCache((int) (Runtime.getRuntime().maxMemory() / 8));
        }
        return sInstance;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mMemoryCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mMemoryCache.put(url, bitmap);
    }

    public void clearCache() {
        mMemoryCache.evictAll();
    }
}
