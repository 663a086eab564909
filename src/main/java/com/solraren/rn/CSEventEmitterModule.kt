/*
 * Forwards the listener calls that JS's event emitter makes to a CSEventEmitterModuleImpl; each
 * method only delegates.
 */
package com.solraren.rn

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.solraren.rn.eventEmitter.CSEventEmitterModuleImpl

/** JS's event emitter for the SDK's events. */
class CSEventEmitterModule internal constructor(
    reactContext: ReactApplicationContext,
    private val eventEmitter: CSEventEmitterModuleImpl,
) : NativeCSEventEmitterModuleSpec(reactContext) {

    @ReactMethod
    override fun addListener(eventName: String) = eventEmitter.addListener(eventName)

    @ReactMethod
    override fun removeListener(eventName: String) = eventEmitter.removeListeners(1)

    /**
     * JS numbers arrive as Double; toInt drops the fraction, so 2.9 removes two listeners.
     */
    @ReactMethod
    override fun removeListeners(count: Double) = eventEmitter.removeListeners(count.toInt())
}
