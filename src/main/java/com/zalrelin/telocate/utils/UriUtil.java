package com.zalrelin.telocate.utils;

import android.net.Uri;

import me.jzn.frw.http.utils.DnsUtil;

public class UriUtil {
    /**
     * Null when the uri has no host.
     */
    public static String getHostInUri(String uri){
        Uri u = Uri.parse(uri);
        return u.getHost();
    }

    /**
     * 如果uri的host是域名，则替换为IP并返回，否则返回null
     */
    public static String replaceDomainWithIp(String uri) {
        String host = UriUtil.getHostInUri(uri);
        if (DnsUtil.isDomainName(host)){
            String ip = DnsUtil.domainName2ip(host);
            if (ip != null){
                // String.replace swaps every occurrence of the host text, including any in the
                // path or query.
                return uri.replace(host, ip);
            }
        }
        return null;
    }
}
