package com.ralletia.sdk.analytics

import com.ralletia.sdk.di.KoinManager
import com.ralletia.sdk.model.pub.ULError
import com.ralletia.sdk.model.pub.ULErrorType
import com.ralletia.sdk.model.pub.ULPMTripInfo
import com.ralletia.sdk.model.pub.ULPMVirtualCard
import com.ralletia.sdk.util.mapper.ULErrorMapper

/**
 * Default, concrete implementation of [Analytics].
 *
 * Delegates to [AnalyticsDispatcher] obtained from Koin on every call.
 * When no Koin instance is active (SDK not initialized), a [ULError] is thrown.
 */
class ULAnalytics private constructor() : Analytics {

    companion object {
        /**
         * Returns the analytics facade typed as [Analytics], hiding all concrete
         * initialization and internal machinery from the caller.
         */
        val instance: Analytics = ULAnalytics()
    }

    /**
     * Resolves [AnalyticsDispatcher] from the current Koin instance.
     *
     * @throws com.ralletia.sdk.model.pub.ULError with
     *   [com.ralletia.sdk.model.pub.ULErrorType.ULErrorTypeSDKNotInitialized]
     *   when the SDK has not been initialized yet.
     */
    @Throws(ULError::class)
    private fun requireDispatcher(): AnalyticsDispatcher =
        KoinManager.getKoin()
            ?.get<AnalyticsDispatcher>()
            ?: throw ULErrorMapper.fromErrorType(ULErrorType.ULErrorTypeSDKNotInitialized)

    /**
     * The dispatcher is resolved on every call, never cached, so a Koin instance restarted by a
     * later setConfiguration is used. It throws ULError while no instance is active.
     */
    @Throws(ULError::class)
    override fun sendPMDeselectedEventWithCause(cause: String?) {
        requireDispatcher().sendPMDeselectedEventWithCause(cause)
    }

    @Throws(ULError::class)
    override fun sendPMSelectedEvent() {
        // Throws ULError when the SDK has not been initialized.
        requireDispatcher().sendPMSelectedEvent()
    }

    @Throws(ULError::class)
    override fun sendSubmitEventWithVirtualCard(
        virtualCard: ULPMVirtualCard,
        tripInfo: ULPMTripInfo
    ) {
        // Throws ULError when the SDK has not been initialized, before any request data is built.
        requireDispatcher().sendSubmitEventWithVirtualCard(virtualCard, tripInfo)
    }
}
