/*
 * Callback interface that lets a caller dismiss a dialog or change its icon.
 */
package com.solraren.android.analytics.internal.features.dialog;

public interface DialogActions {
    void dismiss();

    void setIcon(DialogIcon icon);
}
