/*
 * Turns SDK error types and arbitrary throwables into ULError values. Each error type maps to one
 * fixed message. A throwable passes through when it is already a ULError; otherwise it is wrapped
 * as an unknown error. The ULErrorMapper object exposes the same two conversions under two pairs
 * of names.
 */
package com.ralletia.sdk.util.mapper

import com.ralletia.sdk.model.pub.ULError
import com.ralletia.sdk.model.pub.ULErrorType

fun ULErrorType.toULError(): ULError {
    // The when has no else branch and is used as a value, so it must cover every type. Adding a
    // type without a message here stops compilation.
    val errorMessage = when (this) {
        ULErrorType.ULErrorTypeUnknown -> "An unknown error has occurred."
        ULErrorType.ULErrorTypeApiService -> "An unknown error has occurred during the api call. Please contact the developers."
        ULErrorType.ULErrorTypeSDKNotInitialized -> "The SDK is not configured. Please configure it with the 'fun setConfiguration(context: Context, ulConfiguration: ULConfiguration)' call."
        ULErrorType.ULErrorTypeUnsupportedCurrency -> "Unsupported currency. Please select a supported currency from ULConfiguration's availableCurrencies array."
        ULErrorType.ULErrorTypeMissingOffer -> "There isn't any valid offer. Please update your current order before trying to checkout."
        ULErrorType.ULErrorTypeRefreshCardMissingOrder -> "Refresh is not available at this point. There is no finished order yet."
        ULErrorType.ULErrorTypeInvalidConfiguration -> "Invalid configuration response. Please retry."
        ULErrorType.ULErrorTypeSDKMissingLocale -> "Missing locale. Please select supported locale with the current configuration of the SDK."
        ULErrorType.ULErrorTypeUnsupportedLocale -> "Unsupported locale. Please select a supported locale from ULConfiguration's availableLocales array."
        ULErrorType.ULErrorTypeServiceUnavailable -> "Service unavailable. You have no authority to use the SDK."
        ULErrorType.ULErrorTypeWebContent -> "Web content error. Error has happened in the web view communication."
        ULErrorType.ULErrorTypeQualification -> "Server response data is returned with error during the qualification request."
        ULErrorType.ULErrorTypeCannotFetchOrderId -> "Cannot fetch order id from the iFrame, or it's invalid."
        ULErrorType.ULErrorTypeConfigureButtonTimeOut -> "Configure message button has timed out. Please try it again."
        ULErrorType.ULErrorTypeCheckoutPageTimeOut -> "Checkout web page has timed out. Please try it again."
        ULErrorType.ULErrorTypeOfferPageTimeOut -> "Offer web page has timed out. Please try it again."
        ULErrorType.ULErrorTypeVirtualCardCreationFailed -> "Virtual card creation has failed. Please try again."
        ULErrorType.ULErrorTypeVirtualCardNotAvailable -> "Virtual card is not available. Please ensure the order is complete and try again."
    }
    // The returned error keeps the original type. Only the message text comes from the table
    // above.
    return ULError(
        type = this,
        message = errorMessage
    )
}

fun Throwable.toULError(): ULError {
    // An existing ULError is returned as it is, keeping its type and message.
    return if (this is ULError) {
        this
    } else {
        ULError(
            type = ULErrorType.ULErrorTypeUnknown,
            message = this.message ?: ""
        )
    }
}

/** The error mappings above, for callers that name the mapper. */
object ULErrorMapper {
    /**
     * toULError and fromErrorType both call the same extension, so they return equal results for
     * the same type.
     */
    fun toULError(errorType: ULErrorType): ULError = errorType.toULError()

    fun toULError(throwable: Throwable): ULError = throwable.toULError()

    fun fromErrorType(errorType: ULErrorType): ULError = errorType.toULError()

    /**
     * It gives the same result as toULError(throwable), including passing an existing ULError
     * through.
     */
    fun fromThrowable(throwable: Throwable): ULError = throwable.toULError()
}
