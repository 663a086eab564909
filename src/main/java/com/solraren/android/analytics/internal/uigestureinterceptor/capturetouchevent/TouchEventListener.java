package com.solraren.android.analytics.internal.uigestureinterceptor.capturetouchevent;

import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Interface for dispatching touch events with their corresponding root view.
 */
public interface TouchEventListener {
    /**
     * Each event arrives paired with the root ViewGroup it was dispatched under.
     */
    void onTouchEvent(MotionEvent event, ViewGroup rootView);
}
