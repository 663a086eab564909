/*
 * Forwards a line number to a StackTrace.Frame.Builder and builds the Frame, with create as the
 * only way to get an instance.
 */
package com.solraren.proto.mobilestacktrace.v1

class FrameDsl private constructor(
  private val _builder: StackTrace.Frame.Builder
) {
  fun build(): StackTrace.Frame = _builder.build()

  fun setLine(value: Int) {
    _builder.setLine(value)
  }

  companion object {
    fun create(builder: StackTrace.Frame.Builder): FrameDsl = FrameDsl(builder)
  }
}
