package com.raldaza.shared

/** Matches request URLs against provider patterns: plain substrings, wildcards or "regex:" prefixed patterns. */
object UrlMatcher {
    /**
     * Compiled regexes are kept by pattern text, so each pattern is compiled at most once after it
     * succeeds.
     */
    private val regexCache = mutableMapOf<String, Regex>()
    /**
     * Patterns that failed to compile are remembered and answer false at once on later calls.
     */
    private val failedPatterns = mutableSetOf<String>()

    /**
     * Example: "*.example.com" becomes ".*\.example\.com". Only dots are escaped.
     */
    private fun wildcardToRegex(pattern: String): String =
        pattern.replace(".", "\\.").replace("*", ".*")

    /** Returns the provider name for the first matching pattern, or null if none match. */
    fun matchProvider(providers: Map<String, String>, requestUrl: String): String? {
        // The first matching entry in the map's iteration order wins.
        for ((pattern, name) in providers) {
            val matched = if (pattern.startsWith("regex:")) {
                matchesRegex(pattern.substring(6), requestUrl)
            } else if ('*' in pattern) {
                matchesRegex(wildcardToRegex(pattern), requestUrl)
            } else {
                requestUrl.contains(pattern)
            }
            if (matched) return name
        }
        return null
    }

    private fun matchesRegex(pattern: String, url: String): Boolean {
        if (pattern in failedPatterns) return false
        return try {
            // matches() needs the whole URL to match, while plain patterns only need to appear
            // somewhere in it.
            regexCache.getOrPut(pattern) { Regex(pattern) }.matches(url)
        } catch (e: Exception) {
            failedPatterns.add(pattern)
            false
        }
    }
}
