/*
 * Wraps one MaskedViewRegistry, fixed at construction, with no logic of its own.
 */
package com.solraren.android.internal.features.sessionreplay.processing.masking

import com.solraren.android.internal.features.sessionreplay.config.MaskedViewRegistry

internal class MaskingStateHolder(
  val sessionReplayMaskingStateManager: MaskedViewRegistry,
)
