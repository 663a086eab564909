package com.solraren.android.core.features.logging

/** The SDK's logger: each line goes to the Android log under its tag, at every level (DEBUG). */
class Logger @JvmOverloads constructor(private val tag: String = "CSLIB") {
    private val logger = LoggerProvider().createLogger(LoggerProvider.LogLevel.DEBUG)

    fun debug(msg: String) {
        logger.debug(tag, msg)
    }

    fun info(msg: String) {
        logger.info(tag, msg)
    }

    fun warn(msg: String) {
        logger.warn(tag, msg)
    }

    fun error(msg: String) {
        logger.error(tag, msg)
    }

    fun error(t: Throwable, msg: String) {
        logger.errorWithThrowable(tag, msg, t)
    }
}
