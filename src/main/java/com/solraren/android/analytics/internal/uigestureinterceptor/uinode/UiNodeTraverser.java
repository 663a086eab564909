/*
 * Walks a UiNodeData tree depth first and hands each accepted node to the ViewNodeCollector before
 * any of its descendants. A hidden node, or a ViewNode whose view the predicate accepts, is
 * dropped together with its whole subtree. Children that fail isVisible are never entered.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.uinode;

import androidx.core.util.Predicate;

import com.solraren.android.analytics.internal.model.ViewNode;
import com.solraren.android.core.communication.analytics.model.UiNodeData;

public final class UiNodeTraverser {
    public final ViewNodeCollector nodeHandler;
    public final Predicate nodeFilter;

    public UiNodeTraverser(
            ViewNodeCollector nodeHandler,
            Predicate filter,
            ViewNode.NodeFactory nodeFactory) {
        this.nodeHandler = nodeHandler;
        this.nodeFilter = filter;
    }

    public void traverse(UiNodeData node) {
        // hidden nodes are not traversed
        if (node.isHidden()) {
            return;
        }
        // view nodes whose view matches the filter are skipped
        if (node instanceof ViewNode && nodeFilter.test(((ViewNode) node).view)) {
            return;
        }

        nodeHandler.collect(node);

        // and then traverse each visible child
        for (UiNodeData child : node.getChildren()) {
            if (child.isVisible()) {
                // Recursion depth grows with tree depth, one frame per level.
                traverse(child);
            }
        }
    }
}
