package com.ralletia.sdk

import android.content.Context
import androidx.fragment.app.Fragment
import com.ralletia.sdk.callback.OrderConfirmationCallback
import com.ralletia.sdk.callback.ULCheckoutCallback
import com.ralletia.sdk.model.pub.ULError
import com.ralletia.sdk.model.pub.ULOrderError
import com.ralletia.sdk.model.pub.ULPMPrice
import com.ralletia.sdk.model.pub.ULPMTripInfo

/**
 * This interface provides access to core services and allows manually passing order confirmation events.
 */
interface OrderManager {
    /**
     * Resets the order set up for checkout.
     */
    @Throws(ULError::class)
    fun deleteOrder()

    /**
     * Fragment version of the checkout.
     */
    fun getCheckoutFragment(): Fragment

    /**
     * Returns true when an offer exists and is available for customers.
     */
    fun hasOffer(): Boolean

    /**
     * Returns true when a virtual card is available for customers.
     */
    fun hasVirtualCardAvailable(): Boolean

    /**
     * Passes an order failure directly to Uplift.
     * @param error the reason that an order was not successful
     * @param orderConfirmationCallback callback to be notified when callback finishes processing
     */
    @Throws(ULError::class)
    fun orderFailWithErrors(
        error: ULOrderError,
        orderConfirmationCallback: OrderConfirmationCallback
    )

    /**
     * Passes order confirmation directly to Uplift.
     * @param confirmationId the confirmation id of the order
     * @param orderConfirmationCallback callback to be notified when callback finishes processing
     */
    @Throws(ULError::class)
    fun orderSuccessWithId(
        confirmationId: String,
        orderConfirmationCallback: OrderConfirmationCallback
    )

    /**
     * Access to presenting a checkout view without using Uplift's SDK UI elements.
     * @param context In order for UI to be shown, it needs the context to which the
     * activity is attached. An activity context should be supplied.
     */
    @Throws(ULError::class)
    fun presentCheckoutFullScreen(context: Context)

    /**
     * Requests the virtual card.
     */
    @Throws(ULError::class)
    fun requestVirtualCard()

    /**
     * Provides SDK method to set checkout state callback, which is invoked every time
     * checkout state changes if the callback is not null.
     * @param callback The callback for checkout state
     */
    @Throws(ULError::class)
    fun setCheckoutCallback(callback: ULCheckoutCallback?)

    /**
     * Sets the offer info for checkout based on provided tripInfo and price.
     * @param tripInfo The TripInfo that represents customers current travel information
     * @param offerAvailable Whether an offer is available
     * @param price The price for the offer, if any
     */
    @Throws(ULError::class)
    fun setTripInfoForCheckout(
        tripInfo: ULPMTripInfo,
        offerAvailable: Boolean,
        price: ULPMPrice? = null
    )
}
