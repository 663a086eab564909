/*
 * Masks an element whose text matches remote masking patterns and otherwise returns NoDecision,
 * never UnMask. Text comes from the element, while patterns and their compiled regexes come from
 * the config's text masking cache. A missing cache, a missing textMasking, or an empty or null
 * pattern list all count as no match.
 */
package com.solraren.android.internal.features.sessionreplay.processing.masking.rules

import com.solraren.android.core.communication.error.ErrorLogger
import com.solraren.android.core.communication.sessionreplay.SessionReplayElement
import com.solraren.android.internal.features.sessionreplay.config.SessionReplayMaskingConfig

internal class TextPatternMaskRule(
    private val config: SessionReplayMaskingConfig,
    private val session: SessionReplayElement
) : () -> MaskingDecision {
    override fun invoke(): MaskingDecision {
        // If getTextContent returns null, Kotlin's toString yields the string "null", and matching
        // runs against that string.
        val text = session.getTextContent().toString()
        val matchesAnyPattern =
            config.textMaskingCache?.let { textMaskingCache ->
                val textMasking = textMaskingCache.textMasking
                // maskAllText short-circuits to a match without compiling or consulting any
                // pattern.
                if (textMasking?.maskAllText == true) {
                    return@let true
                }
                // Mask-all off with no maskOnly is reported through ErrorLogger.crash with the log
                // monitor; if that call returns, the lambda treats it as no match.
                if (textMasking?.maskAllText == false && textMasking.maskOnly == null) {
                    ErrorLogger.crash(
                        config.logMonitor,
                        "Text masking rule with maskAllText set to false is missing the maskOnly field"
                    )
                    return@let false
                }
                // A missing optional pattern counts as a match; the required one must match.
                textMasking?.maskOnly?.maskedPatterns?.any { matchingPattern ->
                    val patternText = textMaskingCache.compileRegex(matchingPattern.optionalPattern)

                        // Matching uses containsMatchIn, so a pattern found anywhere in the text
                        // counts. For example, the required pattern "\d{4}" on "card 1234 end"
                        // matches.
                        val patternNotContentTextMatching = patternText == null || patternText.containsMatchIn(text)
                        // A required pattern that compileRegex returns null for makes this pattern
                        // fail, whatever the optional pattern does.
                        val patternNotContainTextMatching = textMaskingCache.compileRegex(matchingPattern.requiredPattern)?.containsMatchIn(text) ?: false
                        patternNotContentTextMatching && patternNotContainTextMatching

                } ?: false
            } ?: false
        return if (matchesAnyPattern) {
            MaskingDecision.Mask("TextRemote")
        } else {
            MaskingDecision.NoDecision
        }
    }
}
