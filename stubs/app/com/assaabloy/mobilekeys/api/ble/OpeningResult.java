// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
package com.assaabloy.mobilekeys.api.ble;

public class OpeningResult {
  private final OpeningStatus openingStatus;
  private final byte[] statusPayload;

  public OpeningResult(OpeningStatus openingStatus, byte[] statusPayload) {
    this.openingStatus = openingStatus;
    this.statusPayload = statusPayload;
  }

  public OpeningStatus getOpeningStatus() { return openingStatus; }

  public byte[] getStatusPayload() { return statusPayload.clone(); }
}
