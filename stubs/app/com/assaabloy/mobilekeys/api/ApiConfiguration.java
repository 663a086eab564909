// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
package com.assaabloy.mobilekeys.api;

public class ApiConfiguration {
  private ApiConfiguration() {}

  public static class Builder {
    public Builder setApplicationId(String applicationId) { return this; }

    public Builder setApplicationDescription(String description) { return this; }

    public ApiConfiguration build() { return new ApiConfiguration(); }
  }
}
