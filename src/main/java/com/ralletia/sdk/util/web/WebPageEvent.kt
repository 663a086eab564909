package com.ralletia.sdk.util.web

/** The "status" of the page's messages. */
enum class WebPageEvent { TokenAvailable, OfferUnavailable, ServiceUnavailable, OfferAvailable, TokenRetrieved, OrderReset, ModalInitialized, WebPageReady }
