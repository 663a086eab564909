/*
 * Turns the merged scroll-area bitmap that page drawing built up into one CaptureFrame. It then
 * clears the shared builder state on the NodeRecorder, so the next capture starts from an empty
 * bitmap at scale 1.0. The frame's size and screen position come from the PageScroller's
 * scrollRect and the given scrollHeight, and its image is the encoded merged bitmap. Encoding must
 * come before the reset, because the reset recycles the bitmap that the encoder reads.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodeprocessing

import com.solraren.android.analytics.internal.features.clientmode.screencapture.CaptureFrame
import com.solraren.android.analytics.internal.features.clientmode.screencapture.viewtojson.FrameJsonBuilder
import com.solraren.android.analytics.internal.features.clientmode.screencapture.viewtojson.ItemJsonBuilder
import com.solraren.android.analytics.internal.features.viewbitmap.ViewBitmapSource.MergedBitmapEncoder
import com.solraren.android.core.communication.analytics.model.PageScroller
import kotlinx.coroutines.CoroutineScope

/**
 * Builds the final Frame with all scroll data.
 */
internal class BuildScrollFrameLambda(
    private val scrollCapture: NodeRecorder,
    private val analyticsSender: PageScroller,
    private val scrollHeight: Int,
) : suspend (CoroutineScope) -> CaptureFrame {
    override suspend fun invoke(scope: CoroutineScope): CaptureFrame {
        val scrollRect = analyticsSender.scrollRect
        // The image data is null when the scroll rect has no width or scrollHeight is not
        // positive; otherwise a missing merged bitmap throws. The encoded region is scaled, so
        // width 1080 and height 5000 at scale 0.5 encode a region of 540 by 2500 pixels.
        val scrollViewData = scrollHeight.takeIf { scrollRect.width() > 0 && it > 0 }?.let {
            scrollCapture.scrollAreaBitmapBuilder.bitmap?.let { mergedBitmap ->
                MergedBitmapEncoder(mergedBitmap, true).encode(
                    0,
                    0,
                    (scrollRect.width() * scrollCapture.scrollAreaBitmapBuilder.scale).toInt(),
                    (it * scrollCapture.scrollAreaBitmapBuilder.scale).toInt(),
                )
            } ?: throw IllegalStateException("Cannot generate merged bitmap!")
        }
        // Reset the merged scroll area bitmap.
        scrollCapture.scrollAreaBitmapBuilder.bitmap?.recycle()
        scrollCapture.scrollAreaBitmapBuilder.bitmap = null
        scrollCapture.scrollAreaBitmapBuilder.currentHeight = 0
        scrollCapture.scrollAreaBitmapBuilder.maxNumberOfPixels = DEFAULT_MAX_NUMBER_OF_PIXELS
        scrollCapture.scrollAreaBitmapBuilder.scale = 1.0
        // The frame reports the unscaled width and height even when the merged bitmap was shrunk
        // to fit the pixel limit.
        return CaptureFrame().apply {
            // The merged view is itself contained in an item.
            item = ItemJsonBuilder(type = "item", path = "item:eq(0)").build()

            frameJson = FrameJsonBuilder(
                width = scrollRect.width(),
                height = scrollHeight,
                screenX = scrollRect.left,
                screenY = scrollRect.top,
                mergedViewBitmapData = scrollViewData,
                backgroundColor = "#00FFFFFF",
                visible = true,
                transparency = 1.0f,
            ).build()
        }
    }

    companion object {
        private const val DEFAULT_MAX_NUMBER_OF_PIXELS = 12_000_000
    }
}
