package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase

import android.view.View
import java.lang.ref.WeakReference

internal suspend fun ViewScrollCoroutine(headerView: View, scrollableView: View, captureOverlay: CaptureOverlay): ViewState {
    // Saves the original layout height so the restore step can put it back.
    val viewState = ViewState(WeakReference(headerView), WeakReference(scrollableView), scrollableView.layoutParams.height)
    // Read before the header is shown, so the shift it causes can be measured.
    val currentYPosition = scrollableView.y

    captureOverlay.setViewVisible(headerView, true)
    awaitLayout(headerView)
    // Shrink the scrollable view by the distance it was pushed down, then scroll to keep its content in place
    val delta = (scrollableView.y - currentYPosition).toInt()
    scrollableView.layoutParams = scrollableView.layoutParams.apply {
        height = scrollableView.height - delta
    }
    awaitLayout(scrollableView)
    scrollableView.scrollBy(0, delta)


    return viewState
}
