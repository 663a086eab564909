package com.solraren.android.internal.features.sessionreplay.processing.viewappearance

/**
 * Pixels of a bitmap together with statistics on their colors.
 */
internal class BitmapPixel(
    val pixels: IntArray,
    val color: Int,
    /** The number of distinct colors in [pixels]. */
    val distinctColorCount: Int,
    val averageBrightness: Float,
    val colorVariance: Float,
) {

    /**
     * Created for each IndividualRecyclableViewAppearance and passed to ViewAppearance as
     * bitmapPixelFactory.
     */
    class Factory
}
