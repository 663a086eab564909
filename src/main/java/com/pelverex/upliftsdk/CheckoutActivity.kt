/*
 * Shows the order manager's checkout fragment full screen, edge to edge, under a close button.
 * onCreate wires the insets and the close click, adds the fragment only on a fresh start, and then
 * registers the activity with CheckoutActivityTracker so other code can finish it. onDestroy
 * clears that registration.
 */
package com.pelverex.upliftsdk

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.pelverex.R
import com.ralletia.sdk.OrderManager
import com.ralletia.sdk.ULOrderManager

class CheckoutActivity : AppCompatActivity() {
  private val orderManager: OrderManager = ULOrderManager.getInstance()

  override fun onCreate(savedInstanceState: Bundle?) {
    enableEdgeToEdge()
    super.onCreate(savedInstanceState)
    setContentView(R.layout.picker_layout)

    val mainLayout = findViewById<FrameLayout>(R.id.main_layout)!!
    val closeButton = findViewById<ImageView>(R.id.main_view)!!

    ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { view, insets -> applyInsets(closeButton, view, insets) }
    closeButton.setOnClickListener { handleBackClick(this, it) }
    // A recreated activity gets its fragment back from the saved state.
    if (savedInstanceState == null) supportFragmentManager
      .beginTransaction()
      .add(R.id.main_layout, orderManager.getCheckoutFragment())
      .commit()

    CheckoutActivityTracker.setActivity(this)
  }

  // Moves the close button below the status bar and pads the container by the system bars
  private fun applyInsets(
    closeButton: ImageView,
    view: View,
    insets: WindowInsetsCompat,
  ): WindowInsetsCompat {
    val systemInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
    // The padding is in raw pixels, 20 below the status bar: a 63 px bar gives 83 px of top
    // padding.
    val topPadding = systemInsets.top + 20
    closeButton.setPadding(
      closeButton.paddingLeft,
      topPadding,
      closeButton.paddingRight,
      closeButton.paddingBottom,
    )
    // Top padding is left alone, so only the close button is pushed below the status bar.
    view.setPadding(
      systemInsets.left,
      view.paddingTop,
      systemInsets.right,
      systemInsets.bottom,
    )
    // CONSUMED keeps these insets from reaching the fragment's views, so they are not padded a
    // second time.
    return WindowInsetsCompat.CONSUMED
  }

  private fun handleBackClick(
    activity: CheckoutActivity,
    view: View,
  ) {
    // The click goes through the dispatcher, so registered back callbacks see it first, as with
    // the system back key.
    activity.onBackPressedDispatcher.onBackPressed()
  }

  override fun onDestroy() {
    super.onDestroy()
    CheckoutActivityTracker.clear()
  }
}
