/*
 * Shows a cached offer web view inside the fragment's container. onViewCreated listens to
 * dispatcher actions on the main thread and wires the close button to the dispatcher. It then
 * moves the cached WebView into the container and initializes the dispatcher with the offer id
 * from its arguments. OpenAction reveals the web container, and CloseAction hides every view and
 * removes the fragment. If the cache holds no web view, the fragment removes itself before
 * initialize is ever called. onDestroyView disposes the dispatcher, clears subscriptions and
 * detaches the shared web view so a later fragment can adopt it.
 */
package com.ralletia.sdk.offer.ui.view

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.ralletia.sdk.databinding.FragmentUlOfferBinding
import com.ralletia.sdk.di.KoinAware
import com.ralletia.sdk.offer.cache.OfferWebViewCache
import com.ralletia.sdk.offer.ui.dispatcher.OfferViewDispatcher
import com.ralletia.sdk.util.SchedulerProvider
import com.ralletia.sdk.util.addTo
import com.ralletia.sdk.util.ui.BaseFragment
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.get

internal class OfferFragment
    : BaseFragment<FragmentUlOfferBinding>(
        FragmentUlOfferBinding::inflate
    ),
    KoinAware {

    companion object FACTORY {

        /**
         * Stores the id under the key onViewCreated reads, where a missing value falls back to an
         * empty string.
         */
        fun newInstance(offerId: String) = OfferFragment().apply {
            arguments = Bundle().apply {
                putString("offerIdArgsKey", offerId)
            }
        }
    }

    // commit throws IllegalStateException once the manager has saved its state, so a late close is
    // swallowed instead of crashing.
    private fun removeSelfFromManager() {
        try {
            parentFragmentManager.beginTransaction().remove(this).commit()
        } catch (_: IllegalStateException) {
            /* ignore */
        }
    }

    private val offerDispatcher by lazy {
        get<OfferViewDispatcher>()
    }

    private val helper by lazy {
        get<SchedulerProvider>()
    }
    private val offerCache by lazy {
        get<OfferWebViewCache>()
    }
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onDestroyView() {
        offerDispatcher.dispose()
        disposables.clear()

        // Detaches the cached web view from this layout; runCatching ignores any exception the
        // removal raises.
        runCatching {
            binding.webViewContainer.removeView(offerCache.webView)
        }

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Captures this view's binding in a local so the subscription lambda keeps using it.
        val binding = binding

        offerDispatcher.actionSource
            .observeOn(helper.mainThreadScheduler())
            .subscribe {
                when (it) {
                    is OfferViewDispatcher.DispatchAction.CloseAction -> {
                        binding.loadingView.visibility = View.GONE
                        binding.webViewContainer.visibility = View.GONE
                        binding.closeButton.visibility = View.GONE
                        removeSelfFromManager()
                    }

                    is OfferViewDispatcher.DispatchAction.OpenAction -> {
                        // INVISIBLE keeps the loading view's layout space, unlike the GONE used on
                        // close.
                        binding.loadingView.visibility = View.INVISIBLE
                        binding.webViewContainer.visibility = View.VISIBLE
                    }
                }
            }
            .addTo(disposables)

        binding.closeButton.setOnClickListener {
            offerDispatcher.close()
        }

        // Read once into a local so the null check and the later addView use the same instance.
        val webView = offerCache.webView

        if (webView == null) {
            removeSelfFromManager()
            return
        }

        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        (webView.parent as? ViewGroup)?.removeView(webView)
        binding.webViewContainer.addView(webView)

        // Without arguments the dispatcher is never initialized.
        arguments?.let {
            offerDispatcher.initialize(
                it.getString("offerIdArgsKey", "")
            )
        }
    }
}
