/*
 * Captures window content for session replay into one shared ScreenCaptureResult, using a strategy
 * fixed from the SDK level when the capturer is built. Below Q, CanvasCaptureStrategy draws the
 * view onto the result's canvas synchronously and returns no latch. On Q and above,
 * PixelCopyStrategy copies the window into a scaled bitmap on its own render thread and returns a
 * latch. A caller that gets a latch must wait on it before reading the result, and cancel stops
 * the render thread.
 */
package com.solraren.android.internal.features.sessionreplay.processing.windows

import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.view.PixelCopy
import android.view.View
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.internal.features.sessionreplay.config.SessionReplayMaskingConfig
import com.solraren.android.internal.features.sessionreplay.processing.TreeLogger
import com.solraren.android.internal.features.sessionreplay.viewcapturing.ViewTreeCapturer
import com.solraren.android.internal.features.sessionreplay.viewcapturing.screen.ScreenCaptureResult
import curtains.phoneWindow
import java.util.concurrent.CountDownLatch

internal class MultiWindowCapturer(
    val sessionReplayConfiguration: SessionReplayMaskingConfig,
    val treeLogger: TreeLogger
) {
    val logger = Logger("MultiWindowCapturer")
    val viewCapturer = ViewTreeCapturer()
    val screenCaptureResult = ScreenCaptureResult()
    val captureStrategy: CaptureStrategy = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        PixelCopyStrategy()
    } else {
        CanvasCaptureStrategy()
    }

    /**
     * Captures a view in different ways depending on the SDK version:
     * PixelCopy on Q and above, drawing the view on the canvas below.
     */
    interface CaptureStrategy {
        fun cancel()
        fun captureView(screenCaptureResult: ScreenCaptureResult, view: View, viewX: Int, viewY: Int, scale: Float): CountDownLatch?
    }

    class CanvasCaptureStrategy : CaptureStrategy {
        override fun cancel() {}

        override fun captureView(screenCaptureResult: ScreenCaptureResult, view: View, viewX: Int, viewY: Int, scale: Float): CountDownLatch? {
            screenCaptureResult.bitmapWriter.writeView(view, screenCaptureResult.canvas, viewX, viewY)
            // Null tells the caller the view is already drawn, so there is nothing to wait for.
            return null
        }
    }

    class PixelCopyStrategy : CaptureStrategy {
        /**
         * Started at construction so its looper exists when captureView wraps it in a Handler;
         * PixelCopy delivers its completion callbacks on this thread.
         */
        val renderThread: HandlerThread = HandlerThread("HardwareRenderer").apply { start() }

        override fun cancel() {
            // quitSafely still lets messages that are already due run, so pending completion
            // callbacks can count their latches down before the looper stops.
            renderThread.quitSafely()
        }

        override fun captureView(screenCaptureResult: ScreenCaptureResult, view: View, viewX: Int, viewY: Int, scale: Float): CountDownLatch? {
            // The returned latch is released once PixelCopy has finished; the result is delivered on the render thread
            val handler = Handler(renderThread.looper)

            view.phoneWindow?.let { window ->
                val bouncer = CountDownLatch(1)
                // The bitmap is the view size divided by scale, for example a 1080x1920 view at
                // scale 2 gives a 540x960 bitmap for PixelCopy to fill.
                val bitmap = Bitmap.createBitmap((view.width / scale).toInt(), (view.height / scale).toInt(), Bitmap.Config.ARGB_8888)
                PixelCopy.request(
                    window,
                    bitmap,
                    { onPixelCopyFinished(screenCaptureResult, bitmap, viewX, scale, viewY, bouncer, it) },
                    handler
                )
                return bouncer
            }
            // When the view has no phone window nothing is requested and, as on the canvas path,
            // there is no latch.
            return null
        }

        companion object {
            fun onPixelCopyFinished(screenCaptureResult: ScreenCaptureResult, bitmap: Bitmap, viewX: Int, scale: Float, viewY: Int, bouncer: CountDownLatch, copyResult: Int) {
                // Offsets are scaled like the bitmap, so viewX 300 at scale 2 is written at x 150;
                // a failed copy writes nothing.
                if (copyResult == PixelCopy.SUCCESS) {
                    screenCaptureResult.bitmapWriter.writeBitmap(bitmap, (viewX / scale).toInt(), (viewY / scale).toInt())
                }
                // Counted down whether or not the copy succeeded, so a failed copy still releases
                // the waiting caller.
                bouncer.countDown()
            }
        }
    }
}
