/*
 * Searches a UiNodeData tree breadth-first and passes each node that meets the predicate to an
 * accumulator. descendants collects those matches in visit order, and allAncestorNodes follows
 * parent links upward. Flags control whether the children of matches are explored, whether nodes
 * with children are skipped, and which child is queued first.
 */
package com.solraren.android.core.communication.analytics.model

internal fun traverseNodes(
    startNode: UiNodeData,
    accumulator: (UiNodeData) -> Unit,
    matchDescendIntoChildren: Boolean,
    skipNodeChildren: Boolean,
    prioritizeByIdentifier: Boolean,
    markerCount: Int,
    match: (UiNodeData) -> Boolean
) {
    // traverseNodes in Breadth-first mode
    val nodeQueue = mutableListOf(startNode)
    var foundMatches = 0
    do {
        val node = nodeQueue.removeAt(0)
        // The children of a skipped node are not queued either, so a start node with children ends
        // the search at once.
        if (skipNodeChildren && node.hasChildren()) continue
        if (match(node)) {
            accumulator(node)
            // A positive markerCount stops the search after that many matches, so 2 stops at the
            // second match; zero or less means no limit.
            foundMatches++
            if (markerCount in 1..foundMatches) break
            if (matchDescendIntoChildren) nodeQueue.addChildrenTo(
                node,
                prioritizeByIdentifier
            )
        } else {
            nodeQueue.addChildrenTo(node, prioritizeByIdentifier)
        }
    } while (nodeQueue.isNotEmpty())
}

private fun MutableList<UiNodeData>.addChildrenTo(
    node: UiNodeData,
    prioritizeByIdentifier: Boolean
) {
    val children = node.children
    if (prioritizeByIdentifier) {
        // The identifier is parsed with toInt and compared with each child's zIndex. The found
        // child is queued first, and other children with the same tag are left out.
        val matchingChild = node.identifier?.let { id ->
            children.find { it.zIndex == id.toInt() }
        }
        if (matchingChild != null) {
            add(matchingChild)
            addAll(children.filter { it.tag != matchingChild.tag })
        } else {
            addAll(children)
        }
    } else {
        addAll(children)
    }
}

internal fun UiNodeData.descendants(
    matchDeeply: Boolean = true,
    skipMatchedChildren: Boolean = false,
    prioritizeByIdentifier: Boolean = false,
    maxMatches: Int = 0,
    match: (UiNodeData) -> Boolean
): List<UiNodeData> = buildList<UiNodeData> {
    traverseNodes(
        startNode = this@descendants,
        accumulator = this::add,
        matchDescendIntoChildren = matchDeeply,
        skipNodeChildren = skipMatchedChildren,
        prioritizeByIdentifier = prioritizeByIdentifier,
        markerCount = maxMatches,
        match = match
    )
}

internal fun UiNodeData.allAncestorNodes(includeSelf: Boolean): List<UiNodeData> {
    val nodes = mutableListOf<UiNodeData>()
    var node: UiNodeData? = if (includeSelf) this else this.parent
    while (node != null) {
        nodes.add(node)
        node = node.parent
    }
    return nodes
}
