package com.app.model.devicescan;

/**
 * The device scan of the LAN scan screen. That screen scans through WifiProbeManager, so this
 * manager starts nothing and stopScan has nothing to end.
 */
public class DeviceScanManager {

    public void stopScan() {
    }
}
