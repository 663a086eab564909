package com.pelverex.upliftsdk

import java.lang.ref.WeakReference

// Weakly holds the checkout activity that is currently shown
object CheckoutActivityTracker {
  /**
   * Held weakly so the tracker does not keep a finished activity in memory; get() returns null
   * after clear or collection.
   */
  private var activityRef: WeakReference<CheckoutActivity>? = null

  fun clear() {
    activityRef = null
  }

  fun getActivity(): CheckoutActivity? = activityRef?.get()

  fun setActivity(activity: CheckoutActivity) {
    activityRef = WeakReference(activity)
  }
}
