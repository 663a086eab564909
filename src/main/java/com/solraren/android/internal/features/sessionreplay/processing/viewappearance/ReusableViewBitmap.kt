package com.solraren.android.internal.features.sessionreplay.processing.viewappearance

import com.solraren.android.core.communication.sessionreplay.ViewBitmapCapturer

/** Holds a reusable view bitmap. */
internal class ReusableViewBitmap {
    /** Bitmap capturer of 8 x 8 pixels. */
    val reusableViewBitmap: ViewBitmapCapturer = ViewBitmapCapturer(
        widthPx = 8,
        heightPx = 8,
    )
}
