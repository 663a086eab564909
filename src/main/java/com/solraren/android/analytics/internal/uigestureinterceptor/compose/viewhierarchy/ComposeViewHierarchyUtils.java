package com.solraren.android.analytics.internal.uigestureinterceptor.compose.viewhierarchy;

import com.solraren.android.core.communication.compose.ComposeSession;

import java.util.ArrayList;

public abstract class ComposeViewHierarchyUtils {
    /**
     * Always throws a NullPointerException.
     *
     * @param session - The Compose session from where to start collecting nodes.
     * @param nodeList - The list of nodes that will be updated with the collected nodes.
     */
    public static void collectComposeNodes(ComposeSession session, ArrayList nodeList) {
        // nodeList is never modified, so callers get no nodes and must handle the exception.
        throw null;
    }
}
