/*
 * Records a scrolling UI node as one long snapshot. It resets the preview and scroll-area bitmap
 * builders, starts the node's PageScroller, and then handles each page it awaits in turn. For each
 * page it publishes progress, waits the configured delay and captures the visible bitmap. It can
 * also collect child frames shifted into scrolled-content coordinates. The loop ends on a page
 * whose isEnabled flag is set, and the processor then builds a scroll-area frame from the summed
 * page heights. The finally block resets the scroller even when the capture fails or is cancelled.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodeprocessing

import android.graphics.Bitmap
import android.graphics.Rect
import com.solraren.android.analytics.internal.features.clientmode.screencapture.CaptureFrame
import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.RecorderState
import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.previewbuilder.ScrollAreaBitmapBuilder
import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.previewbuilder.ScrollPreviewCanvas
import com.solraren.android.analytics.internal.features.clientmode.screencapture.viewtojson.FrameJsonBuilder
import com.solraren.android.analytics.internal.features.clientmode.screencapture.viewtojson.ItemJsonBuilder
import com.solraren.android.core.communication.analytics.model.PageScroller
import com.solraren.android.core.communication.analytics.model.PageScroller.Page
import com.solraren.android.core.communication.analytics.model.UiNodeData
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.features.preferences.PreferenceKey
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.milliseconds

internal class NodeRecorder(
    private val processor: NodeCaptureProcessor,
    private val previewBitmapBuilder: ScrollPreviewCanvas,
    private val scrollAreaBitmapBuilder: ScrollAreaBitmapBuilder,
    private val scrollingNode: UiNodeData,
) : BitmapSource {
    private val logger = Logger("UiVerticalScrollNodeSnapshotProvider")
    private val dependencies = processor.provider
    private val view = processor.rootNode.view
    /**
     * Holds the progress of the last captured child across pages, so a child is captured only when
     * its progress is higher. It starts at -1 so a child with progress 0 passes, and each capture
     * run resets it.
     */
    private var lastProgress = -1

    /**
     * Serves as the BitmapSource handed to previewUpdater and to resetScroller.
     */
    override fun getBitmap(): Bitmap? = previewBitmapBuilder.canvas

    private suspend fun captureVisibleSnapshot(
        page: Page,
        rect: Rect,
    ) {
        // Each call creates a new provider and inspector, and the bitmap capture runs on the
        // default dispatcher.
        dependencies.viewBitmapProviderFactory
            .create()
            .inspector()
            .apply { withContext(dependencies.dispatcherDefault) { captureBitmap(scrollingNode, page, rect) } }
    }

    private suspend fun collectPages(
        page: Page,
        node: UiNodeData,
        rect: Rect,
        totalHeight: Int,
        res: MutableList<CaptureFrame>,
        processor: NodeCaptureProcessor,
    ) {
        // Vertical shift that places children of this page below the content scrolled so far
        val offset = rect.top + totalHeight - page.rect.bottom
        // The top is set to Int.MIN_VALUE so the bounds do not limit children above the page. For
        // the offset above, take rect.top 100, totalHeight 2000 after two 1000-pixel pages and
        // page bottom 1100: the offset is 1000, so a child at y 500 moves to 1500.
        val bounds = Rect(page.rect).apply { top = Int.MIN_VALUE }
        val processed = mutableListOf<Int>()

        node.children.forEach { children ->
            val childrenBounds = children.bounds
            // A child qualifies if it ends at or above the page bottom. On the final page, where
            // isEnabled is true, it also qualifies if it straddles the bottom edge.
            val validChildren =
                childrenBounds.bottom <= page.rect.bottom ||
                    page.isEnabled &&
                    childrenBounds.top < page.rect.bottom &&
                    page.rect.bottom < childrenBounds.bottom
            val progress = children.progress
            if (validChildren && progress > lastProgress) {
                processed.add(progress)
                // When captureNode returns null, nothing is added and lastProgress stays
                // unchanged, so a later page can try that progress value again.
                processor.captureNode(children, bounds, true)?.let {
                    it.shiftYOffsets(offset)
                    res.add(it)
                    lastProgress = progress
                }
            }
        }
        logger.debug("processed items: $processed")
    }

    private suspend fun scrollAndCollect(
        scroller: PageScroller,
        capMain: CaptureFrame,
    ): Int {
        var totalHeight = 0
        val capItems = mutableListOf<CaptureFrame>()
        // Defaults to zero milliseconds when the preference is unset.
        val startDelay = dependencies.preferencesStore.getInt(
            PreferenceKey.CLIENT_MODE_LONG_SNAPSHOT_SCROLL_DELAY_MILLISECONDS,
            0,
        ).milliseconds
        val scrollerRect = scroller.bounds

        while (true) {
            val page = scroller.awaitPage()
            logger.debug("processing: $page")
            // The current page's height is added before collectPages runs, so the offset there
            // already includes this page.
            totalHeight += page.rect.height()
            dependencies.snapshotStatusPublisher.statusFlow.emit(
                RecorderState.ProgressState(page.progressCount, page.progressTotal),
            )
            delay(startDelay)
            captureVisibleSnapshot(page, scrollerRect)
            if (processor.config.captureChildren) {
                collectPages(page, scrollingNode, scrollerRect, totalHeight, capItems, processor)
            }
            dependencies.previewUpdater.update { getBitmap() }
            // The break comes after processing, so the final page is still captured and collected.
            if (page.isEnabled) break
        }

        // Replaces any items already on the main frame. captureScrollingNode then puts the
        // scroll-area frame in front of them.
        capMain.items = capItems
        return totalHeight
    }

    suspend fun captureScrollingNode(): CaptureFrame {
        // Throws IllegalStateException before any builder state is reset if the node has no
        // descriptor.
        val scrollerProvider = checkNotNull(scrollingNode.descriptor) { "No scroller!" }
        val mainCapture = scrollingNode.toCaptureFrame()

        try {
            lastProgress = -1
            previewBitmapBuilder.canvas = null
            previewBitmapBuilder.offset = 0
            previewBitmapBuilder.width = 0
            previewBitmapBuilder.height = 0
            previewBitmapBuilder.width = view.width
            previewBitmapBuilder.height = view.height

            scrollAreaBitmapBuilder.bitmap?.recycle()
            scrollAreaBitmapBuilder.bitmap = null
            scrollAreaBitmapBuilder.offset = 0
            scrollAreaBitmapBuilder.maxSize = 12_000_000
            scrollAreaBitmapBuilder.scale = 1.0
            // Replaces the 12,000,000 set above. For example, a 1080 by 2000 node gives 1080 ×
            // 2000 × 6 = 12,960,000.
            scrollAreaBitmapBuilder.maxSize =
                with(scrollingNode) { bounds.width() * bounds.height() * SIZE_FACTOR }
            logger.debug("Starting scrolling ${scrollingNode.name}")
            scrollerProvider.startScrolling()
            val totalHeight = scrollAndCollect(scrollerProvider, mainCapture)
            val scrollAreaCapture = withContext(dependencies.dispatcherDefault) {
                processor.ownerScrollEnd(scrollerProvider, totalHeight)
            }
            // The scroll-area frame comes first, followed by the child frames collected during
            // scrolling.
            mainCapture.items = listOf(scrollAreaCapture) + mainCapture.items.orEmpty()
        } finally {
            // NonCancellable lets the scroller reset finish even when the calling coroutine has
            // been cancelled.
            withContext(NonCancellable) {
                processor.resetScroller(scrollerProvider, this@NodeRecorder)
            }
        }

        return mainCapture
    }

    /**
     * Applies recursively, so nested items and children move by the same amount as their parent
     * frame.
     */
    private fun CaptureFrame.shiftYOffsets(dy: Int) {
        // Modifies the frame's own y value in place, and the two calls below do the same for every
        // nested item and child.
        frameJson.apply {
            put("y", getInt("y") + dy)
        }
        items?.forEach { it.shiftYOffsets(dy) }
        children?.forEach { it.shiftYOffsets(dy) }
    }

    private fun UiNodeData.toCaptureFrame(): CaptureFrame {
        val dimension = bounds
        val width = dimension.width()
        val height = dimension.height()
        val x = dimension.left
        val y = dimension.top

        return CaptureFrame().apply {
            item = ItemJsonBuilder(
                viewType = name,
                textContent = textContent,
            ).build()
            // The background is a fully transparent colour and alpha is 1, so the frame shows no
            // fill of its own.
            frameJson = FrameJsonBuilder(
                width = width,
                height = height,
                x = x,
                y = y,
                backgroundImage = null,
                backgroundColor = "#00FFFFFF",
                isVisible = isVisible(),
                alpha = 1f,
                zOrder = nullableFlag,
            ).build()
            heatmapId = scrollMetrics?.heatmapId
        }
    }

    companion object {
        /**
         * Used to cap the scroll-area bitmap size as a multiple of the node's on-screen pixel
         * area.
         */
        private const val SIZE_FACTOR = 6
    }
}
