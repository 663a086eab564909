/*
 * Serves as the base for dispatchers that push WebAction items to a web view and turn model
 * objects into JSON or scripts for it. start runs subscribeToAll, and a failed reload runs stop
 * and then onWebError, so subclasses hook in through these two open methods. release ends every
 * subscription added to disposables.
 */
package com.ralletia.sdk.util.web

import com.ralletia.sdk.data.GsonHolder
import com.ralletia.sdk.general.ConfigurationHolder
import com.ralletia.sdk.model.priv.Price
import com.ralletia.sdk.model.priv.TripInfo
import com.ralletia.sdk.util.UpliftScriptBuilder
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor

internal abstract class AbstractWebDispatcher(
    val configurationHolder: ConfigurationHolder,
    val scriptFactory: UpliftScriptBuilder,
    open val actionProcessor: PublishProcessor<WebAction> = PublishProcessor.create(),
    protected val gsonFactory: GsonHolder = GsonHolder
) : WebDispatcher {

    val disposables = CompositeDisposable()

    /**
     * A PublishProcessor keeps nothing, so actions emitted before the web view subscribes are
     * lost.
     */
    override fun actionUpstream(): io.reactivex.Flowable<WebAction> = actionProcessor

    /** What the dispatcher listens to once its web view is attached. */
    open fun subscribeToAll() {}

    override fun start() = subscribeToAll()

    /** The page failed to load for good. */
    open fun onWebError() {}

    open fun stop() = onWebError()

    override fun onReloadFailed() = stop()

    override fun release() {
        disposables.dispose()
    }

    /**
     * Wraps the price in a one-entry map keyed by its id, giving an object like {"<id>": {...}}
     * rather than the bare price.
     */
    fun priceToJson(price: Price): String {
        return gsonFactory.gson.toJson(mapOf(price.id to price))
    }

    fun tripInfoToJson(tripInfo: TripInfo): String {
        return gsonFactory.gson.toJson(tripInfo)
    }

    fun getPriceJson(price: Price) = priceToJson(price)

    fun getTripInfoJson(tripInfo: TripInfo) = tripInfoToJson(tripInfo)

    fun buildScript(params: List<Any>): String =
        scriptFactory.buildScript(UpliftScriptBuilder.ScriptType.Initialize, params)

    fun createConfigurationScript(params: List<Any>) = buildScript(params)
}
