/*
 * Public price description plus its conversion into the private Price model. toInternalPrice
 * copies the id and value and converts both enums through when expressions. These when expressions
 * must be exhaustive, so adding a public enum constant stops compilation until its mapping is
 * added.
 */
package com.ralletia.sdk.model.pub

import com.ralletia.sdk.model.priv.Price
import com.ralletia.sdk.model.priv.PriceModel
import com.ralletia.sdk.model.priv.PriceType

data class ULPMPrice(
    val priceId: String,
    val value: Int,
    val model: ULPMPriceModel,
    val type: ULPMPriceType
)

/**
 * Arguments are positional, with type passed before model, which is the reverse of ULPMPrice's
 * declaration order, so they must follow Price's parameter order.
 */
internal fun ULPMPrice.toInternalPrice(): Price =
    Price(
        priceId,
        value,
        type.toInternalPriceType(),
        model.toInternalPriceModel()
    )

internal fun ULPMPriceType.toInternalPriceType(): PriceType =
    when (this) {
        ULPMPriceType.Total -> PriceType.Total
        /**
         * The name differs here: Addon becomes AddonOption.
         */
        ULPMPriceType.Addon -> PriceType.AddonOption
    }

internal fun ULPMPriceModel.toInternalPriceModel(): PriceModel =
    when (this) {
        ULPMPriceModel.Total -> PriceModel.Total
        ULPMPriceModel.PerNight -> PriceModel.PerNight
        ULPMPriceModel.PerDay -> PriceModel.PerDay
        ULPMPriceModel.AvgPerNight -> PriceModel.AvgPerNight
        ULPMPriceModel.PerPerson -> PriceModel.PerPerson
        ULPMPriceModel.PerNightPerPerson -> PriceModel.PerNightPerPerson
        ULPMPriceModel.PerDayPerPerson -> PriceModel.PerDayPerPerson
        ULPMPriceModel.AvgPerNightPerPerson -> PriceModel.AvgPerNightPerPerson
    }
