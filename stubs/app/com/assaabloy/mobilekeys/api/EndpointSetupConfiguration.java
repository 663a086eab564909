// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
package com.assaabloy.mobilekeys.api;

public class EndpointSetupConfiguration {
  private EndpointSetupConfiguration() {}

  public static class Builder {
    public EndpointSetupConfiguration build() { return new EndpointSetupConfiguration(); }
  }
}
