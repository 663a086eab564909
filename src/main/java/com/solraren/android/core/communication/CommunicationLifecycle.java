/*
 * Paired attach and detach hooks, each given an Android Context.
 */
package com.solraren.android.core.communication;

import android.content.Context;

public interface CommunicationLifecycle {
    void attach(Context context);

    void detach(Context context);
}
