/*
 * Holds the suspended state of NodeRecorder.captureScroll. The fields keep the recorder, page and
 * rect values across a suspension, and resuming calls captureScroll again with this object.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodeprocessing

import android.graphics.Rect
import com.solraren.android.core.communication.analytics.model.PageScroller
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ScrollCaptureContinuation(
    private val owner: NodeRecorder,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var scrollCapture: NodeRecorder? = null

    var pageInfo: PageScroller.Page? = null

    var scrollRect: Rect? = null

    var result: Result<Any?>? = null

    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing in Int.MIN_VALUE sets the sign bit while keeping the lower bits that record where
        // to resume.
        this.label = this.label or ILLEGAL_CONTINUATION_LABEL
        return owner.captureScroll(
            null,
            null,
            this
        )
    }


    companion object {
        private const val ILLEGAL_CONTINUATION_LABEL: Int = Int.MIN_VALUE
    }
}
