package com.solraren.android.analytics.internal.exposuremetrics.scroll

import android.view.View
import com.solraren.android.core.communication.analytics.exposuremetrics.scroll.ScrollExposure
import com.solraren.android.core.utils.Debouncer
import java.lang.ref.WeakReference

/** To be used internally only, can potentially store a View which may have been already detached */
internal abstract class ViewScrollWatcher(view: View, debouncer: Debouncer) :
  ScrollExposure(debouncer) {

  val viewRef: WeakReference<View> = WeakReference(view)

  /**
   * Returns null once the view has been collected. The body may also return null, so null alone
   * does not mean the view is gone.
   */
  fun withView(body: (View) -> Any?): Any? {
    val view = this.viewRef.get()
    return if (view != null) {
      body(view)
    } else {
      null
    }
  }

  /**
   * No scroll is dispatched after the view has been collected.
   */
  override fun dispatchScrollIfMoved() {
    withView { super.dispatchScrollIfMoved() }
  }
}
