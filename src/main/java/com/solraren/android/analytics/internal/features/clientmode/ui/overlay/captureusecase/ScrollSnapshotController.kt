/*
 * Pairs a ScrollRecorder with a SnapshotPausingController as two read-only properties and adds no
 * behaviour of its own.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase

import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.ScrollRecorder

internal class ScrollSnapshotController(
    val scrollRecorder: ScrollRecorder,
    val snapshotPausingController: SnapshotPausingController,
)
