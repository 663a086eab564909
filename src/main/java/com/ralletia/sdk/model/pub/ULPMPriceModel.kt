/*
 * Pricing bases for a price, each with a private snake_case code.
 */
package com.ralletia.sdk.model.pub

enum class ULPMPriceModel(private val value: String) {

    Total("total"),
    PerNight("per_night"),
    PerDay("per_day"),
    AvgPerNight("avg_per_night"),
    PerPerson("per_person"),
    PerNightPerPerson("per_night_per_person"),
    PerDayPerPerson("per_day_per_person"),
    AvgPerNightPerPerson("avg_per_night_per_person");

    companion object {
        /**
         * Returns null when no code matches exactly, for example the hyphenated "per-night".
         */
        fun fromValue(value: String): ULPMPriceModel? =
            values().find { it.value == value }
    }

}
