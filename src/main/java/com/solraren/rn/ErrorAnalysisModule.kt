package com.solraren.rn

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.solraren.android.analytics.internal.model.data.JsErrorEvent
import com.solraren.android.internal.features.initialize.InitializeController
import com.solraren.rn.utils.ReadableConverter
import com.solraren.rn.utils.UiThreadHelper

/**
 * Reports JS errors as the SDK's JS error events, with the addresses that match the URL masking
 * patterns masked.
 */
class ErrorAnalysisModule(
    reactContext: ReactApplicationContext,
    private val uiThreadHelper: UiThreadHelper,
) : NativeErrorAnalysisModuleSpec(reactContext) {
    private var urlMaskingPatterns: List<Regex> = emptyList()

    private fun mask(text: String?) = text?.let { urlMaskingPatterns.fold(it) { masked, pattern -> pattern.replace(masked, MASK) } }

    /** Needs the error's message; resolves once the error event is sent, while the SDK runs. */
    @ReactMethod
    override fun reportJavascriptError(errorDetails: ReadableMap, promise: Promise) {
        val error = details(errorDetails)
        val message = error["message"] as? String
        if (message.isNullOrEmpty()) {
            promise.reject("INVALID_ERROR", "The error has no message")
            return
        }
        val factory = InitializeController.getInstance()?.eventBuilderFactory
        if (factory == null) {
            promise.reject("SDK_NOT_STARTED", "The SDK is not started")
            return
        }
        fill(factory.buildEventForType(8) as JsErrorEvent.JsErrorEventBuilder, error, ::mask).build().send()
        promise.resolve(null)
    }

    /** Each pattern is a regular expression; what it matches in a reported error is masked. */
    @ReactMethod
    override fun setURLMaskingPatterns(patterns: ReadableArray) {
        @Suppress("UNCHECKED_CAST")
        urlMaskingPatterns = (ReadableConverter.toStringList(patterns) as List<String?>).filterNotNull().map { Regex(it) }
    }

    /** Crashes the app on its main thread, to try the crash reporting. */
    @ReactMethod
    override fun triggerNativeCrash() {
        uiThreadHelper.runOnUiThread { throw RuntimeException("Native crash triggered from JS") }
    }

    internal companion object {
        private const val MASK = "[masked]"

        /** A JS error's details as the bridge gives them: numbers where JS sends numbers. */
        @Suppress("UNCHECKED_CAST")
        fun details(errorDetails: ReadableMap) =
            ReadableConverter.convertMap(errorDetails, listOf("timestamp"), listOf("lineNumber", "columnNumber")) as Map<String, Any?>

        /** The JS error event of these details, its message and file name passed through [mask]. */
        fun fill(builder: JsErrorEvent.JsErrorEventBuilder, error: Map<String, Any?>, mask: (String?) -> String? = { it }) =
            builder.apply {
                message = mask(error["message"] as? String)
                fileName = mask(error["fileName"] as? String)
                errorName = error["errorName"] as? String
                lineNumber = error["lineNumber"] as? Int
                columnNumber = error["columnNumber"] as? Int
                source = error["source"] as? String
                timestamp = error["timestamp"] as? Long
            }
    }
}
