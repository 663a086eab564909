package com.solraren.rn.eventEmitter

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext

/** Emits the SDK's events to JS; JS's event emitter keeps its listeners on its side. */
internal class CSEventEmitterModuleImpl(private val reactContext: ReactApplicationContext) {
    /** Called by JS's event emitter when it adds a listener; nothing to keep here. */
    fun addListener(eventName: String) {}

    /** Called by JS's event emitter when it removes listeners; nothing to keep here. */
    fun removeListeners(count: Int) {}

    fun emit(eventName: String, payload: Any?) {
        reactContext.getJSModule(ReactContext.RCTDeviceEventEmitter::class.java).emit(eventName, payload)
    }
}
