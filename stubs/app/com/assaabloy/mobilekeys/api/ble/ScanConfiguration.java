// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
package com.assaabloy.mobilekeys.api.ble;

/**
 * In this stub the scan mode, RSSI sensitivity and trigger removal setters do nothing, and the
 * builder ignores its triggers, push burst and options, unlike the SDK.
 */
public class ScanConfiguration {
  private final RootOpeningTrigger rootOpeningTrigger;
  private final ReaderScanningParams readerScanningParams = new ReaderScanningParams();

  private ScanConfiguration() {
    rootOpeningTrigger = new RootOpeningTrigger();
  }

  public void setScanMode(ScanMode scanMode) {}

  public void setRssiSensitivity(RssiSensitivity rssiSensitivity) {}

  public RootOpeningTrigger getRootOpeningTrigger() { return rootOpeningTrigger; }

  public ReaderScanningParams getReaderScanningParams() { return readerScanningParams; }

  public static class RootOpeningTrigger {
    public void remove(OpeningTrigger trigger) {}
  }

  public static class ReaderScanningParams {
    private long scanTimeout;

    public void setScanTimeout(long scanTimeout) { this.scanTimeout = scanTimeout; }

    public long getScanTimeout() { return scanTimeout; }
  }

  public static class Builder {
    public Builder(OpeningTrigger[] triggers, int pushBurst) {}

    public Builder setBluetoothModeIfSupported(BluetoothMode mode) { return this; }

    public Builder setAllowBackgroundScanning(boolean allow) { return this; }

    public ScanConfiguration build() { return new ScanConfiguration(); }
  }
}
