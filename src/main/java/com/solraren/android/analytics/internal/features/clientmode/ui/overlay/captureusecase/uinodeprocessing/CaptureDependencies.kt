/*
 * Groups the collaborators that the capture code needs into one object, so that
 * NodeCaptureProcessor takes them as a single constructor parameter. Every property is read-only
 * after construction. The dispatcher is not taken as a parameter, so callers cannot supply a
 * different one.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodeprocessing

import com.solraren.android.analytics.internal.features.clientmode.screencapture.ExternalViewsProcessor
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.SnapshotPausingController
import com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.SnapshotStatusPublisher
import com.solraren.android.analytics.internal.features.viewbitmap.ViewBitmapProviderFactory
import com.solraren.android.core.features.preferences.PreferenceStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Bundles all external dependencies shared across the capture tree processing.
 */
class CaptureDependencies(
    val viewBitmapProviderFactory: ViewBitmapProviderFactory,
    val externalViewsProcessor: ExternalViewsProcessor,
    val snapshotStatusPublisher: SnapshotStatusPublisher,
    val snapshotPausingController: SnapshotPausingController,
    val preferencesStore: PreferenceStore,
) {
    /**
     * Always Dispatchers.Default, the shared pool that NodeCaptureProcessor switches to for the
     * view inspection and bitmap encoding it moves off the caller's thread.
     */
    val dispatcherDefault: CoroutineDispatcher = Dispatchers.Default
}
