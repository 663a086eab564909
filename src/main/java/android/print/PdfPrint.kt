/*
 * Runs a PrintDocumentAdapter's two phases in order: onLayout with the stored attributes, then
 * onWrite of all pages, which starts only from the layout-finished callback. The output file is
 * opened read-write, created if absent and truncated, so an old file of the same name is
 * overwritten. On both write outcomes the descriptor is closed before the callback runs. A failed
 * layout reports null without touching the directory or file.
 */
package android.print

import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import java.io.File

/**
 * Prints a document adapter's pages into a PDF file in dir (made if missing); the callback gets the
 * file, or null when the printing fails.
 */
class PdfPrint(private val printAttributes: PrintAttributes) {

    fun print(adapter: PrintDocumentAdapter, dir: File, fileName: String, callback: (File?) -> Unit) {
        adapter.onLayout(null, printAttributes, null, object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) {
                // The result of mkdirs is not checked; when the directory cannot be made, the open
                // below throws instead of reporting null.
                dir.mkdirs()
                val file = File(dir, fileName)
                val descriptor = ParcelFileDescriptor.open(
                    file,
                    ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE,
                )
                // Nothing holds this CancellationSignal, so the write is never cancelled from
                // here.
                adapter.onWrite(arrayOf(PageRange.ALL_PAGES), descriptor, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
                    override fun onWriteFinished(pages: Array<out PageRange>) {
                        descriptor.close()
                        callback(file)
                    }

                    override fun onWriteFailed(error: CharSequence?) {
                        descriptor.close()
                        callback(null)
                    }
                })
            }

            override fun onLayoutFailed(error: CharSequence?) {
                callback(null)
            }
        }, null)
    }
}
