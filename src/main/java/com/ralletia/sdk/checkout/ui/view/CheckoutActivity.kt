/*
 * Hosts the checkout screen. On first creation it inflates the layout, pads the container by the
 * system bar insets and adds a CheckoutFragment. It also subscribes to the injected dispatcher and
 * finishes itself when that dispatcher emits a ViewDestroyedAction. The dispatcher is disposed in
 * onDestroy.
 */
package com.ralletia.sdk.checkout.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.ralletia.sdk.R
import com.ralletia.sdk.checkout.ui.dispatcher.CheckoutActionDispatcher
import com.ralletia.sdk.checkout.ui.dispatcher.CheckoutActionDispatcher.DispatcherAction.ViewDestroyedAction
import com.ralletia.sdk.di.KoinAware
import com.ralletia.sdk.util.addTo
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.inject

internal class CheckoutActivity : AppCompatActivity(), KoinAware {

    private val disposables = CompositeDisposable()

    private val dispatcher: CheckoutActionDispatcher by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ul_checkout)

        // pad the container by the system bars
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.container)!!) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            // Returning CONSUMED stops the insets from reaching child views, so the fragment's
            // content is not padded a second time.
            WindowInsetsCompat.CONSUMED
        }

        // Committed without a state check so adding the fragment does not throw if state was
        // already saved. A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) supportFragmentManager
            .beginTransaction()
            .add(R.id.container, CheckoutFragment())
            .commitAllowingStateLoss()

        // Only ViewDestroyedAction is handled; any other action passes through the when with no
        // effect. The activity therefore closes once the dispatcher reports that the checkout view
        // was destroyed.
        dispatcher.actionProcessor
            .subscribe {
                when (it) {
                    is ViewDestroyedAction -> finish()
                }
            }
            .addTo(disposables)
    }

    override fun onDestroy() {
        // The dispatcher is disposed before the superclass teardown runs.
        dispatcher.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * The intent carries no extras, so the screen gets everything it shows from injected
         * objects.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, CheckoutActivity::class.java))
        }
    }
}
