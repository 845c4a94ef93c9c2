/*
 * RSA base coder for BaseCipherCoder that uses PKCS1 padding. Its cipher mode starts as ECB, and
 * asking for CBC throws. The public-key and private-key subclasses supply the key and add
 * SHA256withRSA verify and sign.
 */
package me.jzn.core.cipher.rsa;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import me.jzn.core.cipher.BaseCipherCoder;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.exceptions.UnableToRunHereException;

abstract class BaseRsa extends BaseCipherCoder {

    /**
     * RSA with PKCS1 padding handles one block per doFinal; for a 2048-bit key that is at most 256
     * - 11 = 245 plaintext bytes.
     */
    private static final String RSA_ECB = "RSA/ECB/PKCS1Padding";

    protected static final String SIGN_ALG = "SHA256withRSA";

    protected Key key;

    /**
     * Set to ECB by the constructor; it is protected, so a subclass can change it.
     */
    protected CipherMode cipherMode;

    public BaseRsa(Key key) {
        this.key = key;
        cipherMode = CipherMode.ECB;
    }

    @Override
    protected final Cipher genCipher(int mode) {
        try {
            Cipher cipher;
            if (cipherMode == CipherMode.CBC) {
                // RSA does not support CBC for now.
                throw new UnableToRunHereException("RSA暂时不支持CBC");
            } else if (cipherMode == CipherMode.ECB) {
                cipher = Cipher.getInstance(RSA_ECB);
                cipher.init(mode, key);
            } else {
                throw new IllegalArgumentException("unkown mode:" + cipherMode);
            }
            cipher.init(mode, key);
            return cipher;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            throw new ShouldNotRunHereException(e);
        }
    }
}
