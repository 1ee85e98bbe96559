/*
 * Finds the device's IPv4 address as a dotted string. On Wi-Fi it takes the address from
 * WifiManager. If that gives 0, or the network is not Wi-Fi, it walks the network interfaces
 * instead.
 */
package com.evterio.base.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The device's own IPv4 address.
 */
public class IPUtil {

    /**
     * On Wi-Fi the Wi-Fi address, otherwise the first non-loopback IPv4 address of the network
     * interfaces; null when there is none.
     */
    @SuppressWarnings("deprecation")
    public static String getIpAdress(Context context) {
        // Only an exact "WIFI" from NetUtils takes this path.
        if ("WIFI".equals(NetUtils.getNetworkType(context))) {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            int ip = wifi.getConnectionInfo().getIpAddress();
            // 0 means no address is assigned yet, so the interface scan below is tried.
            if (ip != 0) {
                return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
            }
        }
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // Guards against getNetworkInterfaces returning null.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Skips loopback and IPv6 addresses; the first match in enumeration order
                    // wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A socket error ends the scan, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }
}
