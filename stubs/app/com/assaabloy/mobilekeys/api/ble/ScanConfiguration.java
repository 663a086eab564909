// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
package com.assaabloy.mobilekeys.api.ble;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScanConfiguration {
  private final RootOpeningTrigger rootOpeningTrigger;
  private final ReaderScanningParams readerScanningParams = new ReaderScanningParams();

  private ScanConfiguration(OpeningTrigger[] triggers) {
    rootOpeningTrigger = new RootOpeningTrigger(Arrays.asList(triggers));
  }

  public void setScanMode(ScanMode scanMode) {}

  public void setRssiSensitivity(RssiSensitivity rssiSensitivity) {}

  public RootOpeningTrigger getRootOpeningTrigger() { return rootOpeningTrigger; }

  public ReaderScanningParams getReaderScanningParams() { return readerScanningParams; }

  public static class RootOpeningTrigger {
    private final List<OpeningTrigger> triggers;

    RootOpeningTrigger(List<OpeningTrigger> triggers) { this.triggers = new ArrayList<>(triggers); }

    public void remove(OpeningTrigger trigger) { triggers.remove(trigger); }
  }

  public static class ReaderScanningParams {
    private long scanTimeout;

    public void setScanTimeout(long scanTimeout) { this.scanTimeout = scanTimeout; }
  }

  public static class Builder {
    private final OpeningTrigger[] triggers;

    public Builder(OpeningTrigger[] triggers, int pushBurst) { this.triggers = triggers; }

    public Builder setBluetoothModeIfSupported(BluetoothMode mode) { return this; }

    public Builder setAllowBackgroundScanning(boolean allow) { return this; }

    public ScanConfiguration build() { return new ScanConfiguration(triggers); }
  }
}
