/*
 * Captures one view into a bitmap once, at construction, and afterwards answers whether that
 * snapshot is stale. The constructor picks a masking or plain canvas, builds the capturer, then
 * captures according to the view's type and records the mode. shouldRegenerate later combines that
 * mode with the creation time, the dirty flag set from outside through markDirty, and a throttle
 * derived from how long the view-group capture took. TextureView and SurfaceView frames are copied
 * asynchronously on a short-lived thread, so their bitmap may still be filling after the
 * constructor returns.
 */
package com.solraren.android.internal.features.sessionreplay.viewcapturing

import android.graphics.Canvas
import android.os.Handler
import android.os.HandlerThread
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.PixelCopy
import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.solraren.android.core.communication.sessionreplay.MaskMode
import com.solraren.android.core.communication.sessionreplay.MaskingCanvas
import com.solraren.android.core.communication.sessionreplay.ViewBitmapCapturer
import com.solraren.android.core.features.logging.Logger
import java.lang.ref.WeakReference
import kotlin.time.measureTime

internal class ViewCaptureState(
    val viewRef: WeakReference<View>,
    val logger: Logger,
    masked: Boolean,
) {

    private val capturer: ViewBitmapCapturer
    /**
     * Wall-clock time of the capture. Every age check in shouldRegenerate measures from here, so a
     * change to the system clock shifts the age.
     */
    private val createdAt: Long = System.currentTimeMillis()
    private val scale = 1f
    private val masked = masked
    /**
     * Set only for view groups, and read only for VIEW_GROUP in shouldRegenerate.
     */
    var throttleMillis = 1000L
    var dirty = false
    /**
     * Stays null if the view was already collected at construction. In that case shouldRegenerate
     * returns false unless the masking flag differs.
     */
    var captureType: CaptureMode? = null

    init {
        val width = viewRef.get()?.width
        val height = viewRef.get()?.height
        val canvas =
            if (masked) {
                MaskingCanvas(
                    Canvas(),
                    maskMode =
                    viewRef.get()?.let {
                            view ->
                        if (view is EditText) {
                            // Keeps only the variation bits of inputType, so class bits do not
                            // affect the match. Any other variation falls back to checking for a
                            // password transformation method.
                            val inputTypeVariation = (view.inputType and InputType.TYPE_MASK_VARIATION)
                            val isPassword = when (inputTypeVariation) {
                                InputType.TYPE_TEXT_VARIATION_PASSWORD,
                                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                                InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD,
                                -> true
                                else -> view.transformationMethod is PasswordTransformationMethod
                            }
                            if (isPassword) {
                                MaskMode.PASSWORD
                            } else {
                                MaskMode.DEFAULT
                            }
                        } else {
                            MaskMode.DEFAULT
                        }
                    } ?: MaskMode.DEFAULT
                )
            } else {
                Canvas()
            }
        capturer =
            ViewBitmapCapturer(
                1,
                1,
                canvas = canvas
            )
        viewRef.get()?.let {
            when (it) {
                is ViewGroup -> {
                    captureType = CaptureMode.VIEW_GROUP

                    val totalTimeSpentMs = measureTime {
                        capturer.captureViewGroup(it, scale)
                    }.inWholeMilliseconds

                    // The throttle is 1000 times the capture cost in ms, with a floor of 1000 ms.
                    // For example, a 4 ms capture gives 4000 ms, and a 0 ms capture is raised to
                    // 1000 ms. The upper bound, max(t, 1000) * 1000, is never below t * 1000.
                    throttleMillis = (totalTimeSpentMs * 1000L).coerceIn(
                        1000L,
                        maxOf(totalTimeSpentMs, 1000L) * 1000L,
                    )
                }
                is TextureView -> {
                    captureType = CaptureMode.TEXTURE
                    captureTextureView(it)
                }
                is SurfaceView -> {
                    captureType = CaptureMode.SURFACE
                    captureSurfaceView(it)
                }
                else -> {
                    captureType = CaptureMode.VIEW
                    capturer.captureView(it, scale)
                }
            }
        }
    }

    fun markDirty() {
        dirty = true
    }

    /**
     * A change in masking always forces a rebuild. Otherwise, view groups need both a redraw and
     * an age past their throttle, and plain views rebuild after any redraw. Texture and surface
     * views rebuild once older than one second, whether or not they redrew. dirty is never cleared
     * here, so once a state is marked it stays marked until it is replaced.
     */
    fun shouldRegenerate(isMasked: Boolean): Boolean {
        if (masked != isMasked) {
            return true
        } else {
            when (captureType) {
                CaptureMode.VIEW_GROUP -> {
                    return dirty && elapsedTimeMs() > throttleMillis
                }
                CaptureMode.VIEW -> {
                    return dirty
                }
                CaptureMode.TEXTURE -> {
                    return elapsedTimeMs() > 1000L
                }
                CaptureMode.SURFACE -> {
                    return elapsedTimeMs() > 1000L
                }
                null -> return false
            }
        }
    }

    private fun captureSurfaceView(view: SurfaceView) {
        val width = (view.width * scale).toInt()
        val height = (view.height * scale).toInt()
        // A view with zero width or height gets no resize and no copy.
        if (width > 0 && height > 0) {
            capturer.resize(width, height)
            val bitmap = capturer.getBitmap()
            // PixelCopy delivers its result on this new thread's looper. The callback quits the
            // thread, so each capture starts and ends its own thread.
            val handlerThread = HandlerThread("CSSurfaceScreenshot")
            handlerThread.start()
            val uiHandler = Handler(handlerThread.looper)
            PixelCopy.request(
                view,
                bitmap,
                { copyResult: Int ->
                    if (copyResult == PixelCopy.SUCCESS) {
                        logger.debug("Successfully copied surface view to bitmap")
                    } else {
                        logger.warn("Failed to copy surface view to bitmap: $copyResult")
                    }
                    handlerThread.quitSafely()
                },
                uiHandler
            )
        }
    }

    private fun captureTextureView(view: TextureView) {
        val scaledWidth = (view.width * scale).toInt()
        val scaledHeight = (view.height * scale).toInt()
        if (scaledWidth > 0 && scaledHeight > 0) {
            // With no SurfaceTexture, the method returns and nothing is copied. Otherwise, the
            // Surface wrapping it is released in the callback once the copy has finished.
            val surface = Surface(view.surfaceTexture ?: return)
            capturer.resize(scaledWidth, scaledHeight)
            val bitmap = capturer.getBitmap()
            val handlerThread = HandlerThread("CSTextureScreenshot")
            handlerThread.start()
            val uiHandler = Handler(handlerThread.looper)
            PixelCopy.request(
                surface,
                bitmap,
                { copyResult ->
                    surface.release()
                    if (copyResult == PixelCopy.SUCCESS) {
                        logger.debug("Successfully copied texture view to bitmap")
                    } else {
                        logger.warn("Failed to copy texture view to bitmap: $copyResult")
                    }
                    handlerThread.quitSafely()
                },
                uiHandler
            )
        }
    }

    private fun elapsedTimeMs(): Long = System.currentTimeMillis() - createdAt

    enum class CaptureMode {
        VIEW_GROUP,
        TEXTURE,
        SURFACE,
        VIEW
    }
}
