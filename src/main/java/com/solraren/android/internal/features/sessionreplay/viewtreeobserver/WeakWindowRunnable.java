/*
 * Runnable that passes the window held by windowRef to onWindowReady, and does nothing when the
 * reference is empty or its window was collected.
 */
package com.solraren.android.internal.features.sessionreplay.viewtreeobserver;

import android.view.Window;

import java.lang.ref.WeakReference;

public abstract class WeakWindowRunnable implements Runnable {

    /**
     * Starts empty, so run does nothing until a caller replaces it with a reference to a Window.
     */
    public WeakReference windowRef = new WeakReference(null);

    @Override
    public final void run() {
        Window window = (Window)windowRef.get();

        if (window != null) {
            onWindowReady(window);
            return;
        }
    }

    public abstract void onWindowReady(Window window);

}
