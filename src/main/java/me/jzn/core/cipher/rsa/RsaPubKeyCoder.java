/*
 * RSA coder that holds a public key, looked up by alias in a KeyStore or passed in directly.
 * verify checks SHA256withRSA signatures made by RsaPrivKeyCoder.sign.
 */
package me.jzn.core.cipher.rsa;

import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

import me.jzn.core.utils.KeyStoreUtil;

public class RsaPubKeyCoder extends BaseRsa {

    public RsaPubKeyCoder(KeyStore keyStore, String alias) {
        super(KeyStoreUtil.getPubKeyFromKeystore(keyStore, alias));
    }

    public RsaPubKeyCoder(PublicKey pubKey) {
        super(pubKey);
    }

    //验证签名
    public boolean verify(byte[] bytes, byte[] signedBytes) {
        // Returns true only when signedBytes is a valid signature over bytes for this public key;
        // algorithm, key or signature-format errors give false instead of throwing.
        try {
            Signature signature = Signature.getInstance(SIGN_ALG);
            signature.initVerify((PublicKey) key);
            signature.update(bytes);
            return signature.verify(signedBytes);
        } catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException e) {
            return false;
        }
    }
}
