/*
 * Answers two boolean questions about a given Android View.
 */
package com.solraren.android.core.communication.compose;

import android.view.View;

public interface ComposeViewFilter {
    boolean isComposeView(View view);

    boolean isComposeRoot(View view);
}
