/*
 * Names one recipient by Int id, first and last name and birth date, all nullable.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULRecipientRequest(
    @SerializedName("recipient_id") val recipientId: Int?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("date_of_birth") val dateOfBirth: String?,
)
