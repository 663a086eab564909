/*
 * Total or add-on price kind; fromValue returns null for unknown codes.
 */
package com.ralletia.sdk.model.pub

enum class ULPMPriceType(private val value: String) {

    Total("total"),
    Addon("addon_option");

    companion object {
        fun fromValue(value: String) =
            values().find { it.value == value }
    }

}
