/*
 * Logger maps each level onto android.util.Log under a single tag, and logException is the same as
 * error with an exception.
 */
package com.oblevex.justinmobile.sdk.util.commons.util.logger

import android.util.Log

/** Writes to the Android log under its tag. */
class Logger(private val tag: String) : ILogger {
    override fun debug(message: String) { Log.d(tag, message) }
    override fun info(message: String) { Log.i(tag, message) }
    override fun info(message: String, exception: Throwable) { Log.i(tag, message, exception) }
    override fun warn(message: String) { Log.w(tag, message) }
    override fun error(message: String) { Log.e(tag, message) }
    override fun error(message: String, exception: Throwable) { Log.e(tag, message, exception) }
    fun logException(message: String, exception: Throwable) = error(message, exception)
}
