package com.solraren.android.internal.features.webviewbridge.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import kotlin.collections.CollectionsKt;

public final class DependencyResolver {

    /**
     * Depth-first post-order: dependencies are appended before their dependent. Example: A needs B
     * and B needs C gives [C, B, A]. An id reached again before it is appended is a cycle and
     * throws; one already appended (shared by two ids) is skipped. Recursion depth equals chain
     * length.
     */
    public static final void topologicalVisit(LinkedHashSet visited, LinkedHashMap dependencyMap, ArrayList result, String currentId) {
        if (visited.contains(currentId)) {
            if (result.contains(currentId)) return;
            throw new IllegalArgumentException("Circular dependency detected for " + currentId);
        }

        visited.add(currentId);
        Iterable dependencies = (Iterable)dependencyMap.get(currentId);

        // An id with no map entry has no dependencies.
        if (dependencies == null) {
            dependencies = CollectionsKt.emptyList();
        }

        for (Object dependency : dependencies) {
            topologicalVisit(visited, dependencyMap, result, (String)dependency);
        }

        result.add(currentId);
    }
}
