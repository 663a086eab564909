/*
 * Resolves which UI element a finished gesture landed on and copies that target's descriptor,
 * position and, when enabled, heatmap position into the gesture result. The "simplified_snapshots"
 * flag, read from the current configuration, decides the source: a list of simplified nodes
 * resolved by the unified factory, or a linked snapshot tree resolved by the gesture target
 * resolver. The detector keeps the view reference, tree and node list between calls, and reset
 * unlinks the tree and drops the node list.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.actioneventfactory

import android.app.Application
import android.view.View
import com.solraren.android.analytics.internal.uigestureinterceptor.compose.viewhierarchy.ComposeViewHierarchyPath
import com.solraren.android.analytics.internal.uigestureinterceptor.compose.viewhierarchy.ComposeViewNodeBase
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.UnifiedGestureActionEventFactory
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.UnifiedGestureTargetDescriptor
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.UnifiedGestureTargetPayload
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.UnifiedTargetPositionResolver
import com.solraren.android.analytics.internal.uigestureinterceptor.uinode.ViewSearchContext
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.TargetPathDescriptorCreator
import com.solraren.android.analytics.internal.uigestureinterceptor.view.descriptors.ViewDescriptor
import com.solraren.android.analytics.internal.uigestureinterceptor.view.position.CompositePositionResolver
import com.solraren.android.analytics.internal.uigestureinterceptor.view.touchtarget.ViewFilterHolder
import com.solraren.android.core.SdkCore
import com.solraren.android.core.features.config.FeatureConfig
import com.solraren.android.core.utils.SystemInstantiable
import com.solraren.android.internal.features.gesturedetection.GestureDetectorBase
import com.solraren.android.internal.features.gesturedetection.GestureResult
import java.lang.ref.WeakReference

/**
 * The two position resolvers may be null; when the one chosen is null, the heatmap position is
 * left unchanged.
 */
internal class ActionEventDetector(
    application: Application,
    systemInstantiable: SystemInstantiable,
    private val touchTargetDetector: ViewFilterHolder,
    private val unifiedTouchTargetDetector: ViewSearchContext,
    private val positionResolver: CompositePositionResolver?,
    private val simplifiedHeatmapResolver: UnifiedTargetPositionResolver?,
    private val gestureTargetResolver: GestureTargetResolver,
    private val unifiedGestureTargetResolver: UnifiedGestureActionEventFactory,
    private val targetPathDescriptorCreator: TargetPathDescriptorCreator,
) : GestureDetectorBase(application, systemInstantiable) {
    /**
     * Every read is guarded by isInitialized, because reading an unset lateinit property throws.
     */
    private lateinit var snapshotTree: NodeList
    private var viewRef: WeakReference<View>? = null
    /**
     * While this is null and simplified snapshots are enabled, no target is resolved.
     */
    private var simplifiedNodes: ArrayList<SimplifiedNode>? = null

    /**
     * Calls the base reset first, then clears this detector's own state.
     */
    override fun reset() {
        super.reset()
        if (this::snapshotTree.isInitialized) {
            val tree = this.snapshotTree
            // Detach every node of the list before dropping its ends
            var node = tree.head
            while (node != null) {
                // The successor is saved first because the loop nulls this node's next link.
                val next = node.next
                node.reference.clear()
                node.previous = null
                node.next = null
                node = next
            }
            // The tree stays initialized but empty, so a later gesture resolves against an empty
            // list instead of skipping resolution.
            tree.head = null
            tree.tail = null
        }
        simplifiedNodes = null
    }

    override fun populateGestureResult(gestureResult: GestureResult) {
        // Set on every call, even when no target is found.
        gestureResult.viewRef = viewRef

        // The flag is read again for each gesture, so a configuration change applies to the next
        // one.
        val actionEvent: GestureTarget? = if (FeatureConfig.isEnabled(SdkCore.getConfiguration(), "simplified_snapshots")) {
            simplifiedNodes?.let { nodes ->
                unifiedGestureTargetResolver.createActionEvent(GestureActionEventFactory.GestureRequest.UnifiedTargetRequest(gestureX, gestureY, nodes))
            }
        } else {
            if (this::snapshotTree.isInitialized) {
                gestureTargetResolver.resolve(GestureActionEventFactory.GestureRequest.ViewTargetRequest(gestureX, gestureY, snapshotTree))
            } else {
                null
            }
        }

        actionEvent?.let { event ->
            // Heatmap positions are only computed for gesture type 6
            if (gestureResult.gestureType == 6 && FeatureConfig.isEnabled(SdkCore.getConfiguration(), "heatmap")) {
                // If simplified snapshots are on but the simplified resolver is null, the
                // composite resolver is used; if both are null, the heatmap position keeps its
                // earlier value.
                if (FeatureConfig.isEnabled(SdkCore.getConfiguration(), "simplified_snapshots") && simplifiedHeatmapResolver != null) {
                    gestureResult.heatmapPosition = simplifiedHeatmapResolver.resolvePosition(event, gestureX, gestureY)
                } else {
                    if (positionResolver != null) {
                        gestureResult.heatmapPosition = positionResolver.resolvePosition(event, gestureX, gestureY)
                    }
                }
            }

            // A unified payload is described by its node, a Compose payload by a hierarchy path
            // from the event's view, and any other payload by a plain view descriptor.
            gestureResult.targetSemanticTree = when (val targetPayload = event.payload) {
                is UnifiedGestureTargetPayload -> UnifiedGestureTargetDescriptor(targetPayload.node)
                else -> if (targetPayload is ComposeViewNodeBase) {
                    ComposeViewHierarchyPath(event.view, null)
                } else {
                    ViewDescriptor(event.view)
                }
            }

            // Copied whatever the gesture type, unlike the heatmap position.
            gestureResult.targetPosition = event.position
        }
    }
}
