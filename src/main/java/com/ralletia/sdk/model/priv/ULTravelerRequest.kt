/*
 * Gson-serialized traveler request with snake_case keys; travelerId maps to id, and date of birth
 * is a plain String.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULTravelerRequest(
    @SerializedName("id")
    val travelerId: Int?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("first_name")
    val firstName: String?,
    @SerializedName("last_name")
    val lastName: String?,
    @SerializedName("date_of_birth")
    val dateOfBirth: String?,
    @SerializedName("loyalty")
    val loyalty: ULLoyaltyRequest?
)
