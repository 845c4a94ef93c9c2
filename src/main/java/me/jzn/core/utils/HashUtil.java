/*
 * Computes message digests, HMACs and CRC32 checksums, keyed by HashType, which maps each kind to
 * its JCA algorithm name. MessageDigest and Mac instances are created lazily, one per type, and
 * cached in concurrent maps shared by all callers. Each use therefore locks the cached instance
 * for its whole update-and-finish sequence. CRC32 bypasses these maps and uses a single checksum
 * object guarded by the class lock.
 */
package me.jzn.core.utils;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import me.jzn.core.exceptions.UnableToRunHereException;

public class HashUtil {
	
	public static enum HashType {
		CRC32("CRC32"),
		MD5("MD5"), 
		SHA1("SHA-1"), 
		SHA256("SHA-256"), 
		SHA512("SHA-512");

		private String algName;

		private HashType(String algName) {
			this.algName = algName;
		}

		public String getAlgName() {
			return algName;
		}

		public String getHmacAlgName() {
			if(this == CRC32) {
				throw new UnsupportedOperationException("CRC32不支持Hmac");
			}
			
			// The dash is removed and "Hmac" is prefixed: SHA-256 becomes HmacSHA256, and MD5
			// becomes HmacMD5.
			return "Hmac" + algName.replace("-", "");
		}

	}

	private static Map<HashType, MessageDigest> digests = new ConcurrentHashMap<>();
	private static Map<HashType, Mac> macs = new ConcurrentHashMap<>();

	public static byte[] hmac(HashType hashType, byte[] data, byte[] key) {
		Mac mac = macs.get(hashType);
		// Two threads can both miss here and create an instance. The later put wins, and each call
		// then locks whichever instance it holds.
		if (mac == null) {
			try {
				mac = Mac.getInstance(hashType.getHmacAlgName());
				macs.put(hashType, mac);
			} catch (NoSuchAlgorithmException e) {
				throw new UnableToRunHereException(e);
			}
		} 
		
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(key, hashType.getHmacAlgName());
			// init with this caller's key and doFinal must run under one lock, because another
			// thread could re-key the shared Mac between them.
			synchronized (mac) {
				mac.init(secretKeySpec);
				return mac.doFinal(data);
			}
		} catch (InvalidKeyException e) {
			throw new UnableToRunHereException(e);
		}
		

	}
	
	private static CRC32 crc32;
	public static final synchronized long crc32(byte[] data) {
		if(crc32 == null) {
			crc32 = new CRC32();
		}
		crc32.reset();
		crc32.update(data);
		return crc32.getValue();
	}
	
	public static byte[] hash(HashType type, byte[] data) {
		if(type == HashType.CRC32) {
			// The long checksum is narrowed to its low 32 bits before ByteUtil.from turns it into
			// bytes.
			return ByteUtil.from((int)crc32(data));
		}
		
		MessageDigest md = digests.get(type);
		if (md == null) {
			try {
				md = MessageDigest.getInstance(type.getAlgName());
				digests.put(type, md);
			} catch (NoSuchAlgorithmException e) {
				throw new UnableToRunHereException(e);
			}
		}

		synchronized (md) {
			md.update(data);
			return md.digest();
		}
	}
	
	public static String hashToHex(HashType type, byte[] data) {
		return ByteUtil.toHex(hash(type, data));
	}

	public static byte[] md5(byte[] data) {
		return hash(HashType.MD5, data);
	}

	public static byte[] md5Half(byte[] data) {
		byte[] md5Full = hash(HashType.MD5, data);
		// This keeps the middle 8 bytes, indices 4 to 11, of the 16-byte MD5 digest.
		return Arrays.copyOfRange(md5Full, 4, 12);
	}

	public static String md5ToHex(byte[] data) {
		return ByteUtil.toHex(md5(data));
	}
}
