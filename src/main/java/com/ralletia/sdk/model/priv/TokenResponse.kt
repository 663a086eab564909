/*
 * Gson response whose nested session object holds the card under the JSON key wex.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class TokenResponse(
        @SerializedName("session") val session: Session
) {

    data class Session(
            @SerializedName("wex") val data: VirtualCard
    )
}
