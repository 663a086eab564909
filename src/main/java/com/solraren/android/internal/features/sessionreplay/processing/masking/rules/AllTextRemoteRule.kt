/*
 * Masks when the remote text masking config sets maskAllText; otherwise it returns NoDecision,
 * leaving finer-grained text rules to decide.
 */
package com.solraren.android.internal.features.sessionreplay.processing.masking.rules

import com.solraren.android.internal.features.sessionreplay.config.SessionReplayMaskingConfig

internal class AllTextRemoteRule(private val config: SessionReplayMaskingConfig) :
    () -> MaskingDecision {
    override fun invoke(): MaskingDecision {
        // Any null along the safe-call chain gives null, which, like false, ends in NoDecision.
        val maskAllText = config.textMaskingCache?.textMasking?.maskAllText
        return if (maskAllText == true) {
            MaskingDecision.Mask("AllTextRemote")
        } else {
            MaskingDecision.NoDecision
        }
    }
}
