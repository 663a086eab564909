/*
 * Maps request ids to message callbacks and tracks which id is current; currentCallback looks up
 * the callback stored for currentId and gives null when either is unset.
 */
package com.ralletia.sdk.offer.cache

import com.ralletia.sdk.callback.ULPMMessageCallback

internal class OfferCallbackCache {
    private val callbacks = HashMap<Int?, ULPMMessageCallback?>()

    var currentId: Int? = null

    fun clear() {
        callbacks.clear()
        currentId = null
    }

    fun put(id: Int, messageCallback: ULPMMessageCallback) {
        callbacks[id] = messageCallback
    }

    fun remove(id: Int) {
        callbacks.remove(id)
    }

    val currentCallback: ULPMMessageCallback?
        get() = callbacks[currentId]
}
