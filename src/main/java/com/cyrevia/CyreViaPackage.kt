/*
 * Registers the module with React Native. getModule builds a CyreViaModule only when asked for its
 * NAME, and the info provider describes that one module so the runtime can find it by the same
 * name.
 */
package com.cyrevia

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class CyreViaPackage : BaseReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? {
    return if (name == CyreViaModule.NAME) {
      CyreViaModule(reactContext)
    } else {
      // Returning null for any other name signals that this package does not provide it.
      null
    }
  }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
    return ReactModuleInfoProvider {
      val moduleInfos: MutableMap<String, ReactModuleInfo> = HashMap()
      // NAME is used as both the module name and the class name; the final true flags the module
      // as a TurboModule.
      moduleInfos[CyreViaModule.NAME] = ReactModuleInfo(
        CyreViaModule.NAME,
        CyreViaModule.NAME,
        false,
        false,
        false,
        true
      )
      moduleInfos
    }
  }
}
