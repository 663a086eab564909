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

    override fun monitorError(details: ReadableMap) {
        // no op
    }

    override fun initComponents(options: ReadableMap) {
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

    override fun setOnSessionReplayLinkChange() {
        // no op
    }

    override fun stopTracking() {
        // no op
    }

    override fun setDefaultMasking(enabled: Boolean) {
        // no op
    }

    override fun forgetMe() {
        // no op
    }

    override fun optIn() {
        // no op
    }

    override fun optOut() {
        // no op
    }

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
        // no op
    }

    override fun resumeTracking() {
        // no op
    }

    override fun sendTransaction(
        name: String?,
        value: Float,
        currency: Int,
    ) {
        // no op
    }

    override fun sendTransactionWithStringCurrency(
        name: String?,
        value: Float,
        currency: String,
    ) {
        // no op
    }

    override fun sendDynamicIntVar(
        key: String,
        value: Int,
    ) {
        // no op
    }

    override fun sendDynamicStringVar(
        key: String,
        value: String,
    ) {
        // no op
    }

    override fun getUserId(cb: Callback) {
        // no op
    }

    override fun removeWebViewInjection(tag: Int) {
        // no op
    }

    override fun sendUserIdentifier(userIdentifier: String) {
        // no op
    }

    override fun monitorWarn(details: ReadableMap) {
        // no op
    }

    override fun injectWebView(tag: Int) {
        // no op
    }

    /**
     * Constants still come from SolrarenModuleImpl, so JS reads the same values as with
     * CsqSolrarenModule.
     */
    override fun getConstants(): Map<String, Any> = SolrarenModuleImpl.getConstants()
}
