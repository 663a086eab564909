/*
 * Turns a root view node and its descendants into a CaptureFrame tree that carries item JSON and
 * frame JSON for each node. captureTree builds the root frame, chooses which children to visit,
 * and passes each one to captureNode with the root bounds. captureNode drops hidden nodes. It
 * sends full captures and nodes without a descriptor to captureSubtree, which clips the node to
 * its parent's bounds and recurses through captureNode again. Nodes with a descriptor go to
 * NodeRecorder instead. bitmapBase64 is mutable state shared by these calls: the root inspection
 * sets it first, and each recorded node that yields a bitmap then overwrites it.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.overlay.captureusecase.uinodeprocessing

import android.graphics.Bitmap
import android.graphics.Rect
import android.util.Base64
import com.solraren.android.analytics.internal.features.clientmode.screencapture.CaptureFrame
import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.RecorderConfig
import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.previewbuilder.ScrollAreaBitmapBuilder
import com.solraren.android.analytics.internal.features.clientmode.screencapture.screenrecorder.previewbuilder.ScrollPreviewCanvas
import com.solraren.android.analytics.internal.features.clientmode.screencapture.viewtojson.FrameJsonBuilder
import com.solraren.android.analytics.internal.features.clientmode.screencapture.viewtojson.ItemJsonBuilder
import com.solraren.android.analytics.internal.model.ViewNode
import com.solraren.android.core.communication.analytics.model.UiNodeData
import com.solraren.android.core.communication.analytics.model.traverseNodes
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream

/**
 * Processes a tree of UI nodes into a [CaptureFrame] tree.
 * Node processing is delegated to [captureNode].
 */
class NodeCaptureProcessor(
    internal val provider: CaptureDependencies,
    internal val config: RecorderConfig,
    internal val rootNode: ViewNode,
) {
    var bitmapBase64: String? = null

    suspend fun captureTree(): CaptureFrame {
        val bitmapProvider = provider.viewBitmapProviderFactory.createSource()
        val inspector = bitmapProvider.getInspector()
        // The root frame's background source is whatever inspector.getViewId returns for the root
        // view, computed on the default dispatcher.
        bitmapBase64 =
            withContext(provider.dispatcherDefault) {
                inspector.getViewId(rootNode.view)
            }

        val captureFrame = CaptureFrame()
        captureFrame.itemJson =
            ItemJsonBuilder(
                type = rootNode.name,
                value = rootNode.path.value,
            ).build()
        val bounds = rootNode.bounds
        captureFrame.frameJson =
            FrameJsonBuilder(
                width = bounds.width(),
                height = bounds.height(),
                x = bounds.left,
                y = bounds.top,
                backgroundColor = "#00FFFFFF",
                visibility = rootNode.isVisible,
                zIndex = 1.0f,
                hiddenByMenu = rootNode.hiddenByMenu.value,
                backgroundImageSrc = bitmapBase64,
            ).build()

        // Passing the root node bounds to all children as parentBounds.
        val parentBounds = rootNode.bounds

        // With directChildrenOnly set, only the root's immediate children are visited. Otherwise
        // the visited nodes are those traverseNodes yields for the predicate "descriptor is
        // non-null".
        val children =
            if (!config.directChildrenOnly) {
                rootNode
                    .traverseNodes(false) { it.descriptor != null }
            } else {
                rootNode.children
            }

        // mapNotNull leaves out every child for which captureNode returns null, such as hidden
        // nodes or nodes lying wholly outside the root bounds.
        captureFrame.children =
            children
                .mapNotNull {
                    value ->
                    captureNode(value, parentBounds, false)
                }

        return captureFrame
    }

    suspend fun captureNode(
        node: UiNodeData,
        parentBounds: Rect?,
        fullCapture: Boolean,
    ): CaptureFrame? {
        // A hidden node produces no frame, so none of its descendants are captured either.
        if (node.isHidden) return null

        // fullCapture is passed down unchanged through captureSubtree. From captureTree it is
        // always false, so this branch there depends only on the descriptor.
        if (fullCapture || node.descriptor == null) {
            return captureSubtree(node, parentBounds, fullCapture)
        }

        val builder = ScrollPreviewCanvas()
        val bitmapBuilder = ScrollAreaBitmapBuilder()
        val processor = NodeRecorder(this, builder, bitmapBuilder, node)
        val captureFrame = processor.captureScrollingNode()

        // Only a non-null bitmap replaces bitmapBase64. Otherwise the value from an earlier node
        // or from the root stays in place.
        val localBitmap = processor.getBitmap()
        if (localBitmap != null) {
            bitmapBase64 =
                withContext(provider.dispatcherDefault) {
                    // A bitmap with zero width or height is stored as an empty string rather than
                    // compressed. NO_WRAP keeps the Base64 text on a single line with no line
                    // breaks.
                    if (localBitmap.height > 0 && localBitmap.width > 0) {
                        val byteArrayOutputStream = ByteArrayOutputStream()
                        localBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
                        return@withContext Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP)
                    } else {
                        return@withContext ""
                    }
                }
        }
        return captureFrame
    }

    /**
     * Recursively captures a node and all its descendants into a CaptureFrame tree,
     * clipping each node's bounds to its parent's bounds and skipping nodes outside them.
     */
    suspend fun captureSubtree(
        node: UiNodeData,
        parentBounds: Rect?,
        fullCapture: Boolean,
    ): CaptureFrame? {
        val bounds = node.bounds

        // Rect.intersect clips bounds in place and returns false when the two rects do not
        // overlap. For example, node bounds (0,0,200,200) with parent bounds (0,0,100,100) become
        // (0,0,100,100), a width of 100.
        parentBounds?.let {
            if (!bounds.intersect(it)) {
                return null
            }
        }

        val captureFrame = CaptureFrame()
        captureFrame.itemJson =
            ItemJsonBuilder(
                type = node.name,
                value = node.textContent,
            ).build()
        captureFrame.frameJson =
            FrameJsonBuilder(
                width = bounds.width(),
                height = bounds.height(),
                x = bounds.left,
                y = bounds.top,
                backgroundColor = "#00FFFFFF",
                visibility = node.isVisible,
                zIndex = 1.0f,
                hiddenByMenu = node.hiddenByMenu,
                backgroundImageSrc = null,
            ).build()
        // Only a ViewNode carries an Android view that can be handed to the external views
        // processor, which receives the frame built so far.
        if (node is ViewNode) {
            provider.externalViewsProcessor.processView(node.view, captureFrame)
        }
        // Children are checked against this node's already clipped bounds, so the visible area can
        // only shrink at each level down.
        captureFrame.children =
            node.children
                .mapNotNull { child ->
                    captureNode(child, bounds, fullCapture)
                }
        return captureFrame
    }
}
