/*
 * Suspending helpers for waiting on a view: awaitNextFrame resumes on the next animation frame,
 * and awaitLayout resumes once the view has been laid out.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase

import android.view.View
import androidx.core.view.ViewCompat
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal object ViewWaiters {

    suspend fun awaitNextFrame(view: View) = suspendCancellableCoroutine<Unit> { cont ->
        val runnable = Runnable { cont.resume(Unit) }
        // The handler is registered before posting, so a cancelled wait removes the pending
        // runnable and it never resumes the continuation.
        cont.invokeOnCancellation { view.removeCallbacks(runnable) }
        view.postOnAnimation(runnable)
    }

    suspend fun awaitLayout(view: View) {
        // A view that is already laid out and has no pending layout request returns at once
        // without suspending.
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) return
        suspendCancellableCoroutine<Unit> { cont ->
            val listener = OneShotLayoutListener(cont)
            cont.invokeOnCancellation(RemoveLayoutListenerOnCancel(view, listener))
            view.addOnLayoutChangeListener(listener)
        }
    }
}
