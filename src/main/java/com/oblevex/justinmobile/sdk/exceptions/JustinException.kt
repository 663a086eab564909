/*
 * JustinException carries a numeric code, and its message is that code followed by the text that
 * describe finds for it. SdkException is the subclass the SDK throws; it adds nothing beyond the
 * code.
 */
package com.oblevex.justinmobile.sdk.exceptions

import com.oblevex.justinmobile.sdk.model.DigitalKey

/** An unlock error by its code. */
open class JustinException @JvmOverloads constructor(val errorCode: Int, digitalKey: DigitalKey? = null) :
    Exception("$errorCode: ${describe(errorCode)}") {

    companion object {
        /**
         * Codes in the 400s cover connection and protocol errors, and codes in the 500s cover
         * missing services and location checks.
         */
        private val descriptions = mapOf(
            400 to "Connection general error",
            401 to "Process already running",
            402 to "Incorrect mobile key data",
            403 to "Bluetooth not supported",
            404 to "Bluetooth feature not enabled",
            405 to "Bluetooth not initialized",
            406 to "Disconnected GATT server",
            407 to "Operation cancelled",
            409 to "No services found",
            410 to "Timeout reached",
            411 to "Invalid service characteristics",
            412 to "Invalid protocol version",
            413 to "Invalid data received",
            414 to "Authentication failed",
            500 to "Bluetooth service not found",
            501 to "Coarse location permission denied",
            502 to "Coarse location not enabled",
            504 to "Fine location permission denied",
            505 to "Fine location not enabled"
        )

        /**
         * A code missing from the table, such as 999, gives the message "999: Unknown error".
         */
        fun describe(errorCode: Int) = descriptions[errorCode] ?: "Unknown error"
    }
}

/** The SDK's internal error, handed to the app as it is. */
class SdkException @JvmOverloads constructor(errorCode: Int, digitalKey: DigitalKey? = null) :
    JustinException(errorCode, digitalKey)
