/*
 * Counterpart of the image masking rule: it unmasks only when the config reports all-image masking
 * as exactly false, and otherwise returns NoDecision.
 */
package com.solraren.android.internal.features.sessionreplay.processing.masking.rules

import com.solraren.android.internal.features.sessionreplay.config.SessionReplayMaskingConfig

internal class AllImageUnmaskRule(private val config: SessionReplayMaskingConfig) :
    () -> MaskingDecision {
    override fun invoke(): MaskingDecision =
        if (config.isAllImagesMasked() == false) {
            // The unmask is reported under the AllImageRemote source label.
            MaskingDecision.UnMask("AllImageRemote")
        } else {
            MaskingDecision.NoDecision
        }
}
