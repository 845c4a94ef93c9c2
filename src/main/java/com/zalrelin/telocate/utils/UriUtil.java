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
                // Only the first occurrence of the host text is swapped, so any copy in the
                // path or query stays as it is.
                int start = uri.indexOf(host);
                return uri.substring(0, start) + ip + uri.substring(start + host.length());
            }
        }
        return null;
    }
}
