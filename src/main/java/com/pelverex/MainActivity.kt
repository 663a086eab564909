package com.pelverex

import android.os.Bundle
import android.view.MotionEvent
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Hosts the "Riu" component through the default delegate, with Fabric enabled according to the
 * new-architecture flag.
 */
class MainActivity : ReactActivity() {

  private val executor: Executor = Executors.newSingleThreadExecutor()
  private val referrerCheckKey = "checkedInstallReferrer"

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "Riu"
  /**
   * Returns the instance of the [ReactActivityDelegate]. We use [DefaultReactActivityDelegate],
   * passing whether Fabric is enabled.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, DefaultNewArchitectureEntryPoint.fabricEnabled)

  override fun onCreate(savedInstanceState: Bundle?) {
    // Passing null instead of savedInstanceState means saved state is never restored, so the
    // activity always starts fresh.
    super.onCreate(null)
    
  }

  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    return super.dispatchTouchEvent(ev)
  }

}
