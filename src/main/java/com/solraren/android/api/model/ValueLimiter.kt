/*
 * Base class for string limiters whose subclasses supply the callbacks that limit runs on empty or
 * over-long input.
 */
package com.solraren.android.api.model

internal abstract class ValueLimiter(
    val maxLength: Int,
    val defaultValue: String = DEFAULT_VALUE,
) {
    /**
     * With maxLength 3, "abcd" runs the too-long callback with 4 and returns "abc", while "" runs
     * the empty callback and returns defaultValue.
     */
    fun limit(value: String): String {
        return if (value.isEmpty()) {
            onEmpty().invoke()
            defaultValue
        } else {
            if (value.length > maxLength) {
                onTooLong().invoke(value.length)
                value.substring(0, maxLength)
            } else {
                value
            }
        }
    }

    abstract fun onEmpty(): () -> Unit

    abstract fun onTooLong(): (length: Int) -> Unit

    companion object {
        const val DEFAULT_VALUE = "cs-empty"
    }
}
