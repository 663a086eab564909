/*
 * Lifecycle events and results of the checkout view, sent over the bus. The presenter forwards
 * most of them to the cached callback and ignores ModalClosed and Print.
 */
package com.ralletia.sdk.checkout

import com.ralletia.sdk.model.priv.VirtualCard
import com.ralletia.sdk.model.pub.ULError

sealed class CheckoutFlowState {

    class Error(val error: ULError) : CheckoutFlowState()

    object ModalClosed : CheckoutFlowState()

    class Print(val urls: List<String>) : CheckoutFlowState()

    object ViewCreated : CheckoutFlowState()

    object ViewDestroyed : CheckoutFlowState()

    class VirtualCardCreated(val virtualCard: VirtualCard) : CheckoutFlowState()

    object VirtualCardAvailable : CheckoutFlowState()
}
