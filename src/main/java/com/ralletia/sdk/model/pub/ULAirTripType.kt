/*
 * Trip types, each tied to a lowercase string value that stays private to the enum.
 */
package com.ralletia.sdk.model.pub

enum class ULAirTripType(private val value: String) {
  ULTripTypeOneWay("oneway"),
  ULTripTypeRoundTrip("roundtrip"),
  ULTripTypeOpenJaw("open_jaw");

  companion object {
    /**
     * Matches the exact, case-sensitive string, so "OneWay" or an unknown value returns null
     * instead of throwing.
     */
    fun fromValue(value: String): ULAirTripType? = ULAirTripType.values().firstOrNull { it.value == value }
  }
}
