package com.solraren.android.api.model

import com.solraren.android.core.features.logging.Logger

/**
 * Keeps custom variables within bounds: a name of at most 50 characters, a value of at most 255; an
 * empty one becomes "cs-empty". Each change is logged.
 */
internal class CustomVarLimiter {
    private val logger = Logger("CustomVarLimiter")

    private fun limiter(what: String, maxLength: Int) = object : ValueLimiter(maxLength) {
        override fun onEmpty(): () -> Unit = { logger.warn("Custom variable $what is empty, $DEFAULT_VALUE is used") }

        override fun onTooLong(): (Int) -> Unit = { logger.warn("Custom variable $what of $it characters is cut to $maxLength") }
    }

    fun limitName(name: String) = limiter("name", MAX_NAME_LENGTH).limit(name)

    fun limitValue(value: String) = limiter("value", MAX_VALUE_LENGTH).limit(value)

    companion object {
        const val MAX_NAME_LENGTH = 50
        const val MAX_VALUE_LENGTH = 255
    }
}
