package com.oblevex.justinmobile.sdk.ble

import com.oblevex.justinmobile.sdk.common.DigitalKeyRetrieveParams
import com.oblevex.justinmobile.sdk.exceptions.JustinException
import com.oblevex.justinmobile.sdk.model.DigitalKey
import com.oblevex.justinmobile.sdk.model.JustinResult

/** Supplies the key for the lock's ids. */
interface IJustinBleDigitalKeyRetriever {
    fun retrieve(params: DigitalKeyRetrieveParams): DigitalKey
}

/** Receives the unlock's result, its error, and the news that a lock was found. */
interface IJustinBleResultAndDiscoverCallbacks {
    fun onSuccess(justinResult: JustinResult)
    fun onFailure(e: JustinException)
    fun onDeviceFound()
}
