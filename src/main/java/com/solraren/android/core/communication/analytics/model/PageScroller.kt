/*
 * Pages through a scrollable area: call startScrolling, then awaitPage for each page, then
 * awaitScrollEnd. Each Page carries its rect and progress counts.
 */
package com.solraren.android.core.communication.analytics.model

import android.graphics.Rect

internal interface PageScroller {
    val visibleRect: Rect?

    fun startScrolling()

    suspend fun awaitScrollEnd()

    suspend fun awaitPage(): Page?

    data class Page(
        val isFirst: Boolean,
        val isLast: Boolean,
        val rect: Rect,
        val progressCount: Int,
        val progressTotal: Int
    )
}
