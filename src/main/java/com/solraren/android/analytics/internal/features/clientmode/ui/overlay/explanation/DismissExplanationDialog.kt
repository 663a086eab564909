/*
 * Dismisses the holder's current explanation dialog when invoked, and does nothing if none is set.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.explanation

internal class DismissExplanationDialog(
    private val owner: ExplanationHolder,
) : () -> Unit {
    override fun invoke() {
        owner.dialog?.dismiss()
    }
}
