package com.solraren.android.internal.features.sessionreplay.processing.viewappearance

import androidx.collection.LruCache

private const val REUSED_BITMAPS_CACHE_SIZE_IN_BYTES = 131072

internal class BitmapHashCache {

    val cache = StringKeyCache()

    /**
     * LRU cache keyed by bitmap hash, bounded by the approximate size of its keys in bytes.
     */
    class StringKeyCache : LruCache<String, Boolean>(
        REUSED_BITMAPS_CACHE_SIZE_IN_BYTES,
    ) {
        // Counts two bytes per UTF-16 char plus 16 overhead. A 64-char key counts 144, so about
        // 910 such keys fit in 131072.
        override fun sizeOf(key: String, value: Boolean) = key.length * 2 + 16 // Approximate the size in bytes
    }
}
