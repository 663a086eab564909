package com.ralletia.sdk.analytics

import com.ralletia.sdk.model.pub.ULPMTripInfo
import com.ralletia.sdk.model.pub.ULPMVirtualCard

/** The analytics events the app sends itself. */
interface Analytics {
    fun sendPMDeselectedEventWithCause(cause: String?)

    fun sendPMSelectedEvent()

    fun sendSubmitEventWithVirtualCard(virtualCard: ULPMVirtualCard, tripInfo: ULPMTripInfo)
}
