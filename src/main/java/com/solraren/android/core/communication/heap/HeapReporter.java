/*
 * Exposes activity and readiness flags and the previous and latest HeapModels states. Its report
 * call takes a name, a timestamp, attributes, a registration flag and a ReportCallback.
 */
package com.solraren.android.core.communication.heap;

import java.util.Map;

public interface HeapReporter {
    boolean isActive();
    boolean isReady();
    HeapModels.State getPreviousState();
    HeapModels.State getLatestState();
    void report(String name, long timestamp, Map<String, String> attributes, boolean isRegistered, HeapModels.ReportCallback callback);

}
