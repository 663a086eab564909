package com.oblevex.justinmobile.obscured

import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.DigitalKey
import com.oblevex.justinmobile.sdk.model.JustinResult

/** What a process asks of the app (the key) and tells it (the result). */
interface SdkCallback {
    fun getDigitalKey(request: DigitalKeyRetrieveParams): DigitalKey?
    fun onSuccess(result: JustinResult)
    fun onFailure(exception: JustinException)
    fun onDeviceFound()
}
