/*
 * Keeps a session's screen counter and forwards recorded events. Session id and screen number come
 * from SessionStorage. startScreen advances the number there and stores the screen's start time
 * through PreferenceStore, whose listeners then hear of SCREEN_TIMESTAMP.
 */
package com.solraren.android.core.features.session

import com.solraren.android.core.communication.analytics.AnalyticsListener
import com.solraren.android.core.communication.analytics.AnalyticsRepository
import com.solraren.android.core.communication.analytics.model.AnalyticsEvent
import com.solraren.android.core.communication.heap.HeapReporter
import com.solraren.android.core.features.config.ConfigManager
import com.solraren.android.core.features.preferences.EventsStatusPrefsHelper
import com.solraren.android.core.features.preferences.PreferenceKey
import com.solraren.android.core.features.preferences.PreferenceStore
import com.solraren.android.core.system.DeviceInfo

/** A session: its id, its screens and the events recorded in it. */
@Suppress("UNUSED_PARAMETER")
internal class SessionEngine(
    private val sessionStorage: SessionStorage,
    userIdHelper: UserIdHelper,
    private val eventListener: AnalyticsListener,
    eventRepository: AnalyticsRepository,
    config: ConfigManager,
    systemInfo: DeviceInfo.SystemInfo,
    eventsStatusPrefsHelper: EventsStatusPrefsHelper,
    private val preferencesStore: PreferenceStore,
    heapBridge: HeapReporter,
) {
    /**
     * Both getters read SessionStorage on each call; nothing is cached here.
     */
    fun getSessionId(): Int = sessionStorage.getSessionId()

    fun getScreenNumber(): Int = sessionStorage.getScreenNumber()

    /** A screen view opens the next screen: its number is one more than the last, stamped with its time. */
    fun startScreen(timestamp: Long): Int {
        // Example: a stored screen number of 4 is saved as 5, and 5 is returned.
        val screenNumber = getScreenNumber() + 1
        sessionStorage.setScreenNumber(screenNumber)
        preferencesStore.putLong(PreferenceKey.SCREEN_TIMESTAMP, timestamp)
        return screenNumber
    }

    fun record(event: AnalyticsEvent.Builder) {
        // The listener gets the builder unbuilt; building and sending it is the listener's job.
        eventListener.onEventRecorded(event)
    }
}
