/*
 * Cancellation handler that unregisters a OneShotLayoutListener from its view, so a cancelled
 * layout wait leaves no listener attached.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase

import android.view.View

internal class RemoveLayoutListenerOnCancel(
    val view: View,
    val listener: OneShotLayoutListener,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        view.removeOnLayoutChangeListener(listener)
    }
}
