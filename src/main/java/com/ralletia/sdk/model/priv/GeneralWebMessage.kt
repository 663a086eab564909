/*
 * Holds a web-page message decoded by Gson; each property is nullable, so a missing JSON key
 * leaves it null.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonElement
import com.ralletia.sdk.util.MessageAction
import com.ralletia.sdk.util.web.WebPageEvent

/**
 * The JSON key token fills a VirtualCard, and pricing_offers maps string keys to Offer objects.
 */
data class GeneralWebMessage(
        @SerializedName("status") val status: WebPageEvent?,
        @SerializedName("action") val action: MessageAction?,
        @SerializedName("data") val data: JsonElement?,
        @SerializedName("offer") val offer: Offer?,
        @SerializedName("token") val token: VirtualCard?,
        @SerializedName("pricing_offers") val pricingOffers: Map<String, Offer>?,
        @SerializedName("reasons") val reasons: List<Int>?
) : WebMessage
