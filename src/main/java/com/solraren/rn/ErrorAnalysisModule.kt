package com.solraren.rn

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.UiThreadUtil
import com.solraren.android.analytics.internal.model.data.JsErrorEvent
import com.solraren.android.internal.features.initialize.InitializeController
import com.solraren.rn.utils.ReadableConverter

/**
 * Reports JS errors as the SDK's JS error events, with the addresses that match the URL masking
 * patterns masked.
 */
class ErrorAnalysisModule(reactContext: ReactApplicationContext) : NativeErrorAnalysisModuleSpec(reactContext) {
    @Volatile
    private var urlMaskingPatterns: List<Regex> = emptyList()

    private fun mask(text: String?) = text?.let { urlMaskingPatterns.fold(it) { masked, pattern -> pattern.replace(masked, MASK) } }

    /** Needs the error's message; resolves once the error event is sent, while the SDK runs. */
    @ReactMethod
    override fun reportJavascriptError(errorDetails: ReadableMap, promise: Promise) {
        @Suppress("UNCHECKED_CAST")
        val error = ReadableConverter.convertMap(errorDetails, listOf("timestamp"), listOf("lineNumber", "columnNumber")) as Map<String, Any?>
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
        val builder = factory.buildEventForType(8) as JsErrorEvent.JsErrorEventBuilder
        builder.message = mask(message)
        builder.fileName = mask(error["fileName"] as? String)
        builder.errorName = error["errorName"] as? String
        builder.lineNumber = error["lineNumber"] as? Int
        builder.columnNumber = error["columnNumber"] as? Int
        builder.source = error["source"] as? String ?: NAME
        builder.timestamp = error["timestamp"] as? Long
        builder.build().send()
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
        UiThreadUtil.runOnUiThread { throw RuntimeException("Native crash triggered from JS") }
    }

    private companion object {
        const val MASK = "[masked]"
    }
}
