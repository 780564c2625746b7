/*
 * Serializable holder for one scanned Wi-Fi access point, so it can travel in a Bundle to the
 * detail dialog.
 */
package com.calrelin.wirelessaccesspoints.model;

import java.io.Serializable;

public class AccessPoint implements Serializable {
    public String ssid;
    public String vendorName;
    public int level;
    public String channel;
    public String capabilities;
    public int signalLevel;
    public String frequency;
    public String macAddress;
    public String distance;

}
