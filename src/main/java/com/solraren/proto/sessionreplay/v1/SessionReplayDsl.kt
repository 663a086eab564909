/*
 * Wraps a SessionReplay.Builder and forwards a Header message and a Long sequence value. build
 * returns the SessionReplay, and create is the only constructor path.
 */
package com.solraren.proto.sessionreplay.v1

class SessionReplayDsl private constructor(
  private val _builder: SessionReplay.Builder
) {
  fun build(): SessionReplay = _builder.build()

  fun setHeader(value: SessionReplay.Header) {
    _builder.setHeader(value)
  }

  fun setSequence(value: Long) {
    _builder.setSequence(value)
  }

  companion object {
    fun create(builder: SessionReplay.Builder): SessionReplayDsl = SessionReplayDsl(builder)
  }
}
