/*
 * Stores preferences with keys turned into "a" plus a CRC32 hex digest and values encrypted by an
 * AES128Coder in CBC mode, then hex-encoded. The file name is hashed the same way; getName returns
 * the plain name and getHashName returns the stored one. The scalar setters all end in
 * set(String...), which hashes the key and encrypts the value. The scalar getters all read through
 * get(String), which hashes the key and decrypts the value, then decode the result further.
 */
package me.jzn.alib.pref;

import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import me.jzn.core.cipher.AES128Coder;
import me.jzn.core.cipher.BaseCipherCoder;
import me.jzn.core.utils.ByteUtil;
import me.jzn.core.utils.HashUtil;
import me.jzn.core.utils.StrUtil;

public class CipherPref extends Pref {
    private String mName;
    private AES128Coder mAes;

    /**
     * Hex of the CRC32 digest of the UTF-8 text, prefixed with "a"; every setter, getter and
     * remove applies it to the key.
     */
    protected static final String hash(String txt){
        return "a"+ByteUtil.toHex(HashUtil.hash(HashUtil.HashType.CRC32, StrUtil.bytesUtf8(txt)));
    }

    /**
     * @deprecated please use {@link #CipherPref(String, byte[])}
     */
    @Deprecated
    public CipherPref(String name) {
        super(hash(name));
        this.mName = name;
        // The super calls skip this class's hashing and encryption, so the key entry is read and
        // written as raw hex in the same file.
        String keyKey = hash("this_##_key");
        String keyHex = super.get(keyKey);
        if(keyHex!=null){
            byte[] key = ByteUtil.fromHex(keyHex);
            mAes = new AES128Coder(key, BaseCipherCoder.CipherMode.CBC);
        }else{
            // On first use a random 16-byte key is saved, so later instances with the same name
            // can decrypt the existing values.
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            super.set(new String[]{keyKey, ByteUtil.toHex(key)});
            mAes = new AES128Coder(key, BaseCipherCoder.CipherMode.CBC);
        }
    }
    /**
     * Values written under one key decrypt only with that same key, so callers must pass an
     * identical key every time.
     */
    public CipherPref(String name, byte[] key) {
        super(hash(name));
        this.mName = name;
        mAes = new AES128Coder(key, BaseCipherCoder.CipherMode.CBC);
    }

    protected byte[] decode(String value){
        byte[] data = ByteUtil.fromHex(value);
        return mAes.decrypt(data);
    }

    protected String encode(byte[] data){
        return ByteUtil.toHex(mAes.encrypt(data));
    }

    @Override
    public void set(String... ks) {
        String[] hexVs = new String[ks.length];
        // Takes key, value pairs in order; an odd count throws ArrayIndexOutOfBoundsException
        // before anything is written.
        for (int i = 0; i < ks.length; i+=2) {
            hexVs[i] = hash(ks[i]);
            hexVs[i+1] = encode(StrUtil.bytesUtf8(ks[i+1]));
        }
        super.set(hexVs);
    }

    // set(String...) hashes the key itself, matching the lookup done by get(String)
    @Override
    public void set(String key, boolean value) {
        set(key, encode(new byte[]{(byte) (value ? 1 : 0)}));
    }

    /**
     * The int bytes are encrypted here, and set(String...) then encrypts the resulting hex string
     * again; getInt undoes both layers.
     */
    @Override
    public void set(String key, int value) {
        set(key, encode(ByteUtil.from(value)));
    }

    /**
     * Stores the float's raw bits through the int path, which getFloat reverses with
     * intBitsToFloat.
     */
    @Override
    public void set(String key, float value) {
        set(key, Float.floatToIntBits(value));
    }

    @Override
    public void set(String key, long value) {
        set(key, encode(ByteUtil.from(value)));
    }

    @Override
    public void set(String key, Set<String> value) {
        // A null set is ignored and leaves any stored set in place.
        if(value==null)return;
        key = hash(key);
        final Set<String> hexValue = new HashSet<String>(value.size());
        for (String v : value) {
            // Each element is encrypted once, which matches the single decode per element in
            // getStringSet.
            hexValue.add(encode(StrUtil.bytesUtf8(v)));
        }
        super.set(key, hexValue);
    }

    @Override
    public Set<String> getStringSet(String key) {
        return getStringSet(key, null);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValue) {
        key = hash(key);
        Set<String> hexV = super.getStringSet(key, null);
        if(hexV==null) return defValue;
        final Set<String> rawV = new HashSet<String>(hexV.size());
        for (String v : hexV) {
            byte[] vBytes = decode(v);
            rawV.add(StrUtil.newUtf8(vBytes));
        }
        return rawV;
    }

    @Override
    public String get(String key) {
        return get(key, null);
    }

    @Override
    public String get(String key, String defValue) {
        key = hash(key);
        // A null default keeps defValue from ever reaching decode, so it is returned as given.
        String hexVal = super.get(key, null);
        String value = null;
        if(hexVal!=null){
            byte[] data = decode(hexVal);
            value = StrUtil.newUtf8(data);
        }
        return value!=null ? value : defValue;
    }

    @Override
    public Boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        // get removes the outer layer and leaves the inner hex, which decode turns into one byte:
        // 0 means false and anything else means true.
        String boolS = get(key);
        if(boolS!=null){
            byte[] d = decode(boolS);
            defValue = d[0]==0 ? false : true;
        }
        return defValue;
    }

    @Override
    public int getInt(String key) {
        return getInt(key, -1);
    }

    @Override
    public int getInt(String key, int defValue) {
        String data = get(key);
        if(data==null) return defValue;
        // The int is read from the first 4 decrypted bytes; getInt(key) falls back to -1.
        return ByteUtil.toInt(decode(data), 0,4);
    }

    @Override
    public long getLong(String key) {
        return getLong(key, -1);
    }

    @Override
    public long getLong(String key, long defValue) {
        String data = get(key);
        if(data==null) return defValue;
        return ByteUtil.toLong(decode(data), 0,8);
    }

    @Override
    public float getFloat(String key) {
        return getFloat(key,-1f);
    }

    @Override
    public float getFloat(String key, float defValue) {
        String data = get(key);
        if(data==null) return defValue;
        return Float.intBitsToFloat(ByteUtil.toInt(decode(data), 0,4));
    }

    @Override
    public void remove(String key) {
        // Hashes the key the same way the setters do, so the stored entry is found.
        super.remove(hash(key));
    }

    @Override
    public String getName() {
        return mName;
    }

    public String getHashName(){
        return super.getName();
    }
}
