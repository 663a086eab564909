/*
 * Reset signals; a Request states whether the order should be renewed.
 */
package com.ralletia.sdk.checkout

sealed class OrderReset {

    class Request(val renewOrder: Boolean) : OrderReset()

    object Response : OrderReset()
}
