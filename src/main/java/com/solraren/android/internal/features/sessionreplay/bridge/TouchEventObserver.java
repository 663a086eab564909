/*
 * Callback contract that receives a motion event together with the view group it is dispatched to.
 */
package com.solraren.android.internal.features.sessionreplay.bridge;

import android.view.MotionEvent;
import android.view.ViewGroup;

public interface TouchEventObserver {
    void dispatchTouch(MotionEvent motionEvent, ViewGroup viewGroup);
}
