/*
 * Lists the error kinds the SDK reports; the checkout presenter turns
 * ULErrorTypeCheckoutPageTimeOut into its timeout ULError.
 */
package com.ralletia.sdk.model.pub

/**
 * Declaration order sets each ordinal, so adding a constant mid-list shifts every later ordinal.
 */
enum class ULErrorType {
    ULErrorTypeUnknown,
    ULErrorTypeApiService,
    ULErrorTypeSDKNotInitialized,
    ULErrorTypeUnsupportedCurrency,
    ULErrorTypeMissingOffer,
    ULErrorTypeRefreshCardMissingOrder,
    ULErrorTypeInvalidConfiguration,
    ULErrorTypeSDKMissingLocale,
    ULErrorTypeUnsupportedLocale,
    ULErrorTypeServiceUnavailable,
    ULErrorTypeWebContent,
    ULErrorTypeQualification,
    ULErrorTypeCannotFetchOrderId,
    ULErrorTypeConfigureButtonTimeOut,
    ULErrorTypeCheckoutPageTimeOut,
    ULErrorTypeOfferPageTimeOut,
    ULErrorTypeVirtualCardCreationFailed,
    ULErrorTypeVirtualCardNotAvailable,
}
