/*
 * Removes travelers who don't meet a locale-dependent minimum adult age from a ULPMTripInfo and
 * returns a copy.
 */
package com.ralletia.sdk.util

import com.ralletia.sdk.model.pub.ULPMTripInfo
import java.util.Locale

internal fun ULPMTripInfo.filterTravelersByAge(locale: Locale): ULPMTripInfo {
    // The minimum is 19 only when the locale equals Locale.CANADA exactly; any other locale,
    // including other Canadian ones, gets 18.
    val adultMinimumAge = if (locale == Locale.CANADA) 19 else 18
    val validTravelers = travelers?.filter {
        // Travelers without a dateOfBirth are dropped. A null travelers list stays null, and an
        // empty list stays empty.
        it.dateOfBirth?.isValidAgeFromDate(adultMinimumAge) ?: false
    }
    return copy(travelers = validTravelers)
}
