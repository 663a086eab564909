/*
 * Decides, for each element of a session-replay view tree, whether it is masked and why, and
 * writes the result onto the element. An element goes to one of several ordered rule chains
 * depending on its text, name, type, input type and image flag. Each chain starts from NoDecision
 * and passes the running decision through its rules in the listed order. The walk then recurses
 * into children, passing the current element as their parent.
 */
package com.solraren.android.internal.features.sessionreplay.processing.masking

import com.solraren.android.core.communication.sessionreplay.SessionReplayElement
import com.solraren.android.internal.features.sessionreplay.config.SessionReplayMaskingConfig
import com.solraren.android.internal.features.sessionreplay.processing.masking.rules.AllImageRemoteRule
import com.solraren.android.internal.features.sessionreplay.processing.masking.rules.AllImageUnmaskRule
import com.solraren.android.internal.features.sessionreplay.processing.masking.rules.AllTextRemoteRule
import com.solraren.android.internal.features.sessionreplay.processing.masking.rules.DefaultMaskRule
import com.solraren.android.internal.features.sessionreplay.processing.masking.rules.DefaultTextMaskRule
import com.solraren.android.internal.features.sessionreplay.processing.masking.rules.EditableTextRemoteRule
import com.solraren.android.internal.features.sessionreplay.processing.masking.rules.ForceMaskRule
import com.solraren.android.internal.features.sessionreplay.processing.masking.rules.InstanceOrTypeRule
import com.solraren.android.internal.features.sessionreplay.processing.masking.rules.MaskingDecision
import com.solraren.android.internal.features.sessionreplay.processing.masking.rules.ParentMaskRule
import com.solraren.android.internal.features.sessionreplay.processing.masking.rules.TextPatternMaskRule
import com.solraren.android.internal.features.sessionreplay.processing.masking.rules.resolve

internal class MaskingRulesApplier(private val sessionReplayConfiguration: SessionReplayMaskingConfig) {
  /**
   * Mutable and shared by the whole recursive walk; it defaults to NONE and is read each time a
   * ForceMaskRule is built, so a change during a walk affects only elements visited afterwards.
   */
  var forceMaskingSource: ForceMaskingReason = ForceMaskingReason.NONE

  fun applyMasking(viewLight: SessionReplayElement, parent: SessionReplayElement?) {
    // Plain text, other non-editable elements and editable elements each use their own rule chain.
    val mask = when {
      // Matches only when text is set and instanceName, typeName and inputType are all null; an
      // element with text "Hi" and a non-null typeName skips this branch and falls to the else
      // chain.
      viewLight.text != null && viewLight.instanceName == null && viewLight.typeName == null && viewLight.inputType == null -> {
        MaskingDecision.NoDecision.resolve(ForceMaskRule(forceMaskingSource))
          .resolve(AllTextRemoteRule(sessionReplayConfiguration))
          .resolve(TextPatternMaskRule(sessionReplayConfiguration, viewLight))
          .resolve(InstanceOrTypeRule(viewLight))
          .resolve(ParentMaskRule(parent))
          .resolve(DefaultTextMaskRule(sessionReplayConfiguration))
      }

      viewLight.instanceName == null && viewLight.typeName == null && viewLight.inputType == null -> {
        // Images get two extra config rules: AllImageRemoteRule near the front, and
        // AllImageUnmaskRule after ParentMaskRule but before the default.
        if (viewLight.isImage) {
          MaskingDecision.NoDecision.resolve(ForceMaskRule(forceMaskingSource))
            .resolve(AllImageRemoteRule(sessionReplayConfiguration))
            .resolve(InstanceOrTypeRule(viewLight))
            .resolve(ParentMaskRule(parent))
            .resolve(AllImageUnmaskRule(sessionReplayConfiguration))
            .resolve(DefaultMaskRule(sessionReplayConfiguration))
        } else {
          MaskingDecision.NoDecision.resolve(ForceMaskRule(forceMaskingSource))
            .resolve(InstanceOrTypeRule(viewLight))
            .resolve(ParentMaskRule(parent))
            .resolve(DefaultMaskRule(sessionReplayConfiguration))
        }
      }

      else -> {
        // Reached whenever any of instanceName, typeName or inputType is set, whether or not text
        // is present.
        MaskingDecision.NoDecision.resolve(ForceMaskRule(forceMaskingSource))
          .resolve(AllTextRemoteRule(sessionReplayConfiguration))
          .resolve(EditableTextRemoteRule(sessionReplayConfiguration))
          .resolve(InstanceOrTypeRule(viewLight))
          .resolve(ParentMaskRule(parent))
          .resolve(DefaultMaskRule(sessionReplayConfiguration))
      }
    }

    when (mask) {
      is MaskingDecision.Mask -> {
        viewLight.isMasked = true
        viewLight.maskingSource = mask.source
      }

      is MaskingDecision.UnMask -> {
        viewLight.isMasked = false
        viewLight.maskingSource = mask.source
      }

      is MaskingDecision.NoDecision -> {}
    }

    // Depth-first, parent before children, so each child's ParentMaskRule gets a parent already
    // updated in this pass; recursion depth equals tree depth.
    viewLight.children.forEach { child ->
      applyMasking(child, viewLight)
    }
  }
}
