package com.solraren.android.internal.features.sessionreplay.processing.masking.rules

/**
 * Keeps a decision already made; only when there is none is [rule] evaluated.
 */
fun MaskingDecision.resolve(rule: () -> MaskingDecision): MaskingDecision =
    when (this) {
        is MaskingDecision.NoDecision -> rule()
        is MaskingDecision.Mask -> this
        is MaskingDecision.UnMask -> this
    }
