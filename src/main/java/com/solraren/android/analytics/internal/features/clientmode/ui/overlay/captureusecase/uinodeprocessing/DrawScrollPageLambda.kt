/*
 * Draws one scrolled page into two targets. One is the preview canvas, which gets the page, plus
 * the screen parts above and below the scroll container on the first and last page. The other is
 * the merged scroll-area bitmap held by the NodeRecorder's scrollAreaBitmapBuilder. Pages are
 * appended in call order, each placed below the previous one at currentHeight, which counts
 * unscaled pixels. The merged bitmap grows when needed and may shrink by halving scale to stay
 * within maxNumberOfPixels. BuildScrollFrameLambda later encodes the result and resets this shared
 * state.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodeprocessing

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.previewbuilder.ScrollAreaBitmapBuilder
import com.solraren.android.analytics.internal.features.viewbitmap.ViewInspector
import com.solraren.android.core.communication.analytics.model.PageScroller
import kotlinx.coroutines.CoroutineScope

/**
 * Draws the currently visible page in the scroll area.
 */
internal class DrawScrollPageLambda(
    private val viewBitmapCapturer: ViewInspector,
    private val scrollCapture: NodeRecorder,
    private val pageInfo: PageScroller.Page,
    private val scrollContainerRect: Rect,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The whole root view is captured on each call, and pageInfo.rect and scrollContainerRect
        // are used as regions within this bitmap.
        val rootViewBitmap = viewBitmapCapturer.captureBitmap(scrollCapture.rootView)
        // Sanity check that scroller view is still the same.
        if (scrollCapture.processor.config.previousNode?.tag == scrollCapture.node.tag) {
            // On the first page, draw the part of the screen above the scroll container.
            if (pageInfo.isFirst) {
                scrollCapture.previewCanvas.drawRegion(
                    rootViewBitmap,
                    Rect(0, 0, rootViewBitmap.width, scrollContainerRect.top),
                )
            }
            scrollCapture.previewCanvas.drawRegion(
                rootViewBitmap,
                Rect(
                    0,
                    pageInfo.rect.top,
                    rootViewBitmap.width,
                    pageInfo.rect.bottom,
                ),
            )
            // On the last page, draw the part of the screen below the scroll container.
            if (pageInfo.isLast) {
                scrollCapture.previewCanvas.drawRegion(
                    rootViewBitmap,
                    Rect(
                        0,
                        scrollContainerRect.bottom,
                        rootViewBitmap.width,
                        rootViewBitmap.height,
                    ),
                )
            }
        }
        // Draw the visible page in the merged view

        val pageRect = pageInfo.rect
        val width = pageRect.width()
        val height = pageRect.height()
        // Bitmap.createBitmap rejects sizes that are not positive, so an empty page adds nothing
        // to the merged bitmap, though the preview drawing above has already run.
        if (width <= 0 || height <= 0) {
            return
        }
        // The page's rows are first copied into a buffer of exactly the page's size, in the
        // builder's bitmap config.
        val buffer = Bitmap.createBitmap(
            width,
            height,
            scrollCapture.scrollAreaBitmapBuilder.config,
        )
        val tempCanvas = Canvas(buffer)
        tempCanvas.drawBitmap(
            rootViewBitmap,
            pageRect,
            RectF(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
            ), null,
        )
        val bufferHeight = buffer.height
        // usedHeight is the unscaled height the merged bitmap must hold once this page is
        // appended.
        val usedHeight = scrollCapture.scrollAreaBitmapBuilder.currentHeight + bufferHeight
        var mergedBitmap = scrollCapture.scrollAreaBitmapBuilder.bitmap
        // With no bitmap yet, one is made at full scale just big enough for this page; after a
        // reset currentHeight is 0, so this is the page's own height.
        if (mergedBitmap == null) {
            // Create the merged bitmap for the first page.
            mergedBitmap =
                Bitmap.createBitmap(buffer.width, usedHeight, scrollCapture.scrollAreaBitmapBuilder.config)
            scrollCapture.scrollAreaBitmapBuilder.bitmap = mergedBitmap
        } else {
            // Expand merged bitmap if needed
            val re = mergedBitmap.height / scrollCapture.scrollAreaBitmapBuilder.scale
            // The bitmap's unscaled capacity is its pixel height divided by scale, and the bitmap
            // is grown only when that capacity is less than usedHeight.
            if (re < usedHeight) {
                val oldMergedBitmap = scrollCapture.scrollAreaBitmapBuilder.bitmap!!
                val oldScale = scrollCapture.scrollAreaBitmapBuilder.scale
                // Growth targets 1.5 times the needed height, so later pages often fit without
                // another reallocation.
                val targetLogicalHeight = (usedHeight * MERGED_BITMAP_EXPANSION_FACTOR).toInt()
                val targetPhysicalWidth = oldMergedBitmap.width
                // Example: width 1080, scale 1.0 and usedHeight 8000 give a target of 12000 and
                // 12,960,000 pixels, above a 12,000,000 limit, so scale halves to 0.5 and the
                // estimate drops to 3,240,000.
                var pixelCount =
                    targetPhysicalWidth * (scrollCapture.scrollAreaBitmapBuilder.scale * targetLogicalHeight).toInt()
                // Check bitmap size in number of pixels
                while (pixelCount > scrollCapture.scrollAreaBitmapBuilder.maxNumberOfPixels) {
                    // Apply modified scale to fit maxNumberOfPixels.
                    scrollCapture.scrollAreaBitmapBuilder.scale = scrollCapture.scrollAreaBitmapBuilder.scale / 2
                    // Halving the scale halves both width and height, so the number of pixels is divided by 4.
                    pixelCount = pixelCount / 4
                }
                // Based on new scale and old merged bitmap, scale modification.
                val widthScaleModification = scrollCapture.scrollAreaBitmapBuilder.scale / oldScale
                // Scale changed, log it.
                if (widthScaleModification != 1.0) {
                    ScrollAreaBitmapBuilder.logger.log(
                        "Rescaling bitmap from $oldScale to" +
                            " ${scrollCapture.scrollAreaBitmapBuilder.scale}." +
                            " Width: ${(oldMergedBitmap.width / scrollCapture.scrollAreaBitmapBuilder.scale).toInt()}," +
                            " old height: ${scrollCapture.scrollAreaBitmapBuilder.currentHeight}, new height: $targetLogicalHeight," +
                            " max number of pixels: ${scrollCapture.scrollAreaBitmapBuilder.maxNumberOfPixels}.",
                    )
                }
                // The new width is the old width times the scale ratio, and the height is the
                // target at the new scale, which gives 540 by 6000 in the example above.
                mergedBitmap = Bitmap.createBitmap(
                    (oldMergedBitmap.width * widthScaleModification).toInt(),
                    (targetLogicalHeight * scrollCapture.scrollAreaBitmapBuilder.scale).toInt(),
                    scrollCapture.scrollAreaBitmapBuilder.config,
                )
                // Rows not yet drawn stay white rather than transparent.
                mergedBitmap.eraseColor(Color.WHITE)
                val canvas = Canvas(mergedBitmap)
                // The old content is redrawn at the top, shrunk by the same ratio, before the old
                // bitmap is recycled.
                canvas.drawBitmap(
                    oldMergedBitmap,
                    Rect(
                        0,
                        0,
                        oldMergedBitmap.width,
                        oldMergedBitmap.height,
                    ), // src

                    Rect(
                        0,
                        0,
                        mergedBitmap.width,
                        (oldMergedBitmap.height * widthScaleModification).toInt(),
                    ),
                    null,
                )
                // Cleanup.
                oldMergedBitmap.recycle()
                scrollCapture.scrollAreaBitmapBuilder.bitmap = mergedBitmap
            }
        }
        val canvas2 = scrollCapture.scrollAreaBitmapBuilder.bitmap?.let { Canvas(it) }
        // The page goes below earlier pages at currentHeight converted to pixels: with
        // currentHeight 2000, height 1000 and scale 0.5, it fills rows 1000 to 1500 and is 540
        // wide for a 1080-wide page.
        canvas2?.drawBitmap(
            buffer,
            Rect(
                0,
                0,
                buffer.width,
                buffer.height,
            ), // src

            Rect(
                0,
                (
                    scrollCapture.scrollAreaBitmapBuilder.currentHeight *
                        scrollCapture.scrollAreaBitmapBuilder.scale
                    ).toInt(),
                (buffer.width * scrollCapture.scrollAreaBitmapBuilder.scale).toInt(),
                (
                    (buffer.height + scrollCapture.scrollAreaBitmapBuilder.currentHeight) *
                        scrollCapture.scrollAreaBitmapBuilder.scale
                    ).toInt(),
            ),
            null,
        )
        buffer.recycle()
        // currentHeight advances by the unscaled page height, which matches how usedHeight and the
        // target rows are computed.
        scrollCapture.scrollAreaBitmapBuilder.currentHeight += height
    }

    companion object {
        private const val MERGED_BITMAP_EXPANSION_FACTOR = 1.5f
    }
}
