/*
 * Hostname verifier that returns true for every hostname and session; the private constructor
 * leaves INSTANCE as the only object.
 */
package me.jzn.lib.http.keystore.trustall;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class TrustAllHostnameVerifier implements HostnameVerifier {
    public static final TrustAllHostnameVerifier INSTANCE=new TrustAllHostnameVerifier();
    private TrustAllHostnameVerifier(){}
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return true;
    }
}
