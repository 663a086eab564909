/*
 * Wraps a StackTrace.Trace.Builder and forwards an already built Frame to it. build returns the
 * Trace, and construction goes through create.
 */
package com.solraren.proto.mobilestacktrace.v1

class TraceDsl private constructor(
  private val _builder: StackTrace.Trace.Builder
) {
  fun build(): StackTrace.Trace = _builder.build()

  fun setFrame(value: StackTrace.Frame) {
    _builder.setFrame(value)
  }

  companion object {
    fun create(builder: StackTrace.Trace.Builder): TraceDsl = TraceDsl(builder)
  }
}
