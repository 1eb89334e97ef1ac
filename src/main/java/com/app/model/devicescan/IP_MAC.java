package com.app.model.devicescan;

import java.io.Serializable;

/**
 * A device found on the local network: its IP and MAC address, and its maker and name when known.
 */
public class IP_MAC implements Serializable {

    public String mIp;
    public String mMac;
    public String mManufacture;
    public String mDeviceName;

    public IP_MAC(String ip, String mac) {
        this.mIp = ip;
        this.mMac = mac;
    }
}
