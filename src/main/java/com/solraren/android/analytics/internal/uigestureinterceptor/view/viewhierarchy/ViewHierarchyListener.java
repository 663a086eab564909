/*
 * Callback receiving one untyped view object per onNode call.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.view.viewhierarchy;

public interface ViewHierarchyListener {
    void onNode(Object view);
}
