package com.solraren.rn.eventEmitter

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext

/** Emits the SDK's events to JS, for the events JS listens to. */
internal class CSEventEmitterModuleImpl(private val reactContext: ReactApplicationContext) {
    @Volatile
    private var listenerCount = 0

    /** JS listens to one more event, as its event emitter counts them. */
    fun addListener(eventName: String) {
        listenerCount++
    }

    fun removeListeners(count: Int) {
        listenerCount = maxOf(0, listenerCount - count)
    }

    /** Events reach JS while it listens. */
    fun emit(eventName: String, payload: Any?) {
        if (listenerCount > 0) {
            reactContext.getJSModule(ReactContext.RCTDeviceEventEmitter::class.java).emit(eventName, payload)
        }
    }
}
