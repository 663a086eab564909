/*
 * Nests a ViewTree builder wrapper inside a holder object, so callers refer to it as
 * SessionReplayProtos.ViewTreeDsl. Each setter forwards to the same-named ViewTree.Builder setter,
 * with nested messages passed in already built.
 */
package com.solraren.proto.sessionreplay.v1

object SessionReplayProtos {

  class ViewTreeDsl private constructor(
    private val _builder: ViewTree.Builder
  ) {
    fun build(): ViewTree = _builder.build()

    fun setViewport(value: ViewTree.Viewport) {
      _builder.setViewport(value)
    }

    fun setLayer(value: ViewTree.Layer) {
      _builder.setLayer(value)
    }

    fun setAppearance(value: ViewTree.Appearance) {
      _builder.setAppearance(value)
    }

    fun setBounds(value: ViewTree.Bounds) {
      _builder.setBounds(value)
    }

    fun setStartTime(value: Long) {
      _builder.setStartTime(value)
    }

    fun setEndTime(value: Long) {
      _builder.setEndTime(value)
    }

    /**
     * The constructor is private, so this is the only way to get an instance, and it wraps the
     * given builder itself.
     */
    companion object {
      fun create(builder: ViewTree.Builder): ViewTreeDsl = ViewTreeDsl(builder)
    }
  }
}
