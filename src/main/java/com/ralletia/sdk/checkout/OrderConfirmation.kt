/*
 * Outcome of an order: either a failure message or a confirmation id.
 */
package com.ralletia.sdk.checkout

sealed class OrderConfirmation {

    class Error(val message: String) : OrderConfirmation()

    class Success(val confirmationId: String) : OrderConfirmation()
}
