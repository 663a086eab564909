/*
 * Abstracts reading a view: capturing its bitmap, its id and its text, plus an enabled flag.
 */
package com.solraren.android.analytics.internal.features.viewbitmap;

import android.graphics.Bitmap;
import android.view.View;

public interface ViewInspector {
    Bitmap captureBitmap(View view);

    String getViewId(View view);

    String getViewText(View view);

    boolean isEnabled();
}
