/*
 * Forwards each setter's value to the same-named ExceptionInfo.Builder setter, and build returns
 * the builder's result.
 */
package com.solraren.proto.mobilestacktrace.v1

class ExceptionInfoDsl private constructor(
  private val _builder: ExceptionInfo.Builder
) {
  fun build(): ExceptionInfo = _builder.build()

  fun setThread(value: ThreadInfo) {
    _builder.setThread(value)
  }

  fun setTimestamp(value: Long) {
    _builder.setTimestamp(value)
  }

  fun setCause(value: ExceptionCause) {
    _builder.setCause(value)
  }

  fun setDuration(value: Long) {
    _builder.setDuration(value)
  }

  fun setMetadata(value: Report) {
    _builder.setMetadata(value)
  }

  companion object {
    /**
     * The constructor is private, so this is the only way to get an instance, and the wrapper
     * writes into the builder passed here.
     */
    fun create(builder: ExceptionInfo.Builder): ExceptionInfoDsl = ExceptionInfoDsl(builder)
  }
}
