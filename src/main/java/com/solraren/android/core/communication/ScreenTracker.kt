/*
 * Reads the stored screen number and timestamp from the preference store, and compares the stored
 * number with a local copy that starts at 0 and changes only when saveScreenNumber is called.
 */
package com.solraren.android.core.communication

import com.solraren.android.core.features.preferences.PreferenceKey
import com.solraren.android.core.features.preferences.PreferenceStore

internal class ScreenTracker(private val preferenceStore: PreferenceStore) {

    private var lastScreenNumber: Int = 0

    val screenNumber: Int get() = preferenceStore.getInt(PreferenceKey.SCREEN_NUMBER, 0)

    val screenTimestamp: Long get() = preferenceStore.getLong(PreferenceKey.SCREEN_TIMESTAMP, 0L)

    val hasScreenChanged: Boolean
        get() = screenNumber != lastScreenNumber

    fun isFirstScreen(): Boolean {
        // A missing key reads as zero, so it also counts as the first screen.
        return preferenceStore.getInt(PreferenceKey.SCREEN_NUMBER, 0) == 0
    }

    fun saveScreenNumber() {
        lastScreenNumber = screenNumber
    }
}
