/*
 * Callbacks for a LAN scan: found devices with a shared counter, progress steps, scanning state
 * and completion, plus errors through ErrorHandler.
 */
package com.welvazo.generalremotelib.frags.actualremote.smartremote.search.lanscan.inner;

import java.util.concurrent.atomic.AtomicInteger;

public interface DeviceListener extends ErrorHandler {
    public void reportResult(LanScanDevice device, AtomicInteger count);

    public void setScanning(boolean flag);

    public void reportProgress(int progress);

    public void onScanComplete();
}
