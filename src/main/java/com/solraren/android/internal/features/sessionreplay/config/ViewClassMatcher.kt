/*
 * Function object that matches a MaskedViewClass entry whose class equals the given one exactly,
 * so subclasses of a listed class do not match.
 */
package com.solraren.android.internal.features.sessionreplay.config

import com.solraren.android.internal.features.sessionreplay.config.MaskedViewRegistry.MaskedViewClass

internal class ViewClassMatcher(
    private val viewClass: Class<*>
) : (MaskedViewClass) -> Boolean {

    override fun invoke(maskedViewClass: MaskedViewClass): Boolean {
        return maskedViewClass.viewClass == viewClass
    }
}
