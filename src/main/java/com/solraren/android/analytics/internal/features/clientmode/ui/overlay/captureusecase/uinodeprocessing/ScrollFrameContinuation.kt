/*
 * Holds the suspended state of NodeRecorder.scrollFrame. It keeps the recorder, PageScroller,
 * frame, node list, rect, page, timestamp and index across suspensions, and resuming calls
 * scrollFrame again with this object.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodeprocessing

import android.graphics.Rect
import com.solraren.android.analytics.internal.features.clientmode.screencapture.CaptureFrame
import com.solraren.android.core.communication.analytics.model.PageScroller
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ScrollFrameContinuation(
    private val owner: NodeRecorder,
    completion: ContinuationImpl,
) : ContinuationImpl(completion){
    var scrollCapture: NodeRecorder? = null

    var analyticsSender: PageScroller? = null

    var frame: CaptureFrame? = null

    var nodes: List<*>? = null

    var rect: Rect? = null

    var pageInfo: PageScroller.Page? = null

    var timestamp: Long = 0

    var index: Int = 0

    var result: Result<Any?>? = null

    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or ILLEGAL_CONTINUATION_LABEL
        // The value arguments are passed as null, leaving this object's fields and result as the
        // state handed back; the label's sign bit is set first while its lower bits are kept.
        return owner.scrollFrame(null, null, this)
    }


    companion object {
        private const val ILLEGAL_CONTINUATION_LABEL: Int = Int.MIN_VALUE
    }
}
