/*
 * Masks editable text elements when remote text config asks for masking of all text or of editable
 * texts specifically, and otherwise returns NoDecision.
 */
package com.solraren.android.internal.features.sessionreplay.processing.masking.rules

import com.solraren.android.internal.features.sessionreplay.config.SessionReplayMaskingConfig

internal class EditableTextRemoteRule(private val config: SessionReplayMaskingConfig) :
    () -> MaskingDecision {
    override fun invoke(): MaskingDecision {
        val textMasking = config.textMaskingCache?.textMasking
        // Missing config, missing maskOnly or null flags all read as false, so only an explicit
        // true on either flag masks.
        val maskAllText = textMasking?.maskAllText == true
        val maskOnlyEditableTextMatches = textMasking?.maskOnly?.editableTexts == true
        return if (maskAllText || maskOnlyEditableTextMatches) {
            MaskingDecision.Mask("EditableTextRemote")
        } else {
            MaskingDecision.NoDecision
        }
    }
}
