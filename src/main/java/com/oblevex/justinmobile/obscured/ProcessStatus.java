package com.oblevex.justinmobile.obscured;

/** The state of an unlock process with a lock: connected, in progress, and the lock's protocol info. */
public class ProcessStatus extends ConnectionContext {
    private boolean connected;
    private boolean inProgress;
    private BleParameters protocolInfo;

    public boolean getConnected() { return connected; }

    public void setConnected(boolean connected) { this.connected = connected; }

    public boolean getInProgress() { return inProgress; }

    public void setInProgress(boolean inProgress) { this.inProgress = inProgress; }

    public BleParameters getProtocolInfo() { return protocolInfo; }

    public void setProtocolInfo(BleParameters protocolInfo) { this.protocolInfo = protocolInfo; }
}
