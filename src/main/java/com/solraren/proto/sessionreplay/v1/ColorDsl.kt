/*
 * Forwards a Style and two Long values named X and Y to a Color.Builder, and build returns the
 * Color. Instances come only from create.
 */
package com.solraren.proto.sessionreplay.v1

class ColorDsl private constructor(
  private val _builder: Color.Builder
) {
  fun build(): Color = _builder.build()

  fun setStyle(value: Style) {
    _builder.setStyle(value)
  }

  fun setX(value: Long) {
    _builder.setX(value)
  }

  fun setY(value: Long) {
    _builder.setY(value)
  }

  companion object {
    fun create(builder: Color.Builder): ColorDsl = ColorDsl(builder)
  }
}
