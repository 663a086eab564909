package com.ralletia.sdk.util

/** The customer id the SDK gives the page and the pixels. */
internal interface CidManager {
    fun recordFirstInitialize()

    fun getCid(): String

    fun cid() = getCid()

    fun refresh() = recordFirstInitialize()

    val sessionId: String
        get() = getCid()
}
