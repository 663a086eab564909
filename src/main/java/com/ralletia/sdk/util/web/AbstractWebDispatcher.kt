package com.ralletia.sdk.util.web

import com.ralletia.sdk.data.GsonHolder
import com.ralletia.sdk.general.ConfigurationHolder
import com.ralletia.sdk.model.priv.Price
import com.ralletia.sdk.model.priv.TripInfo
import com.ralletia.sdk.util.UpliftScriptBuilder
import io.reactivex.disposables.a
import io.reactivex.processors.c

internal abstract class AbstractWebDispatcher(
    val configurationHolder: ConfigurationHolder,
    val scriptFactory: UpliftScriptBuilder,
    private val actionProcessor: c<WebAction> = c.G(),
    private val gsonFactory: GsonHolder = GsonHolder
) : WebDispatcher {

    val disposables = a()

    override fun release() {
        disposables.d()
    }

    /**
     * The price goes into a one-entry map keyed by its own id, so a price with id "p1" becomes {p1
     * -> price}.
     */
    fun Price.priceToJson(): String {
        return gsonFactory.gson.r(mapOf(id to this))
    }

    fun TripInfo.tripInfoToJson(): String {
        return gsonFactory.gson.r(this)
    }

    /**
     * Always builds the Initialize script type, whatever params are given.
     */
    fun buildScript(params: List<Any>): String =
        scriptFactory.buildScript(UpliftScriptBuilder.ScriptType.Initialize, params)
}
