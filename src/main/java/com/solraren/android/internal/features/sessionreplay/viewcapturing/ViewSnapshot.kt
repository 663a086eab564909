/*
 * Adapts an Android View into an ElementSnapshot. capture() stores a bitmap from the view's
 * capture state in ViewCaptureCache, and getBitmap returns the last stored bitmap, which stays
 * null until a capture runs. getBackgroundColor reports only a plain color background, and only
 * for ViewGroups.
 */
package com.solraren.android.internal.features.sessionreplay.viewcapturing

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import com.solraren.android.core.communication.sessionreplay.ElementSnapshot
import com.solraren.android.core.communication.sessionreplay.SessionReplayElement

internal class ViewSnapshot(private val view: View, private val viewLight: SessionReplayElement, private val viewCache: ViewCaptureCache) : ElementSnapshot {
    private var bitmap: Bitmap? = null

    override fun getBackgroundColor(): Int? {
        return if (view is ViewGroup) {
            (view.background as? ColorDrawable)?.color
        } else {
            null
        }
    }

    override fun getBitmap(): Bitmap? {
        return bitmap
    }

    override fun capture() {
        // Views whose class name contains AndroidComposeView are skipped, so their bitmap is left
        // unchanged.
        if (!view.javaClass.name.contains("AndroidComposeView")) {
            bitmap = viewCache.getOrCreateState(
                    view,
                    viewLight.id(),
                    viewLight.captureOption() ?: false
                )
                .capturer.captureBitmap()
        }
    }
}
