package com.ralletia.sdk.checkout

/** The checkout page's state. */
internal enum class CheckoutState { NotInitialized, Initialized, WebReady, Clearing, RenewingOrder, ServiceUnavailable }
