/*
 * Forwards one Long timestamp to a TimestampEvent.Builder, and build returns the event. Instances
 * come only from create.
 */
package com.solraren.proto.sessionreplay.v1

class TimestampEventDsl private constructor(
  private val _builder: TimestampEvent.Builder
) {
  fun build(): TimestampEvent = _builder.build()

  fun setTimestamp(value: Long) {
    _builder.setTimestamp(value)
  }

  companion object {
    fun create(builder: TimestampEvent.Builder): TimestampEventDsl = TimestampEventDsl(builder)
  }
}
