/*
 * Inherits the parent element's decision for a child; a null parent, or a parent without a mask
 * state, gives NoDecision.
 */
package com.solraren.android.internal.features.sessionreplay.processing.masking.rules

import com.solraren.android.core.communication.sessionreplay.SessionReplayElement

internal class ParentMaskRule(private val session: SessionReplayElement?) : () -> MaskingDecision {
    override fun invoke(): MaskingDecision =
        if (session?.getMaskState() == true && session?.getMaskSource() != "DefaultMask") {
            MaskingDecision.Mask("ParentMask")
        } else {
            if (session?.getMaskState() == false) {
                MaskingDecision.UnMask("ParentMask")
            } else {
                MaskingDecision.NoDecision
            }
        }
}
