/*
 * Produces no gesture target from this factory. A non-Compose request is rejected at once. A
 * Compose request reads the provided descriptor's value and still returns null, so callers get a
 * target only from other factories.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.compose

import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureActionEventFactory
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureRequest
import com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory.GestureTarget
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.ValueDescriptor

internal class ComposeActionEventFactory(
    private val composeInterfaceProvider: ValueDescriptor,
) : GestureActionEventFactory {

    override fun createActionEvent(request: GestureRequest): GestureTarget? {
        // Compose screen
        if (request !is GestureRequest.ComposeTargetRequest) {
            return null
        }

        // The descriptor is read for its call alone; the value is never used afterwards.
        @Suppress("UNUSED_VARIABLE")
        val providedValue = composeInterfaceProvider.get()

        return null
    }
}
