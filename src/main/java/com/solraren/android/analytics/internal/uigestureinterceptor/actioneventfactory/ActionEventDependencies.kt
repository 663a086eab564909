package com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory

import android.app.Application
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.UnifiedGestureActionEventFactory
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.UnifiedTargetPositionResolver
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.ViewSearchContext
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.TargetPathDescriptorCreator
import com.solraren.android.analytics.internal.uigestureinterceptor.view.position.CompositePositionResolver
import com.solraren.android.analytics.internal.uigestureinterceptor.view.touchtarget.ViewFilterHolder
import com.solraren.android.core.utils.SystemInstantiable

/**
 * Container for all dependencies required by [ActionEventDetector].
 */
internal class ActionEventDependencies(
    val application: Application,
    val systemInstantiable: SystemInstantiable,
    val touchTargetDetector: ViewFilterHolder,
    val unifiedTouchTargetDetector: ViewSearchContext,
    val positionResolver: CompositePositionResolver?,
    val simplifiedHeatmapResolver: UnifiedTargetPositionResolver?,
    val gestureTargetResolver: GestureTargetResolver,
    val unifiedGestureTargetResolver: UnifiedGestureActionEventFactory,
    val targetPathDescriptorCreator: TargetPathDescriptorCreator,
)
