package com.ralletia.sdk.util

import java.util.Calendar
import java.util.Date

/** True when this birth date is at least minAge years before today. */
internal fun Date.isValidAgeFromDate(minAge: Int): Boolean {
    val adulthood = Calendar.getInstance().apply {
        time = this@isValidAgeFromDate
        add(Calendar.YEAR, minAge)
    }
    return !adulthood.after(Calendar.getInstance())
}
