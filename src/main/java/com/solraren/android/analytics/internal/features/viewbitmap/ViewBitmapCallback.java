/*
 * Receives the outcome of a view capture: either an error message or a merged bitmap encoder.
 */
package com.solraren.android.analytics.internal.features.viewbitmap;

public interface ViewBitmapCallback {
    void reportError(String message);

    void onResult(ViewBitmapProcessor.MergedBitmapEncoder mergedBitmapEncoder);
}
