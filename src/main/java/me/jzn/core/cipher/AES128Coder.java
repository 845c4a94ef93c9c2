/*
 * AES-128 coder for BaseCipherCoder. The constructor brings any key to exactly 16 bytes, and
 * genCipher builds a new AES cipher with PKCS5 padding in ECB or CBC mode for every encrypt,
 * decrypt or stream call. The deprecated shared instance instead derives its key from a fixed
 * SHA1PRNG seed, so it gets the same key on every run.
 */
package me.jzn.core.cipher;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.exceptions.UnableToRunHereException;

public class AES128Coder extends BaseCipherCoder {

    private static final String KEY_TYPE = "AES";

    private static final String AES_ECB = "AES/ECB/PKCS5Padding";
    private static final String AES_CBC = "AES/CBC/PKCS5Padding";
    /**
     * Both are set once in a constructor and read by genCipher on every call.
     */
    private Key key;
    private CipherMode cipherMode;

    /**
     * Null until the first getDefault call, which creates it.
     */
    private static AES128Coder defaultInstance;

    private AES128Coder() {
        key = getDefaultKey();
        cipherMode = CipherMode.ECB;
    }

    public AES128Coder(byte[] newKey) {
        this(newKey, CipherMode.ECB);
    }

    /**
     * @param newKey    任意长度的数据，超过16字节时只取前16字节
     * @param cipherMode 加密模式
     */
    public AES128Coder(byte[] newKey, CipherMode cipherMode) {
        // A null key throws NullPointerException here. For example, a 10-byte key is copied into a
        // 16-byte array whose last 6 bytes stay 0.
        if (newKey.length < 16) {//如果小于16个字节，则不足16个字节补0，这会导致很多随机密码潜在重复
            byte[] newKeyNew = new byte[16];
            System.arraycopy(newKey, 0, newKeyNew, 0, newKey.length);
            newKey = newKeyNew;
        } else if (newKey.length >= 16) {//如果大于16个字节，则截取前16个字节；aes128也只支持16字节的密码
            newKey = Arrays.copyOf(newKey, 16);
        }
        key = new SecretKeySpec(newKey, KEY_TYPE);
        this.cipherMode = cipherMode;
    }

    @Deprecated
    public static AES128Coder getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new AES128Coder();
        }
        return defaultInstance;
    }

    /**
     * KeyGenerator draws the key bytes from the seeded random source, and the provider's default
     * AES key size sets the length. A missing algorithm becomes UnableToRunHereException.
     */
    private Key getDefaultKey() {
        byte[] result;
        try {
            byte[] seed = {'K', 'E', 'Y', '_', 'S', 'E', 'E', 'D'};
            // 固定种子的SHA1PRNG，每次生成相同的密钥
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
            random.setSeed(seed);
            KeyGenerator kGen = KeyGenerator.getInstance(KEY_TYPE);
            kGen.init(random);
            SecretKey secretKey = kGen.generateKey();
            result = secretKey.getEncoded();//这个result是以字节为单位的
        } catch (NoSuchAlgorithmException e) {
            throw new UnableToRunHereException(e);
        }
        return new SecretKeySpec(result, KEY_TYPE);
    }

    @Override
    protected Cipher genCipher(int opMode) {
        try {
            Cipher cipher;
            // The IV is rebuilt the same way on every call and is never stored with the
            // ciphertext, so decrypt can recreate it.
            if (cipherMode == CipherMode.CBC) {//CBC模式的话，需要提供初始向量，这里使用全0向量
                cipher = Cipher.getInstance(AES_CBC);
                // CBC模式需要生成一个16 bytes的initialization vector
                byte[] iv = new byte[16];
                IvParameterSpec params = new IvParameterSpec(iv);
                cipher.init(opMode, key, params);
            } else if (cipherMode == CipherMode.ECB) {
                cipher = Cipher.getInstance(AES_ECB);
                cipher.init(opMode, key);
            } else {
                // Reached only when cipherMode is null.
                throw new IllegalArgumentException("unkown mode:" + cipherMode);
            }
            return cipher;
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new ShouldNotRunHereException(e);
        }
    }
}
