package com.oblevex.justinmobile.sdk.hce

import com.oblevex.justinmobile.obscured.SdkCallback

/** The HCE side's settings: no HCE service is in this app, so it is off and has no callback. */
object HceController {
    fun getCallback(): SdkCallback? = null

    fun isEnabled() = false
}
