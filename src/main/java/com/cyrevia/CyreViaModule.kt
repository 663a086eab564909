/*
 * Exposes a React Native native module whose single bridge method copies a JavaScript map into a
 * Kotlin string map and hands it to e.d. Any failure is logged rather than thrown.
 */
package com.cyrevia

import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.module.annotations.ReactModule
import com.raldaza.client.sdk.e

@ReactModule(name = CyreViaModule.NAME)
class CyreViaModule(reactContext: ReactApplicationContext) :
  NativeCyreViaSpec(reactContext) {

  override fun getName(): String {
    return NAME
  }

  @ReactMethod
  override fun updateTags(tags: ReadableMap) {
    try {
      val map = mutableMapOf<String, String>()
      val iterator = tags.keySetIterator()
      while (iterator.hasNextKey()) {
        val key = iterator.nextKey()
        // The safe call skips keys whose getString result is null, so the map holds only non-null
        // strings.
        tags.getString(key)?.let { map[key] = it }
      }
      e.d(map)
    } catch (e: Exception) {
      // Exceptions from reading the map or from e.d stop here after logging, so they never reach
      // the JavaScript caller.
      Log.e("CyreVia", "Failed to update tags: ${e.message}")
    }
  }

  companion object {
    const val NAME = "CyreVia"
  }
}
