package com.solraren.android.core.utils

internal object VersionMatcher {
    @JvmStatic
    fun satisfies(pattern: String, version: String): Boolean = when {
        // All supported OS version, should always match, so always return true
        pattern == "**" -> true

        // `&&` is a logical operator which means that if any of the version range mentioned return false,
        // then we don't match
        pattern.contains("&&") -> {
            // "&&" is checked before "||", so a pattern holding both is split on "&&" only, and
            // each part goes whole to RangeMatcher.
            val ranges = pattern.split("&&").map { it.trim() }
            if (ranges.isEmpty()) {
                true
            } else {
                ranges.all { RangeMatcher.satisfies(it, version) }
            }
        }
        // `||` is a logical operator which means that if any of the version range mentioned return true,
        // then we match and don't evaluate the others
        pattern.contains("||") -> {
            val ranges = pattern.split("||").map { it.trim() }
            if (ranges.isEmpty()) {
                false
            } else {
                ranges.any { RangeMatcher.satisfies(it, version) }
            }
        }
        // Handle cases like >=10.0.0, <=10.0.0
        pattern.contains(">") || pattern.contains("<") -> {
            // Reached only when there is no logical operator, so the whole pattern is one range.
            RangeMatcher.satisfies(pattern, version)
        }
        // Otherwise, if no specific comparison operator is provided, we expect a versions with an exact match
        else -> ExactMatcher.satisfies(pattern, version)
    }
}
