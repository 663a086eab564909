/*
 * Single command asking for a virtual card; the presenter sends it only while a card is available.
 */
package com.ralletia.sdk.checkout

sealed class VirtualCardAction {

    object RequestVirtualCard : VirtualCardAction()
}
