/*
 * Builds TLS socket factories and trust managers for an HTTP client. One method creates a TLS
 * context with the platform's default key and trust managers, and another uses trust managers
 * given by the caller. getTrustSomeX509Manager turns a single X.509 certificate stream into a
 * trust manager that can be passed to that second method.
 */
package me.jzn.lib.http;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.core.utils.CommUtil;
import me.jzn.core.utils.KeyStoreUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * okhttp使用https这些工具类
 *
 */
public class HttpsHelper {
    private static final Logger log = LoggerFactory.getLogger(HttpsHelper.class);

    /**
     * Passing null for key managers, trust managers and random source makes SSLContext use the
     * platform defaults. On NoSuchAlgorithmException or KeyManagementException the error is only
     * logged and null is returned, so callers must check the result.
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
            socketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            log.error("sslsocketfactory error", e);
        }
        return socketFactory;
    }

    /**
     * Checks server certificates with the given trust managers instead of the defaults, and a null
     * array falls back to the platform default. As in the no-argument form, a failure is logged
     * and null is returned.
     */
    public static SSLSocketFactory getSSLSocketFactory(TrustManager... trustManagers) {
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, null);
            socketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            log.error("sslsocketfactory error", e);
        }
        return socketFactory;
    }

    /**
     * Reads exactly one certificate from the stream. Returns null if the factory yields no
     * X509TrustManager, wraps any failure in UnableToRunHereException and closes the stream in
     * every case.
     */
    public static X509TrustManager getTrustSomeX509Manager(InputStream x509IS) {
        try {
            Certificate[] certs = new Certificate[]{KeyStoreUtil.loadX509Cert(x509IS)};
            // Each certificate gets the alias "cert" plus its index, so the single certificate is
            // stored as "cert0".
            Map<String, Certificate> certMap = new HashMap<>(certs.length);
            for (int i = 0; i < certs.length; i++) {
                certMap.put("cert" + i, certs[i]);
            }
            KeyStore jks = KeyStoreUtil.loadCertsAsJKS(certMap);

            String algorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(algorithm);
            // Initialising the factory with this keystore makes the stored certificate the trust
            // anchor that server chains are checked against.
            trustManagerFactory.init(jks);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (null != trustManagers) {
                for (TrustManager trustManager : trustManagers) {
                    if (trustManager instanceof X509TrustManager) {
                        return (X509TrustManager) trustManager;
                    }
                }
            }

            return null;
        } catch (Exception e) {
            throw new UnableToRunHereException(e);
        } finally {
            CommUtil.close(x509IS);
        }
    }
}
