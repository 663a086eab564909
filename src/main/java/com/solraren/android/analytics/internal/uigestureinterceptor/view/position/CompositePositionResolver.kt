/*
 * Combines several position resolvers by asking them in constructor order and keeping the first
 * non-null position, so earlier resolvers take priority.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.view.position

import com.solraren.android.analytics.internal.model.data.Position
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget

internal class CompositePositionResolver(
    private vararg val resolvers: PositionResolver
) : PositionResolver {

    override fun resolvePosition(gestureTarget: GestureTarget, x: Int, y: Int): Position? {
        // Returns null when no resolver answers.
        return resolvers.firstNotNullOfOrNull { it.resolvePosition(gestureTarget, x, y) }
    }
}
