/*
 * Takes one snapshot of the view held by the glass pane and passes it on. captureScreen wraps the
 * view in a ViewNode and emits Starting on the status flow. It then lets NodeCaptureProcessor
 * build a frame and a preview bitmap, and sendSnapshot routes the request either to the external
 * views processor or, after emitting Sending, to the screen graph callback. Any throwable other
 * than cancellation is mapped to a failure kind and emitted as Failed.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase

import androidx.annotation.VisibleForTesting
import com.solraren.android.analytics.internal.features.clientmode.screencapture.CaptureFrame
import com.solraren.android.analytics.internal.features.clientmode.screencapture.CaptureRequest
import com.solraren.android.analytics.internal.features.clientmode.screencapture.ExternalViewsProcessor
import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.CaptureConfig
import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.CaptureEvent
import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.CaptureEvent.CaptureFailure
import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.ScreenGraphCallback
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodeprocessing.CaptureDependencies
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodeprocessing.NodeCaptureProcessor
import com.solraren.android.analytics.internal.features.viewbitmap.ViewBitmapSource.MergedBitmapEncoder
import com.solraren.android.analytics.internal.model.ViewNode
import com.solraren.android.analytics.internal.uigestureinterceptor.gestures.GlassPane
import com.solraren.android.core.features.logging.Logger
import kotlinx.coroutines.yield

internal class RegularSnapshotUseCase(
    private val glassPane: GlassPane,
    private val snapshotStatusPublisher: SnapshotStatusPublisher,
    private val uiNodeSnapshotProcessorProvider: CaptureDependencies,
    private val externalViewsProcessor: ExternalViewsProcessor,
    private val screenGraphCallback: ScreenGraphCallback,
    private val uiNodeContext: ViewNode.NodeFactory
) {

    private val logger: Logger = Logger("UnifiedSnapshotRegularUseCase")

    /**
     * Copies the timestamp, custom variables and title from the glass pane, where a null title
     * becomes an empty string, and wraps the single frame in a list.
     */
    @VisibleForTesting
    internal fun buildCaptureRequest(frame: CaptureFrame) =
        CaptureRequest().apply {
            timestamp = glassPane.timestamp
            title = glassPane.title ?: ""
            customVars = glassPane.customVars
            frames = listOf(frame)
        }

    /**
     * captureScreen passes the base64 preview bitmap as title; lastFrame is forwarded unchanged to
     * either the encoder or the callback.
     */
    private suspend fun sendSnapshot(
        snapshotRequest: CaptureRequest,
        title: String,
        lastFrame: Boolean
    ) {
        // On the external path no Sending event is emitted here; the status flow is handed to the
        // processor instead.
        if (externalViewsProcessor.shouldUseExternalView()) {
            logger.info("Passing snapshot processing to external view")
            externalViewsProcessor.process(
                snapshotRequest,
                title,
                MergedBitmapEncoder(MergedBitmapEncoder.DEFAULT_PAINTING_MODE, lastFrame),
                screenGraphCallback,
                snapshotStatusPublisher.statusFlow
            )
        } else {
            logger.info("Sending snapshot")
            snapshotStatusPublisher.statusFlow.emit(CaptureEvent.Sending)
            screenGraphCallback.onSnapshot(snapshotRequest, title, lastFrame)
        }
    }

    suspend fun captureScreen(captureConfig: CaptureConfig) {
        try {
            // If the reference yields null, the call returns quietly and emits neither Starting
            // nor Failed.
            val value = glassPane.viewRef.get() ?: return
            logger.info("Starting unified snapshot: $captureConfig")

            val rootUiNode = ViewNode(uiNodeContext, value)
            snapshotStatusPublisher.statusFlow.emit(CaptureEvent.Starting)
            val snapshotProcessor = NodeCaptureProcessor(
                uiNodeSnapshotProcessorProvider,
                captureConfig,
                rootUiNode
            )

            // captureTree must run before bitmapBase64 is read; a null bitmap throws, and the
            // catch block reports it as Unknown.
            val frame = snapshotProcessor.captureTree()
            val activeBitmap = snapshotProcessor.bitmapBase64
                ?: error("No preview bitmap")
            val snapshotRequest = buildCaptureRequest(frame)
            // lastFrame is true only when the config has no next step, so a single-step capture
            // sends with lastFrame = true.
            sendSnapshot(
                snapshotRequest,
                activeBitmap,
                captureConfig.nextStep == null
            )
            logger.info("Done")
        } catch (throwable: Throwable) {
            // Ensure we will capture only cancellation
            yield()
            // yield throws when the job is cancelled, so a cancelled capture rethrows there and
            // never emits Failed.
            val title = glassPane.title ?: ""
            // Checks run in order: OutOfMemoryError first, then any message containing "hardware
            // bitmap", otherwise Unknown.
            val failure = when {
                throwable is OutOfMemoryError          -> CaptureFailure.OutOfMemory
                throwable.message?.contains("hardware bitmap") == true -> CaptureFailure.HardwareBitmap
                else                                   -> CaptureFailure.Unknown
            }
            snapshotStatusPublisher.logger.error(throwable, "Failed to capture screen: $failure")
            snapshotStatusPublisher.statusFlow.emit(
                CaptureEvent.Failed(failure, title)
            )
        }
    }
}
