/*
 * Adds a single ShadowViewManager, built from the given React context, and no native modules, so
 * this package only contributes a view type to React Native.
 */
package com.fenvolia

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class ShadowViewPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext) = listOf<NativeModule>()

    override fun createViewManagers(reactContext: ReactApplicationContext) = listOf<ViewManager<*, *>>(
        ShadowViewManager(reactContext)
    )
}
