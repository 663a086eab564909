package com.ralletia.sdk.callback

import androidx.fragment.app.Fragment
import com.ralletia.sdk.model.pub.ULError
import com.ralletia.sdk.model.pub.ULPMVirtualCard

interface ConfigurationCallback {
    fun onSuccess()
    fun onError(error: ULError)
}

interface OrderConfirmationCallback {
    fun onSuccess()
    fun onError(error: ULError)
}

/** What the checkout tells the app. */
interface ULCheckoutCallback {
    fun viewCreated()
    fun viewDestroyed()
    fun onError(error: ULError)
    fun offerStatusReceived(hasOffer: Boolean, payMonthlyAmount: Int?)
    fun virtualCardAvailable()
    fun virtualCardReceived(virtualCard: ULPMVirtualCard)
}

/** Whether the pay-monthly button got an offer. */
interface ULOfferCallback {
    fun onSuccess(hasOffer: Boolean)
    fun onError(error: ULError)
}

/** What the offer modal tells the app. */
interface ULPMMessageCallback {
    fun fullScreenPresented()
    fun embeddableViewCreated(view: Fragment)
    fun viewDestroyed()
    fun modalOpened()
    fun modalClosed()
    fun error(error: ULError)
}
