/*
 * Common encrypt/decrypt front end: each public method asks the subclass's genCipher for a new
 * Cipher in the needed mode and uses it for that one operation or stream only. Every failure,
 * including checked ones, comes out as an unchecked ShouldNotRunHereException.
 */
package me.jzn.core.cipher;

import java.io.InputStream;
import java.io.OutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

import me.jzn.core.exceptions.ShouldNotRunHereException;

public abstract class BaseCipherCoder {

    /**
     * The block modes that subclasses check in genCipher.
     */
    public enum CipherMode {
        ECB, CBC
    }

    /**
     * Must return a Cipher already initialised for mode, which is Cipher.ENCRYPT_MODE or
     * Cipher.DECRYPT_MODE.
     */
    protected abstract Cipher genCipher(int mode);

    public final byte[] decrypt(byte[] cipherBytes) {
        try {
            // Also catches BadPaddingException, which a wrong key usually causes when decrypting
            // padded data.
            return genCipher(Cipher.DECRYPT_MODE).doFinal(cipherBytes);
        } catch (Exception e) {
            throw new ShouldNotRunHereException(e);
        }
    }

    public final byte[] encrypt(byte[] originBytes) {
        try {
            return genCipher(Cipher.ENCRYPT_MODE).doFinal(originBytes);
        } catch (Exception e) {
            throw new ShouldNotRunHereException(e);
        }
    }

    public final CipherOutputStream toOutputStream(OutputStream out) {
        try {
            // Bytes written to the returned stream reach out encrypted; the final padded block is
            // written only when that stream is closed.
            return new CipherOutputStream(out, genCipher(Cipher.ENCRYPT_MODE));
        } catch (Exception e) {
            throw new ShouldNotRunHereException(e);
        }
    }

    public final CipherInputStream fromInputStream(InputStream in) {
        try {
            return new CipherInputStream(in, genCipher(Cipher.DECRYPT_MODE));
        } catch (Exception e) {
            throw new ShouldNotRunHereException(e);
        }
    }
}
