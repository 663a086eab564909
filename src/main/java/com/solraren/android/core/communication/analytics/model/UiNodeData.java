/*
 * Read-only description of one UI node: interaction and visibility flags, text, identifiers,
 * bounds, z-index and scroll exposure. Parent and child links make nodes form a tree;
 * UiNodeTraverser walks that tree through isHidden, isVisible and getChildren.
 */
package com.solraren.android.core.communication.analytics.model;

import android.graphics.Rect;

import com.solraren.android.core.communication.analytics.exposuremetrics.scroll.ScrollExposure;
import com.solraren.android.core.utils.Debouncer;

import java.util.List;

public interface UiNodeData {
    boolean isInteractive();
    boolean isScrollable();

    String getTextContent();

    int getType();

    Object getTag();

    Integer getIdentifier();

    String getName();

    Rect getBounds();

    boolean isVisible();

    boolean isHidden();

    boolean isEnabled();

    Integer getZIndex();

    PageScroller getDescriptor();

    Boolean getNullableFlag();

    UiNodeData getParent();

    List<UiNodeData> getChildren();

    boolean hasChildren();

    long getTimestamp();

    ScrollExposure getScrollMetrics();

    /**
     * Variant of getScrollMetrics that takes a Debouncer for scroll tracking.
     */
    ScrollExposure getScrollMetricsFor(Debouncer scrollDebouncer);
}
