package com.solraren.rn.csq

import com.solraren.rn.SolrarenModuleImpl
import com.solraren.rn.eventEmitter.CSEventEmitterModuleImpl
import com.solraren.rn.utils.UiThreadHelper
import com.solraren.rn.webview.WebViewInjectionManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap

/**
 * Forwards every bridge call to one SolrarenModuleImpl, except sendEvent, which does nothing.
 */
internal class CsqSolrarenModule(
    reactContext: ReactApplicationContext,
    webViewInjector: WebViewInjectionManager,
    csEventEmitterModuleImpl: CSEventEmitterModuleImpl,
    reactNativeUiThreadUtil: UiThreadHelper,
) : SolrarenBridge {
    /**
     * Built once for each module instance, so all forwarded calls share this one implementation.
     */
    private val bridge =
        SolrarenModuleImpl(
            reactContext,
            webViewInjector,
            csEventEmitterModuleImpl,
            reactNativeUiThreadUtil,
        )

    /**
     * Matches the name of LegacySolrarenModule, since JS looks the module up by this string.
     */
    override fun getName(): String = "SolrarenModule"

    override fun configure(params: ReadableMap) {
        bridge.configure(params)
    }

    override fun start() {
        bridge.start()
    }

    override fun stopRecording() {
        bridge.stopRecording()
    }

    override fun reset() {
        bridge.reset()
    }

    override fun setEnabled(enabled: Boolean) {
        bridge.setEnabled(enabled)
    }

    override fun resume() {
        bridge.resume()
    }

    override fun pause() {
        bridge.pause()
    }

    override fun flush() {
        bridge.flush()
    }

    /**
     * Not forwarded, unlike the other methods, so its arguments are dropped.
     */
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
        bridge.sendEventWithArray(screenView, array)
    }

    override fun disable() {
        bridge.disable()
    }

    override fun addMetric(
        name: String?,
        value: Float,
        type: Int,
    ) {
        bridge.addMetric(name, value, type)
    }

    override fun setMetric(
        name: String?,
        value: Float,
        currency: String,
    ) {
        bridge.setMetric(name, value, currency)
    }

    override fun setIntProperty(
        key: String,
        value: Int,
    ) {
        bridge.setIntProperty(key, value)
    }

    override fun setStringProperty(
        key: String,
        value: String,
    ) {
        bridge.setStringProperty(key, value)
    }

    override fun requestInfo(cb: Callback) {
        bridge.requestInfo(cb)
    }

    override fun setLogLevel(level: Int) {
        bridge.setLogLevel(level)
    }

    override fun setUserId(userIdentifier: String) {
        bridge.setUserId(userIdentifier)
    }

    override fun setUserProperties(params: ReadableMap) {
        bridge.setUserProperties(params)
    }

    override fun setSessionSampling(rate: Int) {
        bridge.setSessionSampling(rate)
    }

    override fun updateOptions(params: ReadableMap) {
        bridge.updateOptions(params)
    }

    /**
     * Read from the companion rather than from bridge, so it does not depend on this instance.
     */
    override fun getConstants(): Map<String, Any> = SolrarenModuleImpl.getConstants()
}
