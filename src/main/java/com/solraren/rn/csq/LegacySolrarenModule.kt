package com.solraren.rn.csq

import android.util.Log
import com.solraren.rn.SolrarenModuleImpl
import com.solraren.rn.eventEmitter.CSEventEmitterModuleImpl
import com.solraren.rn.utils.UiThreadHelper
import com.solraren.rn.webview.WebViewInjectionManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap

/**
 * The constructor arguments are never used here. Every call except start and getConstants does
 * nothing, so JS calls are silently dropped.
 */
@Suppress("detekt:ForbiddenComment")
internal class LegacySolrarenModule(
    reactContext: ReactApplicationContext,
    webViewInjector: WebViewInjectionManager,
    csEventEmitterModuleImpl: CSEventEmitterModuleImpl,
    reactNativeUiThreadUtil: UiThreadHelper,
) : SolrarenBridge {
    /**
     * Matches the name of CsqSolrarenModule, so JS reaches either module by the same string.
     */
    override fun getName(): String = "SolrarenModule"

    override fun configure(params: ReadableMap) {
        // no op
    }

    override fun updateOptions(params: ReadableMap) {
        // no op
    }

    /**
     * The only call that leaves a trace: a warning that points to the enableCsqSdk setting.
     */
    override fun start() {
        Log.w(
            "CSLIB",
            "You are trying to start CSQ SDK while the project is configured to use the legacy " +
                "SDK. Please set enableCsqSdk=true in build.gradle to use CSQ SDK",
        )
    }

    override fun stopRecording() {
        // no op
    }

    override fun reset() {
        // no op
    }

    override fun setEnabled(enabled: Boolean) {
        // no op
    }

    override fun resume() {
        // no op
    }

    override fun pause() {
        // no op
    }

    override fun flush() {
        // no op
    }

    override fun sendEvent(
        envId: String,
        map: ReadableMap?,
    ) {
        // no op
    }

    override fun sendEventWithArray(
        screenView: String,
        array: ReadableArray?,
    ) {
        // no op
    }

    override fun disable() {
        // no op
    }

    override fun addMetric(
        name: String?,
        value: Float,
        type: Int,
    ) {
        // no op
    }

    override fun setMetric(
        name: String?,
        value: Float,
        currency: String,
    ) {
        // no op
    }

    override fun setIntProperty(
        key: String,
        value: Int,
    ) {
        // no op
    }

    override fun setStringProperty(
        key: String,
        value: String,
    ) {
        // no op
    }

    override fun requestInfo(cb: Callback) {
        // no op
    }

    override fun setLogLevel(level: Int) {
        // no op
    }

    override fun setUserId(userIdentifier: String) {
        // no op
    }

    override fun setUserProperties(params: ReadableMap) {
        // no op
    }

    override fun setSessionSampling(rate: Int) {
        // no op
    }

    /**
     * Constants still come from SolrarenModuleImpl, so JS reads the same values as with
     * CsqSolrarenModule.
     */
    override fun getConstants(): Map<String, Any> = SolrarenModuleImpl.getConstants()
}
