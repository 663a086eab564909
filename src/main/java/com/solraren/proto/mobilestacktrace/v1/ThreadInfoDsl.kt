/*
 * Forwards each thread attribute to the same-named ThreadInfo.Builder setter, and build returns
 * the ThreadInfo. Instances come only from create, which wraps the caller's own builder, so setter
 * calls on either side reach the same builder.
 */
package com.solraren.proto.mobilestacktrace.v1

class ThreadInfoDsl private constructor(
  private val _builder: ThreadInfo.Builder
) {
  fun build(): ThreadInfo = _builder.build()

  fun setName(value: String) {
    _builder.setName(value)
  }

  fun setId(value: Int) {
    _builder.setId(value)
  }

  fun setPriority(value: Int) {
    _builder.setPriority(value)
  }

  fun setState(value: String) {
    _builder.setState(value)
  }

  fun setCount(value: Int) {
    _builder.setCount(value)
  }

  companion object {
    fun create(builder: ThreadInfo.Builder): ThreadInfoDsl = ThreadInfoDsl(builder)
  }
}
