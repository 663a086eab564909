/*
 * Describes one cruise cabin: cabin and state-room type and number, deck, berthing and dining, all
 * as optional strings.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

/**
 * Deck and room numbers are strings, not Ints.
 */
data class ULCruiseRoomRequest(
    @SerializedName("cabin_type") val cabinType: String?,
    @SerializedName("state_room_type") val stateRoomType: String?,
    @SerializedName("state_room_number") val stateRoomNumber: String?,
    @SerializedName("deck_number") val deckNumber: String?,
    @SerializedName("berthed_type") val berthedType: String?,
    @SerializedName("dining_service") val diningService: String?,
)
