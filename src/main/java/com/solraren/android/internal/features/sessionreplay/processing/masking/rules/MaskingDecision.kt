package com.solraren.android.internal.features.sessionreplay.processing.masking.rules

/**
 * Result of a single rule. A chain keeps the first Mask or UnMask and evaluates later rules only
 * after NoDecision.
 */
sealed class MaskingDecision {

    /**
     * The rule did not determine whether the view should be masked.
     */
    object NoDecision : MaskingDecision()

    /**
     * The rule determined that the view should be masked.
     */
    data class Mask(val source: String) : MaskingDecision()

    /**
     * The rule determined that the view should not be masked.
     */
    data class UnMask(val source: String) : MaskingDecision()
}
