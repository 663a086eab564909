/*
 * Turns a captured SessionReplayElement tree into replay events. collectEvents first rescales each
 * node's position and size in place through DeviceInfo.toPx, then asks a MutationDetector, which
 * keeps the last element it saw, for the changes. When the bridge reports JS API data masking
 * enabled, only MutationSrEvent results are kept, and a pending reset leads to a bridge reload
 * posted to the main handler. release and clear both return the stored element to
 * SessionReplayElement.pool under the detector's lock.
 */
package com.solraren.android.internal.features.sessionreplay.processing.eventsproviders

import android.os.Handler
import com.solraren.android.core.communication.sessionreplay.SessionReplayElement
import com.solraren.android.core.system.DeviceInfo
import com.solraren.android.internal.features.initialize.SessionReplayBridgeInterface
import com.solraren.android.internal.features.sessionreplay.event.SessionEvent
import com.solraren.android.internal.features.sessionreplay.processing.MutationDetector
import com.solraren.android.internal.features.sessionreplay.processing.events.MutationSrEvent
import com.solraren.android.internal.features.sessionreplay.processing.eventsproviders.contract.EventsProviderBase
import com.solraren.android.internal.features.sessionreplay.processing.eventsproviders.contract.EventsProvider

internal class ViewTreeEventsProvider(
    private val sessionReplayBridgeInterface: SessionReplayBridgeInterface,
    private val mainHandler: Handler,
    private val deviceInfo: DeviceInfo
) : EventsProvider, EventsProviderBase {
    private val mutationDetector = MutationDetector()

    override fun release() {
        synchronized(mutationDetector) {
            mutationDetector.lastElement?.let { SessionReplayElement.pool.recycle(it) }
            mutationDetector.lastElement = null
        }
    }

    override fun reset() {
        // Only raises a flag, without taking the detector lock; the next collectEvents reads it to
        // decide whether to post a reload.
        mutationDetector.isResetRequested = true
    }

    override fun clear() {
        synchronized(mutationDetector) {
            mutationDetector.lastElement?.let { SessionReplayElement.pool.recycle(it) }
            mutationDetector.lastElement = null
        }
    }

    /**
     * Changes the tree in place and recurses once per child, so converting the same tree twice
     * would scale its coordinates twice.
     */
    fun convertViewTree(viewLight: SessionReplayElement) {
        viewLight.apply {
            x = deviceInfo.toPx(x)
            y = deviceInfo.toPx(y)
            width = deviceInfo.toPx(width)
            height = deviceInfo.toPx(height)
        }

        viewLight.children.forEach { child ->
            convertViewTree(child)
        }
    }

    override fun collectEvents(viewLight: SessionReplayElement, timestamp: Long): ArrayList<SessionEvent> {
        convertViewTree(viewLight)

        val result: ArrayList<SessionEvent> = if (sessionReplayBridgeInterface.bridge.isJsApiDataMaskingFeatureEnabled) {
            // Read before detectMutations runs, so the reload decision uses the flag as it stood
            // when this tree arrived.
            val resetRequested: Boolean = mutationDetector.isResetRequested
            val mutations = mutationDetector.detectMutations(viewLight, timestamp)
            ArrayList<SessionEvent>().apply {
                mutations.forEach { mutation ->
                    if (mutation is MutationSrEvent) {
                        add(mutation)
                    }
                }
            }.apply {
                if (resetRequested) {
                    postReload()
                }
            }
        } else {
            val mutations = mutationDetector.detectMutations(viewLight, timestamp)
            mutations
        }

        return result
    }

    private fun reload() {
        sessionReplayBridgeInterface.bridge.reload()
    }

    fun postReload() {
        // Handler.post queues the reload on the handler's looper, so it runs later and not inside
        // collectEvents.
        mainHandler.post {
            reload()
        }
    }
}
