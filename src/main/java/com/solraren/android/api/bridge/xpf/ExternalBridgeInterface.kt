package com.solraren.android.api.bridge.xpf

/** A bridge to another SDK layer: it hears of the session-replay link. */
interface ExternalBridgeInterface {
    fun onSessionReplayLinkChange(link: String)
}
