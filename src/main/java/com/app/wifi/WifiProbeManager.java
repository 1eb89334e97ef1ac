/*
 * Reads the kernel's ARP table line by line. Each entry whose fourth column is a well-formed
 * colon-separated MAC becomes an IP_MAC together with the IP from the first column. Every
 * startScan call starts a new thread named wifi-probe, and scans share no state.
 */
package com.app.wifi;

import com.app.model.devicescan.IP_MAC;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the devices of the local network that this phone knows of, from the system's ARP table
 * (/proc/net/arp): every complete entry gives an IP and a MAC address. The scan runs on a thread
 * of its own and reports its list there.
 */
public class WifiProbeManager {

    public interface MacListListener {
        void macList(List<IP_MAC> devices);
    }

    private static final String ARP_TABLE = "/proc/net/arp";
    private static final String NO_MAC = "00:00:00:00:00:00";

    public void startScan(final MacListListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The listener runs on the scan thread, so the caller has to post any UI work back
                // itself.
                listener.macList(readArpTable());
            }
        }, "wifi-probe").start();
    }

    /** IP address, HW type, flags, HW address, mask, device: one line per entry after the header. */
    static List<IP_MAC> readArpTable() {
        List<IP_MAC> devices = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(ARP_TABLE));
            // The first line is the column header; it is read only to skip it.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                // Lines with fewer than four whitespace-separated fields cannot hold a MAC and are
                // skipped.
                if (parts.length < 4) {
                    continue;
                }
                String mac = parts[3];
                if (mac.matches("([0-9a-fA-F]{2}:){5}[0-9a-fA-F]{2}") && !NO_MAC.equals(mac)) {
                    devices.add(new IP_MAC(parts[0], mac));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return devices;
    }
}
