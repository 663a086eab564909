package com.solraren.android.internal.features.sessionreplay.processing.viewappearance

import android.graphics.Bitmap
import android.graphics.Paint

class RecyclableBitmapScale {
    val reusableBitmapProvider = ViewAppearanceUtils()
    val bitmaps = ArrayList<Bitmap>()
    var reuseIndex = 0

    /**
     * Paint with bitmap filtering enabled, used when scaling bitmaps.
     */
    val scalePaint = Paint()

    init {
        // Filtering smooths scaled bitmaps instead of nearest-pixel sampling.
        scalePaint.isFilterBitmap = true
    }
}
