/*
 * Turns the page at printUrl into an A4 PDF file: subscribing points this WebView at a client tied
 * to the subscriber's emitter, loads the URL, and prints once loading finishes.
 */
package com.ralletia.sdk.checkout.ui.view

import android.content.Context
import android.print.PdfPrint
import android.print.PrintAttributes
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.File
import java.util.UUID

class PrintWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : WebView(context, attrs) {

    lateinit var printUrl: String

    /**
     * Loading waits for subscription; an unset printUrl throws inside create and reaches the
     * subscriber as an error.
     */
    fun printToPdf(): Single<File> =
            Single.create { emitter ->
                webViewClient = createWebViewClient(emitter)
                loadUrl(printUrl)
            }

    private fun createWebViewClient(emitter: SingleEmitter<File>): WebViewClient {
        return object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                val adapter = createPrintDocumentAdapter("VendorSdk Document")
                val attributes = createPrintAttributesBuilder().build()
                // Output lands in a pdfs folder under app-private files, named output_ plus the
                // millisecond clock; a null result fails the Single.
                PdfPrint(attributes).print(adapter, File(context.filesDir, "pdfs"), "output_${System.currentTimeMillis()}.pdf") {
                    if (it == null) emitter.onError(IllegalStateException())
                    else emitter.onSuccess(it)
                }
            }
        }
    }

    private fun createPrintAttributesBuilder(): PrintAttributes.Builder =
            PrintAttributes.Builder().apply {
                setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                // A random UUID is the resolution id; the two numbers are horizontal and vertical
                // dpi.
                setResolution(PrintAttributes.Resolution(UUID.randomUUID().toString(), "print", 300, 300))
            }

    companion object

}
