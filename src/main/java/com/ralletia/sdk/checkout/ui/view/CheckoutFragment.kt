/*
 * Shows a cached checkout web view in a modal and reacts to presenter actions on the main thread.
 * Print requests become one merged PDF that is opened in an external viewer. On view creation the
 * cached WebView moves into this fragment's container and the presenter is told; with no cached
 * view the fragment removes itself. onStart and onStop repoint the web view's
 * MutableContextWrapper between the activity and the application context. Printing renders each
 * URL through PrintWebView and merges the results with PDFBox. The file is written under filesDir
 * and shared through a FileProvider authority built from the host app id.
 */
package com.ralletia.sdk.checkout.ui.view

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader
import com.ralletia.sdk.checkout.CheckoutScreenPresenter
import com.ralletia.sdk.checkout.CheckoutScreenPresenter.CheckoutAction
import com.ralletia.sdk.checkout.cache.CheckoutWebViewCache
import com.ralletia.sdk.databinding.FragmentUlCheckoutBinding
import com.ralletia.sdk.di.KoinAware
import com.ralletia.sdk.util.SchedulerProvider
import com.ralletia.sdk.util.addTo
import com.ralletia.sdk.util.ui.BaseFragment
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.FileOutputStream
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

internal class CheckoutFragment : BaseFragment<FragmentUlCheckoutBinding>(FragmentUlCheckoutBinding::inflate), KoinAware {

    private val cache: CheckoutWebViewCache by inject()
    private val viewModel: CheckoutScreenPresenter by inject()
    private val schedulers: SchedulerProvider by inject()
    /**
     * Forms the FileProvider authority in getPdfUri, so a provider with that authority must be
     * declared.
     */
    private val hostAppId: String by inject(qualifier = named("hostAppId"))

    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize PDFBox
        PDFBoxResourceLoader.init(requireContext().applicationContext)

        // close the modal when user taps
        binding.closeButton.setOnClickListener { closeFragment() }

        // Every branch touches views, hence observeOn the main thread; the subscription is
        // disposed in onDestroyView.
        viewModel.actionProcessor
            .observeOn(schedulers.mainThreadScheduler())
            .subscribe {
                when (it) {
                    is CheckoutAction.ModalClosedAction -> closeFragment()
                    is CheckoutAction.CloseButtonAction -> {
                        binding.closeButton.visibility = View.VISIBLE
                    }
                    is CheckoutAction.OfferLoadedAction -> {
                        // Once the offer has loaded, the progress indicator gives way to the web
                        // view container.
                        binding.loadingProgress.visibility = View.GONE
                        binding.container.visibility = View.VISIBLE
                    }
                    is CheckoutAction.PrintAction -> {
                        printUrls(it.urls)
                    }
                }
            }
            .addTo(disposables)

        // A View can have only one parent, so the cached view is detached from any earlier
        // container before being added. When cache.webView is null the chain yields null, the
        // elvis closes the fragment, and the presenter is never told.
        cache.webView
            ?.apply {
                // set layout params on web view
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )

                // remove parent
                (parent as? ViewGroup)?.removeView(this)

                // add web view to container
                binding.container.addView(this)
            }
            ?.let {
                viewModel.onViewCreated()
            } ?: closeFragment()
    }

    override fun onDestroyView() {
        // The presenter is told first, then subscriptions are disposed, so no further action
        // reaches the binding being torn down.
        viewModel.onViewDestroyed()
        disposables.dispose()

        // Detaches the cached web view so a later container can take it; any exception from the
        // removal is swallowed.
        kotlin.runCatching {
            binding.container.removeView(cache.webView)
        }

        super.onDestroyView()
    }

    /**
     * While started, the web view's wrapper points at the activity; onStop points it back to the
     * application context, so the cached view does not keep the activity after it stops.
     */
    override fun onStart() {
        super.onStart()
        (cache.webView?.context as? MutableContextWrapper)?.baseContext = requireActivity()
    }

    override fun onStop() {
        (cache.webView?.context as? MutableContextWrapper)?.baseContext =
            requireContext().applicationContext
        super.onStop()
    }

    /**
     * commitAllowingStateLoss avoids the throw after state is saved, and the catch covers
     * parentFragmentManager throwing when the fragment is no longer attached, so closing never
     * crashes.
     */
    private fun closeFragment() {
        try {
            parentFragmentManager
                .beginTransaction()
                .remove(this)
                .commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            // the fragment can no longer be removed
        }
    }

    private fun printUrls(urls: List<String>) {
        val webViews = urls.map { url ->
            PrintWebView(requireContext()).also { it.printUrl = url }
        }

        // Example: two URLs give two PrintWebViews and two Singles; zip waits for both and keeps
        // only results that are Files. If either fails, zip fails and the error handler drops it,
        // so no PDF opens.
        webViews.map { it.printToPdf() }
            .let { observables ->
                Single.zip(observables) { array ->
                    array.filterIsInstance<File>()
                }
            }
            .observeOn(schedulers.mainThreadScheduler())
            .subscribeOn(schedulers.mainThreadScheduler())
            .subscribe({ files ->
                // merge all printed pages into one document
                val aggrigatedFile = com.tom_roush.pdfbox.multipdf.PDFMergerUtility().apply {
                    // Sources are added in list order, so the merged pages follow the order of
                    // urls.
                    files.forEach { addSource(it) }
                }

                val outputFile = File(
                    File(requireContext().filesDir, "pdfs"),
                    "uplift_documents_${System.currentTimeMillis()}.pdf",
                )

                // The destination stream is set inside use, so it is closed once the merge has
                // finished; the merge is buffered only in main memory.
                FileOutputStream(outputFile).use { outputStream ->
                    aggrigatedFile.destinationStream = outputStream
                    aggrigatedFile.mergeDocuments(com.tom_roush.pdfbox.io.MemoryUsageSetting.setupMainMemoryOnly())
                }

                openPdf(requireContext(), outputFile)
            }, {
                // errors are ignored
            })
            .addTo(disposables)
    }

    private fun openPdf(context: Context, file: File) {
        val uri = getPdfUri(context, file)

        val intent = Intent(Intent.ACTION_VIEW).apply {
            // Lets the receiving viewer read the content URI without any storage permission of its
            // own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setDataAndType(uri, "application/pdf")
        }

        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // no app on the device views PDFs
        }
    }

    private fun getPdfUri(context: Context, file: File): Uri {
        // The authority is hostAppId plus ".provider"; FileProvider throws
        // IllegalArgumentException if the file lies outside the paths configured for it.
        return FileProvider.getUriForFile(context, "$hostAppId.provider", file)
    }
}
