/*
 * Fallback rule that always decides, masking or unmasking from the stored default-masking
 * preference; it never returns NoDecision.
 */
package com.solraren.android.internal.features.sessionreplay.processing.masking.rules

import com.solraren.android.core.features.preferences.PreferenceKey
import com.solraren.android.internal.features.sessionreplay.config.SessionReplayMaskingConfig

internal class DefaultMaskRule(private val config: SessionReplayMaskingConfig) :
    () -> MaskingDecision {
    override fun invoke(): MaskingDecision =
        if (config.preferenceStore.getBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, true)) {
            MaskingDecision.Mask("DefaultMask")
        } else {
            MaskingDecision.UnMask("DefaultMask")
        }
}
