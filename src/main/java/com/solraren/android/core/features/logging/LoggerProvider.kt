/*
 * Picks one of three Logger implementations by log level and sends the calls each one enables to
 * Android's Log through a single shared AndroidLogger in the companion object. Logger gives every
 * method except infoDefault a no-op default that returns 0, so an implementation logs a level only
 * by overriding it. PublicLogger forwards only infoDefault, InAppLogger adds info, and DebugLogger
 * forwards every level, including the throwable variants. Callers get Log's return value, or 0
 * when a call is dropped.
 */
package com.solraren.android.core.features.logging

import android.util.Log

public class LoggerProvider {
    /**
     * DEBUG falls to the else branch and gets DebugLogger; for example, CS_IN_APP yields
     * InAppLogger, whose error calls return 0 and write nothing.
     */
    public fun createLogger(logLevel: LogLevel): Logger =
        when (logLevel) {
            LogLevel.PUBLIC -> PublicLogger()
            LogLevel.CS_IN_APP -> InAppLogger()
            else -> DebugLogger()
        }

    /**
     * infoDefault is the only abstract method, which makes this a valid fun interface, so a lambda
     * can implement it.
     */
    public fun interface Logger {

        public fun error(tag: String, msg: String): Int = 0
        public fun warn(tag: String, msg: String): Int = 0
        public fun info(tag: String, msg: String): Int = 0
        public fun infoDefault(tag: String, msg: String): Int
        public fun debug(tag: String, msg: String): Int = 0

        public fun debugWithThrowable(
            tag: String,
            msg: String,
            tr: Throwable,
        ): Int = 0

        public fun errorWithThrowable(
            tag: String,
            msg: String,
            tr: Throwable,
        ): Int = 0

        public fun warnWithThrowable(
            tag: String,
            msg: String,
            tr: Throwable,
        ): Int = 0
    }

    /**
     * Each method passes its arguments straight to the Log call of the matching priority and
     * returns that call's result.
     */
    public class AndroidLogger {
        public fun error(tag: String, msg: String): Int {
            return Log.e(tag, msg)
        }

        public fun warn(tag: String, msg: String): Int {
            return Log.w(tag, msg)
        }

        public fun info(tag: String, msg: String): Int {
            return Log.i(tag, msg)
        }

        public fun debug(tag: String, msg: String): Int {
            return Log.d(tag, msg)
        }

        public fun debugWithThrowable(tag: String, msg: String, tr: Throwable): Int {
            return Log.d(tag, msg, tr)
        }

        public fun errorWithThrowable(tag: String, msg: String, tr: Throwable): Int {
            return Log.e(tag, msg, tr)
        }

        public fun warnWithThrowable(tag: String, msg: String, tr: Throwable): Int {
            return Log.w(tag, msg, tr)
        }
    }

    public enum class LogLevel {
        PUBLIC, CS_IN_APP, DEBUG
    }

    public class InAppLogger : Logger {
        override fun info(tag: String, msg: String): Int {
            return androidLogger.info(tag, msg)
        }

        /**
         * Writes the same output as info; it is overridden here because, being abstract, every
         * Logger must implement it.
         */
        override fun infoDefault(tag: String, msg: String): Int {
            return androidLogger.info(tag, msg)
        }
    }

    public class PublicLogger : Logger {
        override fun infoDefault(tag: String, msg: String): Int {
            return androidLogger.info(tag, msg)
        }
    }

    public class DebugLogger : Logger {
        override fun error(tag: String, msg: String): Int {
            return androidLogger.error(tag, msg)
        }

        override fun warn(tag: String, msg: String): Int {
            return androidLogger.warn(tag, msg)
        }

        override fun info(tag: String, msg: String): Int {
            return androidLogger.info(tag, msg)
        }

        override fun infoDefault(tag: String, msg: String): Int {
            return androidLogger.info(tag, msg)
        }

        override fun debug(tag: String, msg: String): Int {
            return androidLogger.debug(tag, msg)
        }

        override fun debugWithThrowable(
            tag: String,
            msg: String,
            tr: Throwable,
        ): Int {
            return androidLogger.debugWithThrowable(tag, msg, tr)
        }

        override fun errorWithThrowable(
            tag: String,
            msg: String,
            tr: Throwable,
        ): Int {
            return androidLogger.errorWithThrowable(tag, msg, tr)
        }

        override fun warnWithThrowable(
            tag: String,
            msg: String,
            tr: Throwable,
        ): Int {
            return androidLogger.warnWithThrowable(tag, msg, tr)
        }
    }

    public companion object {
        /**
         * AndroidLogger holds no state, so this one instance serves all three logger classes.
         */
        public val androidLogger: AndroidLogger = AndroidLogger()
    }
}
