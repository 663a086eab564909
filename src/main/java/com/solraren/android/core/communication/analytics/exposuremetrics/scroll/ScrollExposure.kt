/*
 * Turns changes in a view's scroll offsets into debounced callback reports of how far it moved and
 * over how long. Subclasses supply the current offsets. dispatchScrollIfMoved compares them with
 * the offsets from the last report and schedules the next report on the Debouncer.
 */
package com.solraren.android.core.communication.analytics.exposuremetrics.scroll

import com.solraren.android.core.utils.Debouncer

internal abstract class ScrollExposure(private val debouncer: Debouncer) {

    private var lastScrollX: Int = 0
    private var lastScrollY: Int = 0
    private var scrollStartTime: Long = 0L
    private var lastScrollTime: Long = 0L

    var isMain: Boolean = false
    var heatmapId: String? = null

    var callback: ((deltaScrollX: Int, deltaScrollY: Int, duration: Long) -> Unit)? = null
        set(value) {
            field = value
            // Setting a callback at once reports any movement since the last report.
            dispatchScrollIfMoved()
        }

    fun wasRecentlyScrolled(): Boolean {
        return System.currentTimeMillis() - lastScrollTime < 300
    }

    /** Reset the scroll state to match the object initial state  */
    abstract fun resetScroll()

    /**
     * @return the scrolled amount along the x axis.
     */
    abstract val viewScrollX: Int

    /**
     * @return the scrolled amount along the y axis.
     */
    abstract val viewScrollY: Int

    open fun dispatchScrollIfMoved() {
        val scrollCallback = callback
            ?: return

        // Set on the first call after a report and cleared in the scheduled block, so the duration
        // covers the whole burst.
        if (scrollStartTime == 0L) {
            scrollStartTime = System.currentTimeMillis()
        }

        val scrollX = viewScrollX
        val scrollY = viewScrollY

        val deltaScrollX = scrollX - lastScrollX
        val deltaScrollY = scrollY - lastScrollY
        if (deltaScrollX == 0 && deltaScrollY == 0) {
            return
        }

        val now = System.currentTimeMillis()
        val duration = (now - scrollStartTime)

        // Set before debouncing, so wasRecentlyScrolled sees movement within 300 ms even while the
        // report is still pending.
        lastScrollTime = now

        // Debouncing to avoid multiple consecutive calls
        debouncer.schedule {
            scrollCallback.invoke(deltaScrollX, deltaScrollY, duration)
            lastScrollX = scrollX
            lastScrollY = scrollY
            scrollStartTime = 0L
        }
    }

    override fun toString(): String {
        return "${javaClass.simpleName}(viewScrollX=$viewScrollX, viewScrollY=$viewScrollY, isMain=$isMain, heatmapId=$heatmapId)"
    }
}
