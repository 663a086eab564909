/*
 * Returns a view's resource entry name, or the caller's fallback when the view has no usable id or
 * the lookup fails.
 */
package com.solraren.android.internal.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public abstract class ViewResourceNames {
    public static String getViewResourceName(View view, String fallback) {
        Context context = view.getContext();
        int viewId = view.getId();
        if (viewId != 16777215 && viewId != 0 && viewId != View.NO_ID) {
            try {
                return context.getResources().getResourceEntryName(viewId);
            } catch (Resources.NotFoundException | NullPointerException e) {
                return fallback;
            }
        }
        return fallback;
    }
}
