/*
 * Resets the scroller reached through the NodeRecorder's recorder and controller, passing
 * ResetReason.SCROLLER.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodeprocessing

import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.ResetReason

/**
 * Resets the scroller.
 */
internal class ResetScrollerAction(
    private val scrollCapture: NodeRecorder,
) : () -> Unit {
    override fun invoke() {
        scrollCapture.recorder.controller.scroller.reset(
            ResetReason.SCROLLER,
        )
    }
}
