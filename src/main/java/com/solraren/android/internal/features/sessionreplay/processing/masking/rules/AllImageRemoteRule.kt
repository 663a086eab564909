/*
 * Masks every element when the config reports all images as masked; otherwise it returns
 * NoDecision, so a later rule in a resolve chain decides.
 */
package com.solraren.android.internal.features.sessionreplay.processing.masking.rules

import com.solraren.android.internal.features.sessionreplay.config.SessionReplayMaskingConfig

internal class AllImageRemoteRule(private val config: SessionReplayMaskingConfig) :
    () -> MaskingDecision {
    override fun invoke(): MaskingDecision {
        // Only an exact true masks. False falls through to NoDecision.
        return if (config.isAllImagesMasked() == true) {
            MaskingDecision.Mask("AllImageRemote")
        } else {
            MaskingDecision.NoDecision
        }
    }
}
