/*
 * Immutable holder of settings that choose which parts of a failed API call may be collected. It
 * holds the allowed URLs and custom header names, plus flags for query parameters, request body,
 * response body and standard headers. Every field is a nullable Boolean or List, so null means
 * unset rather than false, and readers must handle three states.
 */
package com.solraren.android.core.communication.error.analysis;

import androidx.annotation.Nullable;

import java.util.List;

public final class ApiErrorConfiguration {
   @Nullable
   private final Boolean collectQueryParams;
   @Nullable
   private final Boolean collectRequestBody;
   @Nullable
   private final Boolean collectResponseBody;
   @Nullable
   private final Boolean collectStandardHeaders;
   @Nullable
   private final List<String> validCustomHeaders;
   @Nullable
   private final List<String> validUrls;

   /**
    * Argument order differs from field order: validUrls comes first and collectQueryParams last.
    * The lists are stored as the references passed in.
    */
   public ApiErrorConfiguration(@Nullable List<String> validUrls, @Nullable List<String> validCustomHeaders, @Nullable Boolean collectRequestBody, @Nullable Boolean collectResponseBody, @Nullable Boolean collectStandardHeaders, @Nullable Boolean collectQueryParams) {
      this.validUrls = validUrls;
      this.validCustomHeaders = validCustomHeaders;
      this.collectRequestBody = collectRequestBody;
      this.collectResponseBody = collectResponseBody;
      this.collectStandardHeaders = collectStandardHeaders;
      this.collectQueryParams = collectQueryParams;
   }

   @Nullable
   public final Boolean getCollectQueryParams() {
      return this.collectQueryParams;
   }

   @Nullable
   public final Boolean getCollectRequestBody() {
      return this.collectRequestBody;
   }

   @Nullable
   public final Boolean getCollectResponseBody() {
      return this.collectResponseBody;
   }

   @Nullable
   public final Boolean getCollectStandardHeaders() {
      return this.collectStandardHeaders;
   }

   @Nullable
   public final List<String> getValidCustomHeaders() {
      return this.validCustomHeaders;
   }

   @Nullable
   public final List<String> getValidUrls() {
      return this.validUrls;
   }
}
