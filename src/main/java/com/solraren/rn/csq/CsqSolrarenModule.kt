/*
 * Implements SolrarenBridge by building one SolrarenModuleImpl from the four constructor arguments
 * and passing each call on to it, with the same arguments, unchanged. configureProductAnalytics is
 * the one method that forwards nothing. getConstants reads constants from the SolrarenModuleImpl
 * class rather than from the held instance. The class keeps no state beyond that instance, so any
 * call-order or threading rules are those of SolrarenModuleImpl.
 */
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
     * Created once per module object, so every forwarded call reaches the same SolrarenModuleImpl
     * and shares whatever state it holds.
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

    override fun monitorError(details: ReadableMap) {
        bridge.monitorError(details)
    }

    override fun start() {
        bridge.start()
    }

    override fun setOnSessionReplayLinkChange() {
        bridge.setOnSessionReplayLinkChange()
    }

    override fun stopTracking() {
        bridge.stopTracking()
    }

    override fun setDefaultMasking(enabled: Boolean) {
        bridge.setDefaultMasking(enabled)
    }

    override fun forgetMe() {
        bridge.forgetMe()
    }

    override fun optIn() {
        bridge.optIn()
    }

    override fun optOut() {
        bridge.optOut()
    }

    /**
     * Does nothing with envId or map, and JS callers get neither a result nor an error back.
     */
    override fun configureProductAnalytics(
        envId: String,
        map: ReadableMap?,
    ) {
        // no op
    }

    override fun send(
        screenView: String,
        array: ReadableArray?,
    ) {
        // array may be null and is passed on as is; handling of null is left to
        // SolrarenModuleImpl.
        bridge.send(screenView, array)
    }

    override fun resumeTracking() {
        bridge.resumeTracking()
    }

    /**
     * A transaction can be sent with an Int currency here or a String currency below; both forward
     * unchanged.
     */
    override fun sendTransaction(
        name: String?,
        value: Float,
        currency: Int,
    ) {
        bridge.sendTransaction(name, value, currency)
    }

    override fun sendTransactionWithStringCurrency(
        name: String?,
        value: Float,
        currency: String,
    ) {
        bridge.sendTransactionWithStringCurrency(name, value, currency)
    }

    override fun sendDynamicIntVar(
        key: String,
        value: Int,
    ) {
        bridge.sendDynamicIntVar(key, value)
    }

    override fun sendDynamicStringVar(
        key: String,
        value: String,
    ) {
        bridge.sendDynamicStringVar(key, value)
    }

    override fun getUserId(cb: Callback) {
        // The callback is handed over untouched; this method never invokes it itself.
        bridge.getUserId(cb)
    }

    override fun removeWebViewInjection(tag: Int) {
        bridge.removeWebViewInjection(tag)
    }

    override fun sendUserIdentifier(userIdentifier: String) {
        bridge.sendUserIdentifier(userIdentifier)
    }

    override fun monitorWarn(details: ReadableMap) {
        bridge.monitorWarn(details)
    }

    override fun injectWebView(tag: Int) {
        bridge.injectWebView(tag)
    }

    override fun initComponents(options: ReadableMap) {
        bridge.initComponents(options)
    }

    /**
     * Called on the SolrarenModuleImpl class, not on bridge, so the values do not depend on this
     * instance.
     */
    override fun getConstants(): Map<String, Any> = SolrarenModuleImpl.getConstants()
}
