package me.jzn.alib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

import me.jzn.alib.ALib;

/**
 * Network state and name lookup.
 */
public class NetUtil {

    /**
     * True when the device has a connected active network.
     */
    public static boolean isAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ALib.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The address the name resolves to, as text; null when it does not resolve. Blocks, so not for
     * the main thread.
     */
    public static String getIpByDomainName(String domainName) {
        try {
            return InetAddress.getByName(domainName).getHostAddress();
        } catch (UnknownHostException e) {
            return null;
        }
    }
}
