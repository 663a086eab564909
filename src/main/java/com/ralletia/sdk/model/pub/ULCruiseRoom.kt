/*
 * Describes one booked cabin with optional, free-text fields; every property defaults to null.
 */
package com.ralletia.sdk.model.pub

data class ULCruiseRoom(
    val cabinType: String? = null,
    val stateRoomType: String? = null,
    val stateRoomNumber: String? = null,
    val deckNumber: String? = null,
    val berthedType: String? = null,
    val diningService: String? = null
)
