/*
 * Encrypts and decrypts string parameters with AES in CBC mode, keyed by the MD5 of the app's
 * first signing certificate. The ciphertext travels as URL-safe Base64. The single coder is built
 * once, when the class loads, so both directions share one key. A string can therefore be
 * decrypted only by a build signed with the same certificate.
 */
package com.zalrelin.telocate.utils;

import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

import me.jzn.core.cipher.AES128Coder;
import me.jzn.core.cipher.BaseCipherCoder;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.utils.Base64Util;
import me.jzn.core.utils.CommUtil;
import me.jzn.core.utils.HashUtil;
import me.jzn.core.utils.KeyStoreUtil;
import me.jzn.core.utils.StrUtil;
import me.jzn.framework.utils.SysUtil;

public class ParamUtil {
    private final static AES128Coder coder = genAesCode(BaseCipherCoder.CipherMode.CBC);

    /**
     * UTF-8 bytes are encrypted and then Base64-encoded in the URL-safe alphabet, so the result
     * can sit inside a URL.
     */
    public final static String cypherParam(String plain) {
        byte[] bytesPlain = StrUtil.bytesUtf8(plain);
        byte[] bytesCipher = coder.encrypt(bytesPlain);
        return Base64Util.encodeUrl(bytesCipher, false);
    }

    /**
     * Reverses cypherParam: Base64-decode, decrypt, then read the bytes as UTF-8.
     */
    public final static String decypherParam(String b64Str) {
        byte[] bytesCipher = Base64Util.decodeUrl(b64Str);
        byte[] bytesPlain = coder.decrypt(bytesCipher);
        return StrUtil.newUtf8(bytesPlain);
    }

    // key is the MD5 of the APK signing certificate
    private static AES128Coder genAesCode(BaseCipherCoder.CipherMode cipherMode) {
        AES128Coder aes128Coder;
        ByteArrayInputStream inputStream = null;
        byte[] md5;
        try {
            Signature[] sigs = SysUtil.getApkSignCert();
            // Only the first signature is used. Its MD5 is 16 bytes, the key length AES-128 needs.
            Signature sign0 = sigs[0];
            byte[] originPrinple = sign0.toByteArray();
            inputStream = new ByteArrayInputStream(originPrinple);
            X509Certificate cert = KeyStoreUtil.loadX509Cert(inputStream);
            byte[] encoded = cert.getEncoded();
            md5 = HashUtil.md5(encoded);
            aes128Coder = new AES128Coder(md5, cipherMode);
        } catch (CertificateEncodingException e) {
            // The checked encoding exception is rethrown unchecked. Because this runs during
            // static initialisation, the caller sees ExceptionInInitializerError.
            throw new ShouldNotRunHereException(e);
        } finally {
            // The stream is closed whether or not loading succeeded.
            CommUtil.close(inputStream);
        }
        return aes128Coder;
    }
}
