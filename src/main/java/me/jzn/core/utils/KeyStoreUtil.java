/*
 * Loads key stores and X.509 certificates, and pulls keys out of a loaded KeyStore. Loading JKS or
 * PKCS12 from a stream, or building an in-memory JKS from alias-to-certificate pairs, wraps
 * checked exceptions in UnableToRunHereException. The key lookups wrap theirs in
 * ShouldNotRunHereException instead. A store is loaded first, and keys are then read from it by
 * alias.
 */
package me.jzn.core.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.exceptions.UnableToRunHereException;

public class KeyStoreUtil {
	
	private static final String KS_JKS = "JKS";
	private static final String KS_PKCS12 = "PKCS12";
	private static final String CERT_X509 = "X.509";


	public static final KeyStore loadJKS(InputStream ksIn, char[] ksPwd) {
		try {
			KeyStore ks = KeyStore.getInstance(KS_JKS);
			// The stream is left open, so the caller must close it; per KeyStore.load, a null
			// stream yields an empty store.
			ks.load(ksIn, ksPwd);
			return ks;
		} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException
				| IOException e) {
			throw new UnableToRunHereException(e);
		}
	}
	
	public static final KeyStore loadPkcs12(InputStream ksIn, char[] ksPwd) {
		try {
			KeyStore ks = KeyStore.getInstance(KS_PKCS12);
			ks.load(ksIn, ksPwd);
			return ks;
		} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException
				| IOException e) {
			throw new UnableToRunHereException(e);
		}
	}

	public static KeyStore loadCertsAsJKS(Map<String, Certificate> certs) {
		try {
			KeyStore ks = KeyStore.getInstance(KS_JKS);
			// load(null) initialises an empty store, and entries cannot be set until a store has
			// been loaded.
			ks.load(null);
			for (Map.Entry<String, Certificate> entry : certs.entrySet()) {
				// Each map key becomes the alias of a trusted-certificate entry.
				ks.setCertificateEntry(entry.getKey(), entry.getValue());
			}

			return ks;
		} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException
				| IOException e) {
			throw new UnableToRunHereException(e);
		}

	}

	public static final X509Certificate loadX509Cert(InputStream certIn) {
		try {
			// Only the first certificate in the stream is parsed. The stream is closed in finally
			// whether parsing succeeds or throws.
			return (X509Certificate) CertificateFactory.getInstance(CERT_X509).generateCertificate(certIn);
		} catch (CertificateException e) {
			throw new UnableToRunHereException(e);
		} finally {
			CommUtil.close(certIn);
		}
	}

	public static final PublicKey getPubKeyFromKeystore(KeyStore ks, String keyAlias) {
		try {
			return ks.getCertificate(keyAlias).getPublicKey();
		} catch (KeyStoreException e) {
			throw new ShouldNotRunHereException(e);
		}
	}

	public static final PrivateKey getPrivKeyFromKeystore(KeyStore ks, String keyAlias, char[] ksPwd) {
		try {
			// ksPwd is used as the key's recovery password. Per KeyStore.getKey, an unknown alias
			// returns null, which passes the cast and is returned.
			return (PrivateKey) ks.getKey(keyAlias, ksPwd);
		} catch (KeyStoreException | UnrecoverableKeyException | NoSuchAlgorithmException e) {
			throw new ShouldNotRunHereException(e);
		}
	}

}
