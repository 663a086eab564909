/*
 * Describes a cruise cabin's type, room, deck, berth and dining as optional strings.
 */
package com.ralletia.sdk.model.pub

data class ULCruiseCabin(
    val cabinType: String? = null,
    val stateRoomType: String? = null,
    val stateRoomNumber: String? = null,
    val deckNumber: String? = null,
    val berthedType: String? = null,
    val diningService: String? = null
)
