package com.solraren.android.internal.features.sessionreplay.processing.viewappearance

import androidx.collection.h

/**
 * Holds the bitmap hashes of the previous frame and of the next frame.
 */
internal class BitmapChangeDetector(initialCapacity: Int) {
    /**
     * Two separate instances, so the previous frame's hashes stay apart from the next frame's.
     */
    val previousFrameBitmapHashes = h()
    val nextFrameBitmapHashes = h()
}
