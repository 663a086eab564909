/*
 * Creates the explanation info dialog and shows it over the holder's activity, if one is still
 * referenced. It then passes the holder's callback a config with a title, a message, an icon and a
 * confirm button that dismisses the dialog. The dialog is stored on the holder even when no
 * activity was available, so DismissExplanationDialog can still reach it.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.explanation

import com.solraren.android.IconIds
import com.solraren.android.TextIds
import com.solraren.android.analytics.internal.features.dialog.DialogAction
import com.solraren.android.analytics.internal.features.dialog.DialogConfig
import com.solraren.android.analytics.internal.features.dialog.DialogIndicator
import com.solraren.android.analytics.internal.features.dialog.DialogLabel
import com.solraren.android.analytics.internal.features.dialog.InfoDialog

internal class ShowExplanationDialog(
    private val owner: ExplanationHolder,
) {
    suspend operator fun invoke() {
        val dialog = InfoDialog()
        owner.activityHolder.activityRef.get()?.let {
            dialog.show(it, owner)
        }
        owner.dialog = dialog
        // No config is delivered when dialogCallback is null.
        owner.dialogCallback?.invoke(
            DialogConfig(
                title = DialogLabel.Resource(TextIds.explanationTitle),
                message = DialogLabel.Resource(TextIds.explanationMessage),
                indicator = DialogIndicator.IconIndicator(IconIds.explanationIcon),
                confirmButton =
                    DialogAction(
                        label = TextIds.explanationButton,
                        action = DismissExplanationDialog(owner),
                    ),
            ),
        )
    }
}
