/*
 * Reads session replay masking settings from the project configuration and picks the text and
 * image rules that apply to the build version. Each getter keys its stored result on the hashCode
 * of the current rule list: a list with the same hash reuses the stored result, and a changed one
 * triggers a new search through findMatchingRule.
 */
package com.solraren.android.internal.features.sessionreplay.config

import com.solraren.android.core.communication.error.ErrorLogger
import com.solraren.android.core.features.config.ConfigManager
import com.solraren.android.core.features.preferences.PreferenceStore
import com.solraren.android.core.utils.BuildInformation
import com.solraren.android.core.utils.VersionMatcher

internal class SessionReplayMaskingConfig(
    private val preferenceStore: PreferenceStore,
    private val configuration: ConfigManager,
    private val buildInformation: BuildInformation,
    private val logMonitor: ErrorLogger
) {
    private var textMaskingCache: RemoteTextMaskingCache? = null
    private var forceMaskingCache: RemoteForceMaskingCache? = null
    private var imageMaskingCache: RemoteImageMaskingCache? = null

    fun getTextMaskingCache(): RemoteTextMaskingCache? {
        val maskingRules =
            configuration.projectConfiguration?.sessionReplay?.maskingRules?.textMaskingRules

        // A null or empty rule list yields null and leaves any stored cache unchanged.
        if (maskingRules.isNullOrEmpty()) {
            return null
        }

        val version = buildInformation.version
        val hash = maskingRules.hashCode()

        if (textMaskingCache?.hash == hash) {
            // Cache is still valid, return it
            return textMaskingCache
        }

        // Only rules whose isEnabled is true take part, and a null isEnabled counts as disabled.
        val textMasking =
            maskingRules.findMatchingRule(
                version = version,
                enabledPredicate = { it.isEnabled ?: false },
                patternPredicate = { it.patterns },
            )

        // The cache is replaced even when no rule matched. A null textMasking is then kept against
        // this hash, and later calls return it without searching again.
        return RemoteTextMaskingCache(textMasking, hash)
            .also { textMaskingCache = it }
    }

    fun isMaskingEnabled(): Boolean =
        configuration.projectConfiguration?.sessionReplay?.isMaskingEnabled ?: false

    /**
     * Returns null when there are no image rules or none matches. Otherwise it returns whether the
     * matched rule has maskAllImages equal to true, with a null flag counting as false.
     */
    fun isAllImagesMasked(): Boolean? {
        val maskingRules =
            configuration.projectConfiguration?.sessionReplay?.maskingRules?.imageMaskingRules

        if (maskingRules.isNullOrEmpty()) {
            return null
        }

        val version = buildInformation.version
        val hash = maskingRules.hashCode()

        val cached = imageMaskingCache
        if (cached != null && cached.hash == hash) {
            // Cache is still valid, return it
            return cached.isRemoteAllImagesMasked
        }

        // Image rules have no enabled check, so every rule with patterns is considered.
        val imageMasking =
            maskingRules.findMatchingRule(
                version = version,
                enabledPredicate = { true },
                patternPredicate = { it.patterns },
            )

        // The previous cache is kept when no rule matches
        val imageCache = if (imageMasking != null) {
            RemoteImageMaskingCache(imageMasking.maskAllImages == true, hash)
                .also { imageMaskingCache = it }
        } else {
            null
        }

        return imageCache?.isRemoteAllImagesMasked
    }

    internal data class RemoteForceMaskingCache(
        val isRemoteForceMaskEnabled: Boolean,
        val hash: Int
    )

    internal data class RemoteImageMaskingCache(
        val isRemoteAllImagesMasked: Boolean,
        val hash: Int
    )

    companion object {
        // A rule whose patterns match the version wins; a "**" rule is the fallback
        private fun <T> List<T>.findMatchingRule(
            version: String,
            enabledPredicate: (T) -> Boolean,
            patternPredicate: (T) -> List<String>,
        ): T? {
            // Worked case: for rules [disabled A, B with ["**"], C with [p]], A is skipped and B
            // is stored as the default. C is returned if p satisfies the version; otherwise B is
            // returned.
            var defaultRule: T? = null
            for (rule in this) {
                if (!enabledPredicate(rule)) {
                    continue
                }

                val patterns = patternPredicate(rule)

                if (patterns.isEmpty()) {
                    continue
                }

                // A rule listing "**" is only ever a default, even if its other patterns would
                // match. A later "**" rule replaces an earlier one.
                if (patterns.contains("**")) {
                    defaultRule = rule
                    continue
                }

                for (pattern in patterns) {
                     if (VersionMatcher.satisfies(pattern, version)) {
                         return rule
                     }
                }
            }

            return defaultRule
        }
    }
}
