/*
 * Thin wrappers over Android's Base64 that encode and decode without line breaks, in the standard
 * or URL-safe alphabet, with padding optional.
 */
package me.jzn.core.utils;

import android.util.Base64;

/**
 * BASE64编解码,不分行
 * 适用于小文件或字符串加解密
 */
public class Base64Util {
	
	/** 是否补尾 */
	public static String encode(byte[] src, boolean padding) {
		// NO_WRAP drops line breaks; adding NO_PADDING also leaves off the trailing '=' signs.
		return Base64.encodeToString(src, padding ? Base64.NO_WRAP : (Base64.NO_WRAP | Base64.NO_PADDING));
	}

	public static byte[] decode(String src) {
		return Base64.decode(src, Base64.NO_WRAP);
	}
	
	/** @see java.util.Base64#getMimeEncoder() */
	@Deprecated
	public static final String encodeMime(byte[] src){
		// DEFAULT flags break the output into lines, unlike the other methods here.
		return Base64.encodeToString(src, Base64.DEFAULT);
	}
	
	/** @see java.util.Base64#getMimeDecoder() */
	@Deprecated
	public static byte[] decodeMime(String src) {
		return Base64.decode(src, Base64.DEFAULT);
	}
	
	public static String encodeUrl(byte[] src, boolean padding) {
		return Base64.encodeToString(src, padding ? (Base64.URL_SAFE | Base64.NO_WRAP) : (Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
	}
	
	public static byte[] decodeUrl(String src) {
		return Base64.decode(src, Base64.URL_SAFE | Base64.NO_WRAP); 
	}
}
