/*
 * Predicate that returns true for a view when isViewOfClass matches it against the name
 * "AppBarLayout".
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase

import android.view.View
import com.solraren.android.core.utils.isViewOfClass

internal object AppBarFilter : (View) -> Boolean {
    override fun invoke(view: View): Boolean {
        return isViewOfClass(view, "AppBarLayout")
    }

}
