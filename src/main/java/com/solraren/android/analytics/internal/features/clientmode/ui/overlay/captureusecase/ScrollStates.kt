package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase

import android.graphics.Point
import android.view.View
import androidx.annotation.VisibleForTesting
import java.lang.ref.WeakReference

/**
 * Scroll positions hold views weakly, so a recorded state does not keep a detached view alive.
 */
@VisibleForTesting
internal class ScrollStates {

    /**
     * @param scrollViewRef Reference to the scroll view
     * @param scrollState Scroll position of the referenced view
     */
    internal data class ScrollState(val scrollViewRef: WeakReference<View>, val scrollState: Point)
}
