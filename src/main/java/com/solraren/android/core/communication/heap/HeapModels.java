/*
 * Groups heap-reporting types: a one-value state enum and an empty callback interface.
 */
package com.solraren.android.core.communication.heap;

public final class HeapModels {
    public enum State { INACTIVE }

    public interface ReportCallback {
    }

    private HeapModels() {}
}
