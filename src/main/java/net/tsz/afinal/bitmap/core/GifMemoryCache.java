/*
 * Maps string keys to gif byte arrays held by soft references, so the garbage collector may
 * reclaim the bytes under memory pressure.
 */
package net.tsz.afinal.bitmap.core;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of gif data, held through soft references.
 */
public class GifMemoryCache {

    /**
     * Entries whose bytes were reclaimed stay in the map until removed or evicted.
     */
    private final Map<String, SoftReference<byte[]>> mMemoryCache = new HashMap<String, SoftReference<byte[]>>();

    public GifMemoryCache() {
    }

    public void put(String key, byte[] datas) {
        mMemoryCache.put(key, new SoftReference<byte[]>(datas));
    }

    public byte[] get(final String key) {
        final SoftReference<byte[]> mSoftReference = mMemoryCache.get(key);
        if (mSoftReference != null) {
            // Null here means the bytes were already reclaimed, so callers get the same null as
            // for an absent key.
            final byte[] obj = mSoftReference.get();
            return obj;
        }
        return null;
    }

    public void evictAll() {
        mMemoryCache.clear();
    }

    public void remove(final String key) {
        mMemoryCache.remove(key);
    }
}
