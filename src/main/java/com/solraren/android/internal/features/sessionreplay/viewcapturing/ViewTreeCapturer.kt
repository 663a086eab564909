/*
 * Walks a SessionReplayElement tree depth-first, asking each eligible element's snapshot to
 * capture, then logs the elapsed time and the number of captured elements. viewCount is instance
 * state that is reset at the start of each capture call.
 */
package com.solraren.android.internal.features.sessionreplay.viewcapturing

import com.solraren.android.core.communication.sessionreplay.SessionReplayElement
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.internal.features.sessionreplay.SessionReplayLogUtils

internal class ViewTreeCapturer {
    private val LOG = Logger("BitmapCapturer")
    private var viewCount = 0

    fun capture(viewLight: SessionReplayElement) {
        try {
            viewCount = 0
            val start = System.currentTimeMillis()
            traverse(viewLight)
            val elapsed = System.currentTimeMillis() - start
            LOG.debug("CreateBitmap Stats: t=$elapsed c=$viewCount")
        } catch (t: Throwable) {
            // Errors not handled per element, such as one thrown by getChildren, end the whole
            // pass here.
            LOG.error(t, "Bitmap creation fails")
        }
    }

    private fun traverse(viewLight: SessionReplayElement) {
        try {
            // Ignored, fully transparent, invisible or excluded elements are not captured, but
            // their children are still visited.
            if (!viewLight.isIgnored() && viewLight.getAlpha() > 0f && viewLight.isVisible() && !viewLight.isExcluded()) {
                viewLight.getSnapshot()?.capture()
                ++viewCount
            }
        } catch (t: Throwable) {
            // A failure on one element is logged, and the traversal still continues into its
            // children.
            SessionReplayLogUtils.logError(
                LOG,
                "Fatal error drawing: $viewLight", t
            )
        }
        for (child in viewLight.getChildren()) {
            traverse(child)
        }
    }
}
