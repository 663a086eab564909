package com.solraren.android.core.communication.heap;

public final class HeapModels {
    public enum State { INACTIVE, ACTIVE }

    public interface ReportCallback {
        void onReported(boolean success);
    }

    private HeapModels() {}
}
