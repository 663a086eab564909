/*
 * Registers the bridge module URNCUpliftSdk and the view manager ULPMMessageManager with React
 * Native; createNativeModules builds a new module instance from each call's context.
 */
package com.pelverex.upliftsdk

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class UpliftReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): MutableList<NativeModule> =
        mutableListOf(URNCUpliftSdk(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<*, *>> =
        mutableListOf(
            ULPMMessageManager()
        )
}
