/*
 * RSA coder that holds a private key, taken from a KeyStore entry through KeyStoreUtil or passed
 * in directly. Besides the inherited encrypt and decrypt, sign makes a SHA256withRSA signature
 * that RsaPubKeyCoder.verify can check with the matching public key.
 */
package me.jzn.core.cipher.rsa;

import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

import me.jzn.core.cipher.BaseCipherCoder;
import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.core.utils.KeyStoreUtil;

public class RsaPrivKeyCoder extends BaseRsa{

    public RsaPrivKeyCoder(KeyStore keyStore, String alias, char[] password, BaseCipherCoder.CipherMode cipherMode) {
        // The private key for alias is loaded with the given password through KeyStoreUtil.
        super(KeyStoreUtil.getPrivKeyFromKeystore(keyStore, alias, password));
    }

    public RsaPrivKeyCoder(PrivateKey privKey) {
        super(privKey);
    }

    //签名
    public byte[] sign(byte[] bytes) {
        // Uses a new Signature each call, so no state is kept between calls. The cast holds
        // whenever the key came in through the PrivateKey constructor. Failures are rethrown as
        // UnableToRunHereException.
        try {
            Signature signer = Signature.getInstance(SIGN_ALG);
            signer.initSign((PrivateKey) key);
            signer.update(bytes);
            return signer.sign();
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            throw new UnableToRunHereException(e);
        }
    }
}
