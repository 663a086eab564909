/*
 * Lists insurance types, each tied to an internal string key.
 */
package com.ralletia.sdk.model.pub

enum class ULInsuranceType(internal val key: String)  {
    Cancellation("cancellation");

    companion object {
        /**
         * Scans every constant in order and returns null for an unknown key.
         */
        fun fromValue(value: String): ULInsuranceType? {
            for (type in values()) {
                if (type.key == value) return type
            }
            return null
        }
    }
}
