/*
 * Creates TLS socket factories for HTTPS. One presents a client certificate from a PKCS#12
 * keystore for mutual authentication. The other delegates to HttpsHelper's default-context
 * factory. Key managers are built from the keystore with the platform's default key manager
 * algorithm.
 */
package me.jzn.lib.http;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.core.utils.CommUtil;
import me.jzn.core.utils.KeyStoreUtil;


import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快速生成ssl
 *
 */
public class HttpsQuickHelper {
    private static final Logger log = LoggerFactory.getLogger(HttpsQuickHelper.class);

    /**
     * 添加双向验证https ssl工厂
     */
    public static SSLSocketFactory getWithPkcs12SSLSocketFactory(InputStream pkcs12IS, char[] keyStorePass) {
        // The same password unlocks the keystore and recovers the private key, so both must match.
        // Trust managers are null, so the server is checked against the platform defaults.
        // Failures are wrapped in UnableToRunHereException and the stream is closed in every case.
        try {
            KeyStore keyStore = KeyStoreUtil.loadPkcs12(pkcs12IS, keyStorePass);

            KeyManager[] keyManagers = loadKeyManagers(keyStore, keyStorePass);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(keyManagers, null, null);
            return sc.getSocketFactory();
        } catch (Exception e) {
            throw new UnableToRunHereException(e);
        } finally {
            CommUtil.close(pkcs12IS);
        }
    }

    /**
     * 使用平台默认证书校验的ssl工厂
     */
    public static SSLSocketFactory getTrustAllSSLSocketFactory() {
        // Can return null when the TLS context cannot be built, since HttpsHelper only logs that
        // failure.
        return HttpsHelper.getSSLSocketFactory();
    }

    /**
     * Builds key managers over the keys in the keystore, and the checked exceptions come back as
     * unchecked ones.
     */
    private static KeyManager[] loadKeyManagers(KeyStore keyStore, char[] keyStorePass) {
        try {
            String algorithm = KeyManagerFactory.getDefaultAlgorithm();
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(algorithm);

            keyManagerFactory.init(keyStore, keyStorePass);
            return keyManagerFactory.getKeyManagers();
        } catch (UnrecoverableKeyException | KeyStoreException | NoSuchAlgorithmException e) {
            throw new UnableToRunHereException(e);
        }
    }
}
