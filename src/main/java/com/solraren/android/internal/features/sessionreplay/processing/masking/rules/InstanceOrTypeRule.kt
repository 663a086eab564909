/*
 * Applies the masking state set on the element itself, by instance or type.
 */
package com.solraren.android.internal.features.sessionreplay.processing.masking.rules

import com.solraren.android.core.communication.sessionreplay.SessionReplayElement

internal class InstanceOrTypeRule(
    private val session: SessionReplayElement
) : () -> MaskingDecision {
    override fun invoke(): MaskingDecision =
        if (session.getMaskState() == true) {
            MaskingDecision.Mask("InstanceOrType")
        } else if (session.getMaskState() == false) {
            MaskingDecision.UnMask("InstanceOrType")
        } else {
            MaskingDecision.NoDecision
        }
}
