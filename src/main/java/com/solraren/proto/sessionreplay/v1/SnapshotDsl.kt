/*
 * Wraps a Snapshot.Builder whose setters each take one already built message of a different type,
 * such as Screen, Touch, Scroll, Mutation or Navigation. Every setter only forwards to the builder
 * setter of the same name, and build returns the Snapshot.
 */
package com.solraren.proto.sessionreplay.v1

class SnapshotDsl private constructor(
  private val _builder: Snapshot.Builder
) {
  fun build(): Snapshot = _builder.build()

  /**
   * Takes a full SessionReplay message rather than SessionReplay.Header, so a header built for
   * SessionReplayDsl.setHeader is not accepted here.
   */
  fun setHeader(value: SessionReplay) {
    _builder.setHeader(value)
  }

  fun setAppStart(value: AppStart) {
    _builder.setAppStart(value)
  }

  fun setScreen(value: Screen) {
    _builder.setScreen(value)
  }

  fun setAppBackground(value: AppBackground) {
    _builder.setAppBackground(value)
  }

  fun setTimestampEvent(value: TimestampEvent) {
    _builder.setTimestampEvent(value)
  }

  fun setViewTree(value: ViewTree) {
    _builder.setViewTree(value)
  }

  fun setTouch(value: Touch) {
    _builder.setTouch(value)
  }

  fun setScroll(value: Scroll) {
    _builder.setScroll(value)
  }

  fun setTextInput(value: TextInput) {
    _builder.setTextInput(value)
  }

  fun setKeyPress(value: KeyPress) {
    _builder.setKeyPress(value)
  }

  fun setFocus(value: Focus) {
    _builder.setFocus(value)
  }

  fun setVisibility(value: Visibility) {
    _builder.setVisibility(value)
  }

  fun setOrientation(value: Orientation) {
    _builder.setOrientation(value)
  }

  fun setResize(value: Resize) {
    _builder.setResize(value)
  }

  fun setMutation(value: Mutation) {
    _builder.setMutation(value)
  }

  fun setColor(value: Color) {
    _builder.setColor(value)
  }

  fun setNavigation(value: Navigation) {
    _builder.setNavigation(value)
  }

  fun setCustomEvent(value: CustomEvent) {
    _builder.setCustomEvent(value)
  }

  companion object {
    /**
     * This is the sole way in, since the constructor is private. It keeps the passed builder, so
     * changes made through either reference land in the same builder.
     */
    fun create(builder: Snapshot.Builder): SnapshotDsl = SnapshotDsl(builder)
  }
}
