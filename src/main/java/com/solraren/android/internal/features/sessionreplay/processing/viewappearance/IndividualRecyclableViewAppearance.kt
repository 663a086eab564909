/*
 * Walks a session replay element tree depth first and sets each element's appearance. Hidden
 * content clears the color and both bitmaps. A drawable color is copied as is. A drawable bitmap
 * is cropped to the element's bounds, measured for color statistics and masked when required. It
 * is then kept either as one opaque color or as a compressed bitmap. All elements share one crop
 * capturer, and process calls onTreeProcessed only after every node has been visited.
 */
package com.solraren.android.internal.features.sessionreplay.processing.viewappearance

import android.graphics.Bitmap
import com.solraren.android.core.communication.sessionreplay.SessionReplayElement
import com.solraren.android.core.communication.sessionreplay.ViewBitmapCapturer
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.system.DeviceInfo
import com.solraren.android.internal.features.sessionreplay.SessionReplayLogUtils
import com.solraren.android.internal.features.sessionreplay.config.SessionReplayMaskingConfig
import com.solraren.android.internal.features.sessionreplay.privacy.ViewMasker
import com.solraren.android.internal.features.sessionreplay.processing.viewappearance.hash.PerceptualHashGenerator
import com.solraren.android.internal.features.sessionreplay.viewcapturing.ScreenCapturer

/**
 * Computes the appearance of every view of the tree individually: a view is either
 * reduced to a single opaque color or stored as a (possibly masked) bitmap.
 */
internal class IndividualRecyclableViewAppearance(
    val deviceInfo: DeviceInfo,
    sessionReplayConfiguration: SessionReplayMaskingConfig,
    val recyclableBitmapScale: RecyclableBitmapScale =
        RecyclableBitmapScale(),
) : ViewAppearance(
        sessionReplayConfiguration = sessionReplayConfiguration,
        recyclableBitmapScale = recyclableBitmapScale,
        bitmapPixelFactory = BitmapPixel.Factory(),
        bitmapColorAnalyzer = BitmapColorAnalyzer(),
        bitmapChangeDetector = BitmapChangeDetector(0),
        perceptualHashGenerator = PerceptualHashGenerator(),
        bitmapCompressor = BitmapCompressor(),
        bitmapHashCache = BitmapHashCache(),
    ) {

    private val viewMasker = ViewMasker(sessionReplayConfiguration)

    /**
     * One capturer is reused for every element's crop, and each call passes that element's own
     * dimensions.
     */
    private val reusableCropBitmap = ViewBitmapCapturer(1, 1)

    private val logger = Logger("IndividualRecyclableViewAppearance")

    override fun isRecyclable() = true

    override fun process(
        root: SessionReplayElement,
        screenCaptureResult: ScreenCapturer.ScreenCaptureResult,
    ) =
        processTree(root).also {
            // Runs once per call, after processTree has visited the whole tree.
            onTreeProcessed()
        }

    private fun processElement(element: SessionReplayElement) {
        // Hidden content becomes color 0 with both bitmaps cleared, which overwrites any
        // appearance set earlier.
        if (element.isContentHidden()) {
            element.setColor(0)
            element.setBitmap(null)
            element.setCompressedBitmap(null)
            return
        }

        // A drawable color wins and skips the bitmap path. An element with neither a color nor a
        // bitmap is left untouched.
        element.getDrawableContent()?.getColor()?.also {
            element.setColor(it.toInt())
        } ?: run {
            // Crop offsets are the element's position relative to its bitmap, truncated by toInt:
            // left 120 with bitmap left 100 starts the crop at x 20. The size is given both in
            // pixels and in dp.
            element.getDrawableContent()?.getBitmap()?.also { bitmap ->
                reusableCropBitmap.captureCrop(
                    bitmap = bitmap,
                    srcStartX = (element.getLeft() - element.getBitmapLeft()).toInt(),
                    srcStartY = (element.getTop() - element.getBitmapTop()).toInt(),
                    dstWidth = element.getWidth(),
                    dstHeight = element.getHeight(),
                    desiredWidth = deviceInfo.pxToDp(element.getWidth()),
                    desiredHeight = deviceInfo.pxToDp(element.getHeight()),
                )

                val crop = reusableCropBitmap.getBitmap()

                // Statistics come from the unmasked crop, so masking never affects the
                // single-color test below.
                val color = computeBitmapPixel(crop, element)

                val maskResult: Bitmap =
                    if (element.shouldBeMasked()) {
                        viewMasker.mask(
                            source = crop,
                            element = element,
                            recyclableBitmapScale = recyclableBitmapScale,
                        )
                    } else {
                        crop
                    }

                updateStatistics(
                    element = element,
                    color = color,
                )

                // One distinct color with variance under 0.1 collapses to that color with full
                // alpha, e.g. 0x00336699 becomes 0xFF336699, and both bitmaps are cleared.
                // Otherwise the possibly masked bitmap is compressed and stored.
                if (color.distinctColorCount == 1 && color.colorVariance < FULL_SATURATION_THRESHOLD) {
                    // Use the single color with a fully opaque alpha
                    element.setColor(color.color or (0xFF shl 24))
                    element.setBitmap(null)
                    element.setCompressedBitmap(null)
                } else {
                    storeCompressedBitmap(element = element, bitmap = maskResult)
                }
            }
        }
    }

    private fun processTree(root: SessionReplayElement) {
        try {
            // An excluded element is skipped itself, but its children are still walked.
            if (!root.isExcluded()) {
                processElement(root)
            }
        } catch (e: Exception) {
            SessionReplayLogUtils.logError(
                logger,
                "Fatal error processing: $root",
                e,
            )
        }
        for (child in root.getChildren()) {
            processTree(child)
        }
    }

    private companion object {
        const val FULL_SATURATION_THRESHOLD = 0.1
    }
}
