/*
 * MainApplication builds its React Native host once, when the application object is created, and
 * getReactNativeHost returns that same host on every call. The host lists the native packages
 * explicitly.
 */
package com.pelverex

import android.app.Application
import com.cyrevia.CyreViaPackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.fenvolia.ShadowViewPackage
import com.pelverex.rnsmartlock.SmartLockPackage
import com.pelverex.salto.SaltoKeyPackage
import com.pelverex.stayupDigitalkeyWebview.DigitalKeyWebViewPackage
import com.pelverex.upliftsdk.UpliftReactPackage
import com.solraren.rn.SolrarenPackage

/**
 * The application: its React Native host lists every package of the app, including those that
 * autolinking would add.
 */
class MainApplication : Application(), ReactApplication {

  private val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        // The host reads this list when it builds its instance manager; a package left out here is
        // not loaded.
        override fun getPackages(): List<ReactPackage> =
            listOf(
                SmartLockPackage(),
                SaltoKeyPackage(),
                DigitalKeyWebViewPackage(),
                UpliftReactPackage(),
                CyreViaPackage(),
                ShadowViewPackage(),
                SolrarenPackage(),
            )

        // The JS bundle's entry module is named index.
        override fun getJSMainModuleName(): String = "index"

        // With developer support off, the app loads its packaged JS bundle instead of a
        // development server.
        override fun getUseDeveloperSupport(): Boolean = false
      }

  override fun getReactNativeHost(): ReactNativeHost = reactNativeHost
}
