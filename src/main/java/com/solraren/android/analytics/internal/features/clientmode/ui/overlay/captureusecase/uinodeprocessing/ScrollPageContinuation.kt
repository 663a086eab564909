/*
 * Holds the suspended state of NodeRecorder.scrollPage. It keeps the recorder, page, item and
 * pending lists, an iterator, an index and a total across suspensions, and resuming calls
 * scrollPage again with this object.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodeprocessing

import android.graphics.Rect
import com.solraren.android.core.communication.analytics.model.PageScroller
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ScrollPageContinuation(
    private val owner: NodeRecorder,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var scrollCapture: NodeRecorder? = null

    var pageInfo: PageScroller.Page? = null

    var items: List<*>? = null

    var currentPage: Any? = null

    var scrollRect: Rect? = null

    var pendingPages: List<*>? = null

    var iterator: Iterator<*>? = null

    var index: Int = 0

    var total: Int = 0

    var result: Result<Any?>? = null

    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or ILLEGAL_CONTINUATION_LABEL
        // Every value argument is passed as null or 0, leaving the fields above and result as the
        // state handed back; the label keeps its lower bits with the sign bit set.
        return owner.scrollPage(
            null,
            null,
            null,
            0,
            null,
            null,
            this
        )
    }


    companion object {
        private const val ILLEGAL_CONTINUATION_LABEL: Int = Int.MIN_VALUE
    }
}
