/*
 * Defines the events emitted on the flow-state stream as an offer's UI opens, is created, gets
 * destroyed or is removed from the stack; some events carry a payload.
 */
package com.ralletia.sdk.offer

import com.ralletia.sdk.model.pub.ULError
import com.ralletia.sdk.offer.ui.view.OfferFragment

internal sealed class OfferFlowState {

    class Error(val error: ULError) : OfferFlowState()

    object ModalOpened : OfferFlowState()

    object ModalClosed : OfferFlowState()

    class ViewOpened(val offerId: String) : OfferFlowState()

    /**
     * view holds the fragment only when the offer is shown as a fragment; it is null when an
     * activity is started instead.
     */
    class ViewCreated(
        val view: OfferFragment? = null
    ) : OfferFlowState()

    object ViewDestroyed : OfferFlowState()

    object RemoveFromStackRequested : OfferFlowState()
}
