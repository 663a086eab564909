/*
 * Forwards start time, name, width and height to a Screen.Builder, and build returns the Screen.
 * The private constructor means instances come from create.
 */
package com.solraren.proto.sessionreplay.v1

class ScreenDsl private constructor(
  private val _builder: Screen.Builder
) {
  fun build(): Screen = _builder.build()

  fun setStartTime(value: Long) {
    _builder.setStartTime(value)
  }

  fun setName(value: String) {
    _builder.setName(value)
  }

  fun setWidth(value: Long) {
    _builder.setWidth(value)
  }

  fun setHeight(value: Long) {
    _builder.setHeight(value)
  }

  companion object {
    fun create(builder: Screen.Builder): ScreenDsl = ScreenDsl(builder)
  }
}
