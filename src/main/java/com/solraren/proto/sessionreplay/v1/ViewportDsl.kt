/*
 * Wraps a ViewTree.Viewport.Builder and forwards a ViewTree.Size to it. The Viewport that build
 * returns fits SessionReplayProtos.ViewTreeDsl.setViewport.
 */
package com.solraren.proto.sessionreplay.v1

class ViewportDsl private constructor(
  private val _builder: ViewTree.Viewport.Builder
) {
  fun build(): ViewTree.Viewport = _builder.build()

  fun setSize(value: ViewTree.Size) {
    _builder.setSize(value)
  }

  companion object {
    fun create(builder: ViewTree.Viewport.Builder): ViewportDsl = ViewportDsl(builder)
  }
}
