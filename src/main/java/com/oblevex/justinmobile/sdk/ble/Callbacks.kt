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

/** The retriever under its short names. */
interface a : IJustinBleDigitalKeyRetriever {
    fun a(digitalKeyRetrieveParams: com.oblevex.justinmobile.sdk.common.a): com.oblevex.justinmobile.sdk.model.a

    override fun retrieve(params: DigitalKeyRetrieveParams) = a(params)
}

/** The callbacks under their short names. */
interface b : IJustinBleResultAndDiscoverCallbacks {
    fun a(justinResult: com.oblevex.justinmobile.sdk.model.b)
    fun b(ex: com.oblevex.justinmobile.sdk.exceptions.b)
    fun c()

    override fun onSuccess(justinResult: JustinResult) = a(justinResult)
    override fun onFailure(e: JustinException) = b(e)
    override fun onDeviceFound() = c()
}
