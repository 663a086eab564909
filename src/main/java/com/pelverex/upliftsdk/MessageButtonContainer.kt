/*
 * A LinearLayout holds one ULPMMessage as its only child. Each layout request also posts a pass
 * that re-measures and re-lays the container at its current exact size, so a child that changes
 * size is laid out again without this container being resized.
 */
package com.pelverex.upliftsdk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.ralletia.sdk.ULPMMessage

class MessageButtonContainer
@JvmOverloads
constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

  // This is child 0, which ULPMMessageManager casts back.
  private val message: ULPMMessage = ULPMMessage(context).apply {
    layoutParams = LinearLayout.LayoutParams(
      LayoutParams.MATCH_PARENT,
      LayoutParams.WRAP_CONTENT
    )
  }

  // Measures and lays out this container again with its current bounds
  private val layoutRunnable = Runnable {
    measure(
      View.MeasureSpec.makeMeasureSpec(this.width, View.MeasureSpec.EXACTLY),
      View.MeasureSpec.makeMeasureSpec(this.height, View.MeasureSpec.EXACTLY)
    )
    layout(this.left, this.top, this.right, this.bottom)
  }

  init {
    addView(message)
  }

  override fun requestLayout() {
    super.requestLayout()
    post(layoutRunnable)
  }
}
