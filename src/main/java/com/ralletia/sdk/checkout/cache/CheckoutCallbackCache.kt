/*
 * Keeps at most one checkout callback: setting replaces the held one, and clear or
 * setCallback(null) drops it.
 */
package com.ralletia.sdk.checkout.cache

import com.ralletia.sdk.callback.ULCheckoutCallback

/** Holds the app's checkout callback. */
internal class CheckoutCallbackCache {
    private var callback: ULCheckoutCallback? = null

    fun setCallback(callback: ULCheckoutCallback?) {
        this.callback = callback
    }

    fun callback(): ULCheckoutCallback? = callback

    fun clear() {
        callback = null
    }
}
