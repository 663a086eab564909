/*
 * Converts private server and card models into public SDK models. Fields are copied one by one,
 * and nested contacts are converted when present. Supported-locale strings are also expanded into
 * Locale objects. The ULModelMapper object forwards to these extensions.
 */
package com.ralletia.sdk.util.mapper

import com.ralletia.sdk.model.priv.ULContactResponse
import com.ralletia.sdk.model.priv.ULServerConfiguration
import com.ralletia.sdk.model.priv.VirtualCard
import com.ralletia.sdk.model.pub.ULContact
import com.ralletia.sdk.model.pub.ULPMVirtualCard
import java.util.Locale

fun ULServerConfiguration.parseSupportedLocales(): ULServerConfiguration {
    return copy(
        locales = supportedLocales?.map {
            // Each entry must contain a hyphen, and only the first two parts are used; for
            // example, "en-US" gives Locale("en", "US"). A null supportedLocales gives an empty
            // locales list.
            val localeSet = it.split("-")
            Locale(localeSet[0], localeSet[1])
        } ?: emptyList()
    )
}

fun ULContactResponse.toULContact(): ULContact {
    return ULContact(
        email = this.email,
        title = this.title,
        firstName = this.firstName,
        middleName = this.middleName,
        lastName = this.lastName,
        phone = this.phone,
        streetAddress = this.streetAddress,
        streetAddress2 = this.streetAddress2,
        postalCode = this.postalCode,
        city = this.city,
        region = this.region,
        country = this.country
    )
}

/**
 * The server field id becomes cardId. The contact is converted only when present and stays null
 * otherwise.
 */
fun VirtualCard.toULPMVirtualCard(): ULPMVirtualCard {
    return ULPMVirtualCard(
        ccv = this.ccv,
        cardNumber = this.cardNumber,
        expirationMonth = this.expirationMonth,
        expirationYear = this.expirationYear,
        nameOnCard = this.nameOnCard,
        cardType = this.cardType,
        contact = this.contact?.toULContact(),
        cardToken = this.cardToken,
        cardId = this.id
    )
}

/** The model mappings above, for callers that name the mapper. */
internal object ULModelMapper {
    /**
     * It returns the same result as calling the extension directly.
     */
    fun toULPMVirtualCard(virtualCard: VirtualCard): ULPMVirtualCard = virtualCard.toULPMVirtualCard()

    fun parseSupportedLocales(configuration: ULServerConfiguration): ULServerConfiguration = configuration.parseSupportedLocales()
}
