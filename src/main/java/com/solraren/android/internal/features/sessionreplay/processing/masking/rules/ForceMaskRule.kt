/*
 * Masks unconditionally for any force-masking reason other than NONE and returns NoDecision for
 * NONE; resolve keeps the first decision, so placing this rule earlier overrides later rules.
 */
package com.solraren.android.internal.features.sessionreplay.processing.masking.rules

import com.solraren.android.internal.features.sessionreplay.processing.masking.ForceMaskingReason

internal class ForceMaskRule(private val mode: ForceMaskingReason) : () -> MaskingDecision {
    override fun invoke(): MaskingDecision {
        if (mode == ForceMaskingReason.NONE) {
            return MaskingDecision.NoDecision
        }
        return MaskingDecision.Mask("Force")
    }
}
