package com.solraren.android.analytics.internal.uigestureinterceptor.view.position;

import com.solraren.android.analytics.internal.model.data.Position;
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget;

/**
 * Coordinates are ints, so fractional touch positions must be rounded before calling.
 */
public interface PositionResolver {

    /**
     * Resolve a position for a GestureTarget at given coordinates.
     *
     * @param target the GestureTarget
     * @param x x coordinate
     * @param y y coordinate
     * @return the resolved Position
     */
    Position resolvePosition(GestureTarget target, int x, int y);
}
