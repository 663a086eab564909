/*
 * Provides one object through which the rest of the core reads the user id, the session id and the
 * screen number, opens screens and records analytics events. It builds a UserIdHelper and a
 * SessionStorage over the same preference store and passes both to a SessionEngine, together with
 * config and system info taken from SdkCore. Session id, screen number, screen start and event
 * recording go to the engine. The user id comes from the helper. The per-run event sequence is a
 * counter held only in this object.
 */
package com.solraren.android.core.features.session

import android.content.Context
import com.solraren.android.core.SdkCore
import com.solraren.android.core.communication.analytics.AnalyticsListener
import com.solraren.android.core.communication.analytics.AnalyticsRepository
import com.solraren.android.core.communication.analytics.model.AnalyticsEvent
import com.solraren.android.core.communication.error.ErrorLogger
import com.solraren.android.core.communication.heap.HeapReporter
import com.solraren.android.core.features.preferences.EventsStatusPrefsHelper
import com.solraren.android.core.features.preferences.PreferenceStore

internal class SessionFeature(
    context: Context,
    eventPipeline: AnalyticsListener,
    eventProvider: AnalyticsRepository,
    eventsStatusPrefsHelper: EventsStatusPrefsHelper,
    preferencesStore: PreferenceStore,
    heapBridge: HeapReporter,
    logMonitor: ErrorLogger,
) : SessionProvider {
    private val userIdHelper = UserIdHelper(preferencesStore, logMonitor)
    private val sessionStorage = SessionStorage(preferencesStore)

    /**
     * Config and system info are read from the SdkCore instance for this context when the feature
     * is built.
     */
    private val sessionEngine =
        SessionEngine(
            sessionStorage = sessionStorage,
            userIdHelper = userIdHelper,
            eventListener = eventPipeline,
            eventRepository = eventProvider,
            config = SdkCore.getOrCreate(context).config,
            systemInfo = SdkCore.getOrCreate(context).system.getSystemInfo(),
            eventsStatusPrefsHelper,
            preferencesStore,
            heapBridge,
        )

    /**
     * Returns null while the user is opted out, as decided by UserIdHelper.
     */
    override fun getUserId(): String? = userIdHelper.getUserId()

    override fun getSessionId(): Int = sessionEngine.getSessionId()

    fun getScreenNumber(): Int = sessionEngine.getScreenNumber()

    /** The screen the events belong to. */
    fun getViewIndex(): Int = getScreenNumber()

    /**
     * Kept only in memory, so every new SessionFeature starts again from 0. The pre-increment
     * means the first call returns 1.
     */
    private var sequence = 0

    /** The events' order in this run: each call gives the next number. */
    fun getSequence(): Int = ++sequence

    fun startScreen(timestamp: Long): Int = sessionEngine.startScreen(timestamp)

    fun record(event: AnalyticsEvent.Builder) = sessionEngine.record(event)
}
