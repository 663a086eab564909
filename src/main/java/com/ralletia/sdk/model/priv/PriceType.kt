package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

/** What a price stands for, as the page reads it. */
enum class PriceType {
    @SerializedName("total") Total,
    @SerializedName("addon_option") AddonOption,
}

/** How a price is counted, as the page reads it. */
enum class PriceModel {
    @SerializedName("total") Total,
    @SerializedName("per_night") PerNight,
    @SerializedName("per_day") PerDay,
    @SerializedName("avg_per_night") AvgPerNight,
    @SerializedName("per_person") PerPerson,
    @SerializedName("per_night_per_person") PerNightPerPerson,
    @SerializedName("per_day_per_person") PerDayPerPerson,
    @SerializedName("avg_per_night_per_person") AvgPerNightPerPerson,
}
