/*
 * Turns an integer event type code into a typed event builder and stamps it with the fields every
 * event shares. These are the carrier, connection type, orientation, origin version, session view
 * index and sequence, plus a URL when one is given. The device and session values are read fresh
 * on every call, so each builder reflects the state at the moment it was created.
 * buildEventForType takes its URL from whatever gestureInfo was last assigned to the factory.
 * createEvent lets the caller supply the URL directly. Codes with no matching builder still yield
 * a builder, so callers always get the common fields applied.
 */
package com.solraren.android.analytics.internal.model

import com.solraren.android.analytics.internal.model.data.ActivityEvent
import com.solraren.android.analytics.internal.model.data.ApiErrorEvent
import com.solraren.android.analytics.internal.model.data.AppHideEvent
import com.solraren.android.analytics.internal.model.data.AppShowEvent
import com.solraren.android.analytics.internal.model.data.AppStartEvent
import com.solraren.android.analytics.internal.model.data.ConnectionEvent
import com.solraren.android.analytics.internal.model.data.DynamicLongVariableEvent
import com.solraren.android.analytics.internal.model.data.DynamicStringVariableEvent
import com.solraren.android.analytics.internal.model.data.EndOfScreenViewEvent
import com.solraren.android.analytics.internal.model.data.EtrScreenEvent
import com.solraren.android.analytics.internal.model.data.EtrSessionEvent
import com.solraren.android.analytics.internal.model.data.ExposureEvent
import com.solraren.android.analytics.internal.model.data.HeapSessionStartEvent
import com.solraren.android.analytics.internal.model.data.JsErrorEvent
import com.solraren.android.analytics.internal.model.data.LongPressEvent
import com.solraren.android.analytics.internal.model.data.MetricEvent
import com.solraren.android.analytics.internal.model.data.NoOpEvent
import com.solraren.android.analytics.internal.model.data.PerformanceEvent
import com.solraren.android.analytics.internal.model.data.ScrollEvent
import com.solraren.android.analytics.internal.model.data.SwipeFastEvent
import com.solraren.android.analytics.internal.model.data.SwipeSlowEvent
import com.solraren.android.analytics.internal.model.data.UserIdentifierHashedEvent
import com.solraren.android.analytics.internal.model.data.ViewportEvent
import com.solraren.android.analytics.internal.uigestureinterceptor.gestures.GestureInfo
import com.solraren.android.core.features.config.ConfigManager
import com.solraren.android.core.features.session.SessionFeature
import com.solraren.android.core.system.DeviceInfo

internal class EventBuilderFactory(
    private val deviceInfo: DeviceInfo,
    private val session: SessionFeature,
    private val configuration: ConfigManager,
) {
    /**
     * This is assigned from outside the factory and read on each buildEventForType call. Leaving
     * it null builds events with no URL from this path.
     */
    var gestureInfo: GestureInfo? = null

    /**
     * For example, with gestureInfo null the url is null, so the builder is stamped with every
     * common field except the URL.
     */
    fun buildEventForType(eventType: Int) = createEvent(eventType, gestureInfo?.let { it.url })

    /**
     * Returns the configured builder rather than a finished event, so the caller adds
     * type-specific fields and completes it. The withUrl step runs last, after the device and
     * session fields.
     */
    fun createEvent(eventType: Int, url: String?) = getBuilderForType(eventType)
        .withCarrierId(deviceInfo.getCarrierId())
        .withConnectionType(deviceInfo.getConnectionType())
        .withOrientation(deviceInfo.getOrientation())
        .withOriginVersion(deviceInfo.toOriginVersion(deviceInfo.getApplicationVersion()))
        .withViewIndex(session.getViewIndex())
        .withSequence(session.getSequence())
        .apply {
            // Null and empty strings are treated alike: withUrl is called only for a non-empty
            // URL, so "" never overwrites anything on the builder.
            url?.let {
                if (it.isNotEmpty()) {
                    withUrl(it)
                }
            }
        }

    /**
     * Only -2 is negative. For example, 5 selects the exposure builder and 28 selects the screen
     * builder. Unlisted codes such as 3, 7, 11 to 15, 17, 20 and 27 fall through to the no-op
     * builder.
     */
    private fun getBuilderForType(eventType: Int) = when (eventType) {
        -2 -> ScrollEvent.ScrollEventBuilder()
        0 -> AppStartEvent.AppStartEventBuilder()
        1 -> AppHideEvent.AppHideEventBuilder()
        2 -> AppShowEvent.AppShowEventBuilder()
        4 -> ViewportEvent.ViewportEventBuilder()
        5 -> ExposureEvent.ExposureEventBuilder()
        6 -> PerformanceEvent.PerformanceEventBuilder()
        8 -> JsErrorEvent.JsErrorEventBuilder()
        9 -> ApiErrorEvent.ApiErrorEventBuilder()
        10 -> ConnectionEvent.ConnectionEventBuilder()
        16 -> HeapSessionStartEvent.HeapSessionStartEventBuilder()
        18 -> MetricEvent.MetricEventBuilder()
        19 -> SwipeSlowEvent.SwipeSlowEventBuilder()
        21 -> SwipeFastEvent.SwipeFastEventBuilder()
        22 -> LongPressEvent.LongPressEventBuilder()
        23 -> UserIdentifierHashedEvent.UserIdentifierHashedEventBuilder()
        24 -> DynamicStringVariableEvent.DynamicStringVariableEventBuilder()
        25 -> DynamicLongVariableEvent.DynamicLongVariableEventBuilder()
        26 -> EtrSessionEvent.EtrSessionEventBuilder()
        28 -> EtrScreenEvent.EtrScreenEventBuilder()
        29 -> EndOfScreenViewEvent.EndOfScreenViewEventBuilder()
        // Any code not matched above, including unexpected values, ends here instead of throwing,
        // so createEvent always has a builder to chain on.
        30 -> ActivityEvent.ActivityEventBuilder()
        else -> NoOpEvent.NoOpEventBuilder()
    }
}
