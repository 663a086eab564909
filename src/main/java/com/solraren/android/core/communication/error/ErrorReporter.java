/*
 * Reports whether error reporting is enabled and due, accepts metadata, and takes in analysis
 * results or lists of error strings.
 */
package com.solraren.android.core.communication.error;

import com.solraren.android.core.communication.error.analysis.ErrorAnalysisResult;

import java.util.List;
import java.util.Map;

public interface ErrorReporter {
    boolean isEnabled();
    boolean shouldReport();
    void setMetadata(Map<String, String> metadata);
    void handleAnalysis(ErrorAnalysisResult errorAnalysisResult);
    void reportErrors(List<String> error);
}
