/*
 * Supplies React Native with this package's native modules and view managers. Each
 * createNativeModules call builds new module instances that share one UiThreadHelper and one
 * emitter between them.
 */
package com.solraren.rn

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.solraren.rn.eventEmitter.CSEventEmitterModuleImpl
import com.solraren.rn.masking.CSMaskedViewManager
import com.solraren.rn.masking.CSUnmaskedViewManager
import com.solraren.rn.utils.UiThreadHelper
import com.solraren.rn.webview.WebViewInjectionManager

/** Registers the analytics, event-emitter and error-analysis modules and the masked and unmasked container views. */
class SolrarenPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // One helper, passed to the injection manager, SolrarenModule and ErrorAnalysisModule.
        val uiThreadHelper = UiThreadHelper()
        // The same emitter instance goes to SolrarenModule and CSEventEmitterModule, so both reach
        // JS through one object.
        val eventEmitter = CSEventEmitterModuleImpl(reactContext)
        return listOf(
            SolrarenModule(reactContext, WebViewInjectionManager(uiThreadHelper), eventEmitter, uiThreadHelper),
            CSEventEmitterModule(reactContext, eventEmitter),
            ErrorAnalysisModule(reactContext, uiThreadHelper),
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        listOf(CSMaskedViewManager(), CSUnmaskedViewManager())
}
