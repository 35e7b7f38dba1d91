/*
 * Backs Volley's ImageLoader with an LruCache keyed by URL and bounded in bytes, not entries; get
 * and put forward to it, and it evicts least recently used bitmaps past the limit.
 */
package com.rennevan.visit.http;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley图片内存缓存，容量为可用内存的1/8
 */
public class BitmapCache implements ImageLoader.ImageCache {
    private LruCache<String, Bitmap> mCache;

    public BitmapCache() {
        // Measured in bytes to match sizeOf; a 256 MiB heap limit gives 33554432.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Without this override each entry would count as 1, and maxSize would cap the
                // number of bitmaps instead of their bytes.
                return bitmap.getByteCount();
            }
        };
    }

    @Override
    public Bitmap getBitmap(String url) {
        return mCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        mCache.put(url, bitmap);
    }
}
