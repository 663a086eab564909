/*
 * Clears the NodeRecorder's merged scroll-area bitmap state, then asks the PageScroller to restore
 * the scroller's initial state, logging before and after that call. The bitmap reset matches the
 * one in BuildScrollFrameLambda: it recycles any bitmap and returns height, pixel limit and scale
 * to their starting values, so a later capture starts empty.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodeprocessing

import com.solraren.android.core.communication.analytics.model.PageScroller
import kotlinx.coroutines.CoroutineScope

/**
 * Restores the scroller back to its original state.
 */
internal class RestoreScrollerStateLambda(
    private val scrollCapture: NodeRecorder,
    private val analyticsSender: PageScroller,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Reset the merged scroll area bitmap.
        scrollCapture.scrollAreaBitmapBuilder.bitmap?.recycle()
        scrollCapture.scrollAreaBitmapBuilder.bitmap = null
        scrollCapture.scrollAreaBitmapBuilder.currentHeight = 0
        scrollCapture.scrollAreaBitmapBuilder.maxNumberOfPixels = DEFAULT_MAX_NUMBER_OF_PIXELS
        scrollCapture.scrollAreaBitmapBuilder.scale = 1.0
        scrollCapture.logger.log("Restoring scroller initial state")
        analyticsSender.restoreScrollerState()
        scrollCapture.logger.log("Scroller done")
    }

    companion object {
        private const val DEFAULT_MAX_NUMBER_OF_PIXELS = 12_000_000
    }
}
