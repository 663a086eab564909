package com.oblevex.justinmobile.sdk.hce

/** The HCE side's settings: no HCE service is in this app, so it is off and has no callback. */
object HceController {
    fun getCallback(): Any? = null

    fun isEnabled() = false
}
