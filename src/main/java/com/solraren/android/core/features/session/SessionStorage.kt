/*
 * Keeps the session id and the current screen number in the preference store, so they survive
 * beyond one object's lifetime. The session id defaults to 1 and is written to the store the first
 * time it is read. The screen number defaults to 0 and is never written just by being read.
 */
package com.solraren.android.core.features.session

import com.solraren.android.core.features.preferences.PreferenceKey.SCREEN_NUMBER
import com.solraren.android.core.features.preferences.PreferenceKey.SESSION_ID
import com.solraren.android.core.features.preferences.PreferenceStore

internal class SessionStorage(
    private val preferencesStore: PreferenceStore,
) {
    /**
     * Once the key is present, later checks for it on the store find a value even if nothing else
     * has set one.
     */
    private fun ensureSessionId() {
        if (!preferencesStore.contains(SESSION_ID)) {
            preferencesStore.putInt(SESSION_ID, FIRST_SESSION_ID)
        }
    }

    /**
     * When the key is absent, this gives 0 and stores nothing.
     */
    fun getScreenNumber(): Int = preferencesStore.getInt(SCREEN_NUMBER, FIRST_SCREEN_NUMBER)

    fun getSessionId(): Int {
        ensureSessionId()
        return preferencesStore.getInt(SESSION_ID, FIRST_SESSION_ID)
    }

    fun setScreenNumber(screenNumber: Int) {
        preferencesStore.putInt(SCREEN_NUMBER, screenNumber)
    }

    fun setSessionId(sessionId: Int) {
        preferencesStore.putInt(SESSION_ID, sessionId)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    companion object {
        private const val FIRST_SESSION_ID = 1
        private const val FIRST_SCREEN_NUMBER = 0
    }
}
