/*
 * Hosts the offer screen for the offer id passed in by the companion's start method. onCreate
 * inflates the layout and pads its container for the system bars. It then adds an OfferFragment
 * carrying the id and finishes the activity when the coordinator's flow state emits Reset. The
 * coordinator is resolved from Koin on first use and disposed in onDestroy.
 */
package com.ralletia.sdk.offer.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.ralletia.sdk.R
import com.ralletia.sdk.di.KoinAware
import com.ralletia.sdk.offer.ui.dispatcher.OfferFlowCoordinator
import com.ralletia.sdk.util.addTo
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.get

internal class OfferActivity :
    AppCompatActivity(),
    KoinAware {

    companion object FACTORY {

        /**
         * Writes the same "offerIdArgsKey" extra that onCreate reads back; a missing extra turns
         * into an empty id there.
         */
        fun start(context: Context, offerId: String) {
            val launcher = Intent(context, OfferActivity::class.java)
            launcher.putExtra("offerIdArgsKey", offerId)
            context.startActivity(launcher)
        }
    }

    private val disposables: CompositeDisposable = CompositeDisposable()
    private val dispatcher by lazy {
        get<OfferFlowCoordinator>()
    }

    /**
     * Applies the system bar insets as container padding so content is not drawn under the status
     * or navigation bar, then returns CONSUMED so child views receive no further insets.
     */
    private fun applySystemBarPadding(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBarsInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom)

        return WindowInsetsCompat.CONSUMED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ul_offer)

        // The layout must contain containerUlOffer, otherwise the !! throws here.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<android.view.View>(R.id.containerUlOffer)!!) { view, insets ->
            applySystemBarPadding(view, insets)
        }

        // Forwards the launch id, or an empty string when the extra is absent, to the fragment.
        supportFragmentManager.beginTransaction()
            .add(R.id.containerUlOffer, OfferFragment.newInstance(
                intent.getStringExtra("offerIdArgsKey") ?: ""
            ))
            .commit()

        // Only Reset is acted on; every other flow action falls through to the empty branch.
        dispatcher.flowState
            .subscribe { flowAction ->
                when (flowAction) {
                    is OfferFlowCoordinator.FlowAction.Reset -> {
                        finish()
                    }
                    else -> { /* ignore */ }
                }
            }
            .addTo(disposables)
    }

    override fun onDestroy() {
        // Disposes the coordinator before the base class tears the activity down.
        dispatcher.dispose()
        super.onDestroy()
    }
}
