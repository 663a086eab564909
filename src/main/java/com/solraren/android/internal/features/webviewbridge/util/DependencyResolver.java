package com.solraren.android.internal.features.webviewbridge.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import kotlin.collections.p;

public final class DependencyResolver {

    /**
     * Depth-first post-order: dependencies are appended before their dependent. Example: A needs B
     * and B needs C gives [C, B, A]. Any id reached a second time throws. Recursion depth equals
     * chain length.
     */
    public static final void topologicalVisit(LinkedHashSet visited, LinkedHashMap dependencyMap, ArrayList result, String currentId) {
        if (visited.contains(currentId)) {
            throw new IllegalArgumentException("Circular dependency detected for " + currentId);
        }

        visited.add(currentId);
        Iterable dependencies = (Iterable)dependencyMap.get(currentId);

        // An id with no map entry falls back to p.m().
        if (dependencies == null) {
            dependencies = p.m();
        }

        for (Object dependency : dependencies) {
            topologicalVisit(visited, dependencyMap, result, (String)dependency);
        }

        result.add(currentId);
    }
}
