package com.ralletia.sdk.offer

/** The offer page's state. */
internal enum class OfferWebState { NotInitialized, WebReady, Initialized, Opened, Closed }
