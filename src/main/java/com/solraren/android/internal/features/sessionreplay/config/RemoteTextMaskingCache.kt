/*
 * Pairs the text masking rule chosen from remote config with the hash of the rule list it came
 * from. It compiles that rule's regex patterns on request and keeps each result in a map keyed by
 * the pattern string.
 */
package com.solraren.android.internal.features.sessionreplay.config

import com.solraren.android.core.features.config.model.JsonConfig.MaskingRulesTextMasking
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.internal.features.sessionreplay.SessionReplayLogUtils
import java.util.regex.PatternSyntaxException

internal class RemoteTextMaskingCache(
    val textMasking: MaskingRulesTextMasking?,
    val hash: Int
) {
    private val patternCache = mutableMapOf<String, Regex?>()
    /**
     * Created on first use, so a cache whose patterns all compile never builds a logger.
     */
    private val logger: Logger by lazy { Logger("RemoteTextMaskingRuleCache") }

    /**
     * A null pattern returns null without touching the map. A valid pattern string is compiled on
     * its first request, and later calls get the same Regex object.
     */
    fun compileRegex(pattern: String?): Regex? {
        if (pattern == null) {
            return null
        }
        // Invalid patterns are cached as null
        return patternCache.getOrPut(pattern) {
            try {
                Regex(pattern)
            } catch (e: PatternSyntaxException) {
                SessionReplayLogUtils.logException(
                    logger,
                    "Error while parsing remote text masking regex pattern",
                    e
                )
                null
            }
        }
    }
}
