/*
 * Static helpers that read the device's network state from the Android WiFi and connectivity
 * services and the Java interface list, and turn it into display text. getNetworkInfo2, used by
 * NetConfigActivity, returns a three-slot array of status, labels and values, while getNetworkInfo
 * builds one block of text. getRouterIp turns the DHCP gateway into a URL, and the two command
 * helpers run a process and collect its standard output.
 */
package com.calrelin.wirelessaccesspoints;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class ProcessBlock {

    /**
     * Runs a fixed three-packet ping and ignores its arguments. It waits for exit, then joins all
     * output lines with no separator, returning one run-on string, or an empty one if the process
     * cannot start.
     */
    public static String ifconfig(String... strings) {
        String res = "";
        try {
            String cmd = "ping -c 3 google.com";
            Process process = Runtime.getRuntime().exec(cmd);

            try {
                process.waitFor();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String s;
                while ((s = reader.readLine()) != null) {
                    res += s; //<--- This contains the data read
                }
                reader.close();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Waits for the command to exit, then returns its output after the first line, each remaining
     * line ending in a newline: output "A\nB\nC" yields "B\nC\n". Any exception is printed and
     * whatever was collected is returned; the exit value is only printed.
     */
    public static String executeCommand(String command) {

        StringBuffer output = new StringBuffer();

        Process p;
        try {
            p = Runtime.getRuntime().exec(command);

            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            int exitVal = p.waitFor();
            String line;
            // The first line of output is skipped
            reader.readLine();
            while ((line = reader.readLine()) != null) {

                output.append(line + "\n");

            }
            System.out.println(exitVal);
            System.out.println(p.exitValue());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output.toString();

    }


    public static String getRouterIp(Context context) {

        String routerIp;

        routerIp = "http://"+Formatter.formatIpAddress(((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().gateway);

        return routerIp;

    }

    /**
     * Chooses the WiFi branch only on WiFi being switched on, not on the active network. Otherwise
     * it appends a "Mobile Network:" heading, IP and MAC for each non-loopback IPv4 address found,
     * repeating the heading when several match.
     */
    public static String getNetworkInfo(Context context) {
        String networkInfo = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();

            //WiFi Info
            networkInfo += "WiFi Network";
            networkInfo += "\n\nIP Details";
            networkInfo += "\n    IP:             " + Formatter.formatIpAddress(dhcpInfo.ipAddress);
            networkInfo += "\n    SN:             " + Formatter.formatIpAddress(dhcpInfo.netmask);
            networkInfo += "\n    GW:             " + Formatter.formatIpAddress(dhcpInfo.gateway);
            networkInfo += "\n    DNS1:           " + Formatter.formatIpAddress(dhcpInfo.dns1);
            networkInfo += "\n    DNS2:           " + Formatter.formatIpAddress(dhcpInfo.dns2);

            //DHCP Info
            networkInfo += "\n\nDHCP Details";
            networkInfo += "\n    DHCP Server:    " + Formatter.formatIpAddress(dhcpInfo.serverAddress);
            // Integer division truncates to whole hours: 86400 seconds shows 24Hr, 5400 shows 1Hr.
            networkInfo += "\n    Lease:          " + dhcpInfo.leaseDuration / 3600 + "Hr";

            //wireless Info
            networkInfo += "\n\nWireless Details";
            networkInfo += "\n    SSID:           " + wifiInfo.getSSID();
            networkInfo += "\n    BSSID:          " + wifiInfo.getBSSID();
            networkInfo += "\n    MAC:            " + wifiInfo.getMacAddress();
            networkInfo += "\n    Link Speed:     " + wifiInfo.getLinkSpeed() + "Mbps";
        } else {
            try {
                //Mobile Network
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                // Any exception in the scan, including one from byteArrayToMac, is swallowed, and
                // the text built so far is returned.
                for (NetworkInterface intf : interfaces) {
                    List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                    for (InetAddress addr : addrs) {
                        if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {

                            networkInfo += "Mobile Network:";

                            networkInfo += "\n\n    IP:             " + addr.getHostAddress();
                            networkInfo += "\n    MAC:            " + byteArrayToMac(intf.getHardwareAddress());
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        return networkInfo;
    }

    /**
     * Picks the branch by the active network's type rather than by WiFi being switched on. For
     * WiFi, line n of index 1 is the label for line n of index 2.
     */
    public static String[] getNetworkInfo2(Context context) {
        String[] networkInfo = new String[3];
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // With no active network, or one neither connected nor connecting, only index 0 is set
            // and indexes 1 and 2 stay null.
            if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
                networkInfo[0] = "No network connection!!!";
            } else {


                //check if the active network is WIFI
                WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    DhcpInfo dhcpInfo = wm.getDhcpInfo();
                    WifiInfo wifiInfo = wm.getConnectionInfo();

                    //WiFi Info
                    networkInfo[0] = "WiFi Network";

                    networkInfo[1] = "IP Details";
                    networkInfo[1] += "\n    IP:             ";
                    // Each label appended to index 1 is paired with one value line appended to
                    // index 2, and section breaks go into both, so adding or removing a field
                    // means changing both together.
                    networkInfo[2] = "\n" + Formatter.formatIpAddress(dhcpInfo.ipAddress);
                    networkInfo[1] += "\n    SN:             ";
                    networkInfo[2] += "\n" + Formatter.formatIpAddress(dhcpInfo.netmask);
                    networkInfo[1] += "\n    GW:             ";
                    networkInfo[2] += "\n" + Formatter.formatIpAddress(dhcpInfo.gateway);
                    networkInfo[1] += "\n    DNS1:           ";
                    networkInfo[2] += "\n" + Formatter.formatIpAddress(dhcpInfo.dns1);
                    networkInfo[1] += "\n    DNS2:           ";
                    networkInfo[2] += "\n" + Formatter.formatIpAddress(dhcpInfo.dns2);

                    //DHCP Info
                    networkInfo[1] += "\n\n";
                    networkInfo[1] += "DHCP Details";
                    networkInfo[2] += "\n\n";
                    networkInfo[1] += "\n    DHCP Server:    ";
                    networkInfo[2] += "\n" + Formatter.formatIpAddress(dhcpInfo.serverAddress);
                    networkInfo[1] += "\n    Lease:          ";
                    // Same whole-hour truncation as in getNetworkInfo.
                    networkInfo[2] += "\n" + dhcpInfo.leaseDuration / 3600 + "Hr";

                    //wireless Info
                    networkInfo[1] += "\n\n";
                    networkInfo[1] += "Wireless Details";
                    networkInfo[2] += "\n\n";
                    networkInfo[1] += "\n    SSID:           ";
                    networkInfo[2] += "\n" + wifiInfo.getSSID();
                    networkInfo[1] += "\n    BSSID:          ";
                    networkInfo[2] += "\n" + wifiInfo.getBSSID();
                    networkInfo[1] += "\n    MAC:            ";
                    networkInfo[2] += "\n" + wifiInfo.getMacAddress();
                    networkInfo[1] += "\n    Link Speed:     ";
                    networkInfo[2] += "\n" + wifiInfo.getLinkSpeed() + "Mbps";
                } else {
                    // Any active network other than WiFi lands here. If no non-loopback IPv4
                    // address is found, or the scan throws, all three slots stay null.
                    try {
                        //Mobile Network: the first non-loopback IPv4 address is reported
                        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                        for (NetworkInterface intf : interfaces) {
                            List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                            for (InetAddress addr : addrs) {
                                if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {

                                    networkInfo[0] = "Mobile Network";

                                    networkInfo[1] = "    IP:             ";
                                    networkInfo[2] = addr.getHostAddress();
                                    networkInfo[1] += "\n    MAC:            ";
                                    // The MAC shown here comes from the WiFi service's connection
                                    // info, not from the interface holding the address.
                                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                                    networkInfo[2] += "\n" + wifiInfo.getMacAddress();
                                    // Returns at the first match, so only one address is reported
                                    // even when several interfaces have one.
                                    return networkInfo;
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Exception e) {
            // A failure outside the inner scan, such as in a service lookup, sets only the status
            // label.
            networkInfo[0] = "Unknown error occurred!!!";

        }
        return networkInfo;
    }

    /**
     * Reports only whether WiFi is switched on, not whether it is connected.
     */
    public static boolean isWifiEnabled(Context context){
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled();
    }

    /**
     * Writes each byte as two uppercase hex digits joined by dashes; %X treats a byte as unsigned,
     * so {0x0A, (byte) 0xFF} gives "0A-FF", and an empty array gives an empty string.
     */
    private static String byteArrayToMac(byte[] mac) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            sb.append(String.format("%02X%s", mac[i], (i < mac.length - 1) ? "-" : ""));
        }
        return sb.toString();
    }
}
