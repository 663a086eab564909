/*
 * Order error categories, each tied to an internal string code.
 */
package com.ralletia.sdk.model.pub

enum class ULOrderErrorType(internal val value: String) {

    ULOrderErrorTypeFatal(value = "fatal"),
    ULOrderErrorTypeRetry(value = "retry"),
    ULOrderErrorTypePayment(value = "payment"),
    ULOrderErrorTypeInventory(value = "inventory"),
    ULOrderErrorTypeMissingData(value = "missingData");

    companion object {
        /**
         * Scans all constants in turn and returns null for an unknown or differently cased code,
         * such as "Fatal".
         */
        fun fromValue(value: String): ULOrderErrorType? =
            values().find { it.value == value }
    }
}
