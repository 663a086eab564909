/*
 * Checks a WebView tag script before use. The script is rejected when its UTF-8 encoding exceeds
 * 1,000,000 bytes, or when it holds control characters other than tab, newline and carriage
 * return. Each rejection logs a warning and reports a telemetry event naming the reason. The size
 * check runs first, so an oversized script is never scanned for characters.
 */
package com.solraren.android.internal.features.webviewbridge

import com.solraren.android.core.features.http.HttpConnection
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.utils.BuildConfigProvider
import com.solraren.android.internal.core.telemetry.TelemetryReporter
import com.solraren.android.internal.features.initialize.ApplicationContextHolder

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class WebViewTagDownloader {
    private val httpConnection: HttpConnection = HttpConnection()
    private val buildConfig: BuildConfigProvider = BuildConfigProvider()
    private val filesDirPath: String? = ApplicationContextHolder.getInstance()?.getContext()?.filesDir?.path

    private val scope =
        CoroutineScope(Dispatchers.IO + CoroutineName("WebViewTagDownloader"))

    private val logger = Logger("WebViewTagDownloader")

    internal fun isTagSafe(script: String): Boolean {
        // Counts encoded bytes, not chars: 400,000 characters that each take three bytes come to
        // 1,200,000 bytes and fail.
        val isLargeEnough = script.toByteArray(Charsets.UTF_8).size > SCRIPT_SIZE_LIMIT
        if (isLargeEnough) {
            logger.w("Attempting to download a WebView tag that is exceedingly large.")
            TelemetryReporter.instance.trackEvent("webview_tag_sanitization_failed", mapOf("reason" to "size_exceeded", "size_bytes" to script.toByteArray(Charsets.UTF_8).size.toString()))
            return false
        }

        // Any single char below 32, such as a NUL or an escape anywhere in the script, rejects it,
        // while space and all text above it pass.
        val hasControlCharacters = script.any { it.code < 32 && it !in listOf('\t', '\n', '\r') }
        if (hasControlCharacters) {
            logger.w("Attempting to download a WebView tag that contains control characters.")
            TelemetryReporter.instance.trackEvent("webview_tag_sanitization_failed", mapOf("reason" to "control_characters"))
            return false
        }
        return true
    }

    private companion object {
        const val SCRIPT_SIZE_LIMIT = 1_000_000 // 1mb
    }
}
