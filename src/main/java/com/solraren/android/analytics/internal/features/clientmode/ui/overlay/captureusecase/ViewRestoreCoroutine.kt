/*
 * Sets the view's height to state.offsetY, hides the header through the overlay, then suspends
 * until the view is laid out again.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase

import android.view.View

internal suspend fun ViewRestoreCoroutine(
    view: View,
    state: ViewState,
    captureOverlay: CaptureOverlay,
    headerView: View,
){
    view.apply{
        layoutParams = layoutParams.apply { height = state.offsetY }
        captureOverlay.setViewVisible(headerView, false)
        // The caller resumes only after this layout pass.
        awaitLayout(this)
    }
}
