package com.ralletia.sdk.util.web

import io.reactivex.Flowable

/** Drives a web view: what it does and what its page says. */
internal interface WebDispatcher {
    fun actionUpstream(): Flowable<WebAction>

    fun onWebMessage(webMessageResponse: String)

    fun start()

    fun release()

    fun onReloadFailed()
}
