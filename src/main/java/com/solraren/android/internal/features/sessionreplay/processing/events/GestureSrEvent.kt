/*
 * Turns a detected gesture result into a session-replay protobuf event, choosing the payload by
 * the result's gesture type code. Codes 6, 8, 9 and 10 build a view event holding a long press,
 * pinch, swipe or viewport change, tagged with the view id and the time. Any other code yields an
 * empty base event. toString, equals and hashCode each rebuild the whole proto and work on its
 * text form, so every call repeats the full conversion.
 */
package com.solraren.android.internal.features.sessionreplay.processing.events

import com.solraren.android.internal.features.gesturedetection.GestureResult
import com.solraren.android.internal.features.sessionreplay.event.SessionEvent
import com.solraren.proto.sessionreplay.v1.LongPressDsl
import com.solraren.proto.sessionreplay.v1.PinchDsl
import com.solraren.proto.sessionreplay.v1.SessionReplayBaseEvent
import com.solraren.proto.sessionreplay.v1.SessionReplayBaseEventDsl
import com.solraren.proto.sessionreplay.v1.SwipeDsl
import com.solraren.proto.sessionreplay.v1.ViewEvent
import com.solraren.proto.sessionreplay.v1.ViewEventKt
import com.solraren.proto.sessionreplay.v1.ViewportDsl

internal class GestureSrEvent(
    relativeTime: Long,
    val result: GestureResult,
    private val viewID: Long,
) : SessionEvent() {

    /**
     * The result's coordinates are copied once at construction, and the long-press branch sends
     * these copies.
     */
    val posX = result.x
    val posY = result.y

    init {
        // relativeTime becomes the inherited timestamp, which every branch sends as triggeredAt.
        this.timestamp = relativeTime
    }

    override fun toProto(): SessionReplayBaseEvent {
        return when (result.gestureType) {
            // Gesture type 6 is a long press, carrying the stored posX and posY.
            6 -> {
                SessionReplayBaseEventDsl.create(SessionReplayBaseEvent.newBuilder()).run {
                    val viewEvent = ViewEventKt.Dsl.create(ViewEvent.newBuilder()).run {
                        viewId = viewID
                        triggeredAt = timestamp
                        val longPress = LongPressDsl.create(ViewEvent.LongPress.newBuilder()).run {
                            posX = this@GestureSrEvent.posX
                            posY = this@GestureSrEvent.posY
                            build()
                        }
                        this.longPress = longPress
                        build()
                    }
                    gesture = viewEvent
                    build()
                }
            }

            // Gesture type 8 is a pinch.
            8 -> {
                SessionReplayBaseEventDsl.create(SessionReplayBaseEvent.newBuilder()).run {
                    val viewEvent = ViewEventKt.Dsl.create(ViewEvent.newBuilder()).run {
                        viewId = viewID
                        triggeredAt = timestamp
                        // The pinch message is built empty, so only its presence, the view id and
                        // the time are recorded.
                        pinch = PinchDsl.create(ViewEvent.Pinch.newBuilder()).build()
                        build()
                    }
                    gesture = viewEvent
                    build()
                }
            }

            // Gesture type 9 is a swipe, whose direction code is mapped to the proto enum.
            9 -> {
                SessionReplayBaseEventDsl.create(SessionReplayBaseEvent.newBuilder()).run {
                    val viewEvent = ViewEventKt.Dsl.create(ViewEvent.newBuilder()).run {
                        triggeredAt = timestamp
                        viewId = viewID
                        val swipe = SwipeDsl.create(ViewEvent.Swipe.newBuilder()).run {
                            // Direction codes 1 to 4 map to up, down, left and right; any other to
                            // the enum's default (0), as a builder refuses UNRECOGNIZED.
                            direction = when (result.direction) {
                                1 -> ViewEvent.Direction.DIRECTION_UP
                                2 -> ViewEvent.Direction.DIRECTION_DOWN
                                3 -> ViewEvent.Direction.DIRECTION_LEFT
                                4 -> ViewEvent.Direction.DIRECTION_RIGHT
                                else -> ViewEvent.Direction.forNumber(0)
                            }
                            build()
                        }
                        this.swipe = swipe
                        build()
                    }
                    gesture = viewEvent
                    build()
                }
            }

            // Gesture type 10 is a viewport change, using the same direction mapping as a swipe.
            10 -> {
                SessionReplayBaseEventDsl.create(SessionReplayBaseEvent.newBuilder()).run {
                    val viewEvent = ViewEventKt.Dsl.create(ViewEvent.newBuilder()).run {
                        triggeredAt = timestamp
                        viewId = viewID
                        val viewportChange = ViewportDsl.create(ViewEvent.Viewport.newBuilder()).run {
                            // For example, direction 3 gives DIRECTION_LEFT, while a code such as
                            // 7 falls to the enum value numbered 0.
                            direction = when (result.direction) {
                                1 -> ViewEvent.Direction.DIRECTION_UP
                                2 -> ViewEvent.Direction.DIRECTION_DOWN
                                3 -> ViewEvent.Direction.DIRECTION_LEFT
                                4 -> ViewEvent.Direction.DIRECTION_RIGHT
                                else -> ViewEvent.Direction.forNumber(0)
                            }
                            build()
                        }
                        viewport = viewportChange
                        build()
                    }
                    gesture = viewEvent
                    build()
                }
            }

            else -> SessionReplayBaseEventDsl.create(SessionReplayBaseEvent.newBuilder()).build()
        }
    }

    /**
     * Prints the freshly built proto, which is the same text that equals and hashCode compare.
     */
    override fun toString() = toProto().toString()

    override fun equals(other: Any?): Boolean {
        if (other is GestureSrEvent) {
            // Two gesture events are equal when their protos print the same. Different results can
            // therefore match; for instance, two unknown type codes both produce an empty event.
            return toProto().toString() == other.toProto().toString()
        }
        // Any other type falls back to the inherited equals.
        return super.equals(other)
    }

    /**
     * Hashing the same proto text keeps hashCode consistent with equals.
     */
    override fun hashCode() = toProto().toString().hashCode()
}
