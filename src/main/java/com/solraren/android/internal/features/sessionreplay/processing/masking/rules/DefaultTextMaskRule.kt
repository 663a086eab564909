/*
 * Chooses the default for text elements: remote text config takes precedence over the stored
 * default-masking preference, and the rule always returns Mask or UnMask.
 */
package com.solraren.android.internal.features.sessionreplay.processing.masking.rules

import com.solraren.android.core.features.preferences.PreferenceKey
import com.solraren.android.internal.features.sessionreplay.config.SessionReplayMaskingConfig

internal class DefaultTextMaskRule(private val config: SessionReplayMaskingConfig) :
    () -> MaskingDecision {
    override fun invoke(): MaskingDecision {
        // True for selective remote masking (maskAllText false with maskOnly present), false for
        // any other remote config, and null when no remote text config exists.
        val defaultTextMasking =
            config.textMaskingCache?.textMasking?.let { textMasking ->
                textMasking.maskAllText == false && textMasking.maskOnly != null
            }
        // Inverted so that selective masking unmasks by default. For example, maskAllText=false
        // with maskOnly set gives true, then false, so UnMask; maskAllText=true gives false, then
        // true, so Mask; no config falls back to the preference.
        val resolvedDefaultTextMasking = defaultTextMasking?.not()
            ?: config.preferenceStore.getBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, true)
        return if (resolvedDefaultTextMasking) {
            MaskingDecision.Mask("DefaultTextMask")
        } else {
            MaskingDecision.UnMask("DefaultTextMask")
        }
    }
}
