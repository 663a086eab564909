/*
 * Holds a contact as read from a response, with the request's name and address fields but no birth
 * date, ssn or income.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

/**
 * All twelve fields are nullable, so code reading an instance must handle null in each.
 */
data class ULContactResponse(
    @SerializedName("email") val email: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("middle_name") val middleName: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("street_address") val streetAddress: String?,
    @SerializedName("street_address2") val streetAddress2: String?,
    @SerializedName("postal_code") val postalCode: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("region") val region: String?,
    @SerializedName("country") val country: String?,
)
