/*
 * Tells domain names from IP-style hosts and resolves names through NetUtil, caching each IP it
 * finds in a static map.
 */
package me.jzn.frw.http.utils;

import java.util.HashMap;
import java.util.Map;

import me.jzn.alib.utils.NetUtil;

public class DnsUtil {

    private static final Map<String, String> ARP_MAP = new HashMap<String, String>();

    public static boolean isDomainName(String url) {
        for (char c : url.substring(url.length() - 2, url.length()).toCharArray()) { //简单判断
            if (c >= '0' && c <= '9') return false;
        }
        return true;
    }

    public static String domainName2ip(String domainName) {
        String ip;
        if ((ip = ARP_MAP.get(domainName)) != null) {
            return ip;
        }
        // A null lookup is not cached, so it is tried again on the next call.
        if ((ip = NetUtil.getIpByDomainName(domainName)) != null) {
            ARP_MAP.put(domainName, ip);
            return ip;
        }
        return null;
    }
}
