/*
 * Layout-change listener that resumes a suspended coroutine on the first layout change it sees,
 * after first unregistering itself from that view.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase

import android.view.View
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class OneShotLayoutListener(
    val cont: CancellableContinuation<Unit>,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Unregistering before resuming keeps later layout passes from resuming the same
        // continuation again, which would throw.
        view.removeOnLayoutChangeListener(this)
        cont.resume(Unit)
    }
}
