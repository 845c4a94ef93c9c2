/*
 * String helpers for charset conversion, URL encoding, substring extraction, trimming, prefix and
 * suffix tests, and character classification. The fixed UTF-8 and ISO-8859-1 charsets are resolved
 * once into constants. The variants that take a charset name look it up on every call, and URL
 * coding wraps UnsupportedEncodingException in UnableToRunHereException.
 */
package me.jzn.core.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import me.jzn.core.exceptions.UnableToRunHereException;

public final class StrUtil {
	public static final String UTF8 = "UTF-8";
	/**
	 * This constant names ISO-8859-1, a single-byte charset in which each char from 0 to 255 maps
	 * to exactly one byte.
	 */
	public static final String ASCII = "ISO-8859-1";
	public static final Charset CS_UTF8 = Charset.forName(UTF8);
	public static final Charset CS_ASCII = Charset.forName(ASCII);
	/**
	 * The ideographic full-width space, U+3000.
	 */
	public static final char SPACE_ZH = '　';

	public static byte[] bytesUtf8(String s) {
		return s.getBytes(CS_UTF8);
	}

	public static byte[] bytesAscii(String s) {
		return s.getBytes(CS_ASCII);
	}

	public static String newUtf8(byte[] bytes) {
		return new String(bytes, CS_UTF8);
	}

	public static String newAscii(byte[] bytes) {
		return new String(bytes, CS_ASCII);
	}

	public static byte[] getBytes(String s, String charset) {
		return s.getBytes(Charset.forName(charset));
	}

	public static byte[] getBytes(String s, Charset charset) {
		return s.getBytes(charset);
	}

	public static String newString(byte[] bytes, Charset charset) {
		return new String(bytes, charset);
	}

	public static String urlEncUtf8(String s) {
		return urlEnc(s, UTF8);
	}

	public static String urlDecUtf8(String s) {
		return urlDec(s, UTF8);
	}

	public static String urlEnc(String s, String charset) {
		try {
			// URLEncoder produces form encoding, so a space becomes "+" rather than "%20".
			return URLEncoder.encode(s, charset);
		} catch (UnsupportedEncodingException e) {
			throw new UnableToRunHereException(e);
		}
	}

	public static String urlDec(String s, String charset) {
		try {
			return URLDecoder.decode(s, charset);
		} catch (UnsupportedEncodingException e) {
			throw new UnableToRunHereException(e);
		}

	}

	public static String lowFirstChar(String headStr) {
		return headStr.length() > 0 ? headStr.substring(0, 1).toLowerCase() + headStr.substring(1) : headStr;
	}

	public static String subString(String s, String frStr, String toStr, boolean inclBoth) {
		int fr = 0, to = s.length();
		if (frStr != null) {
			fr = s.indexOf(frStr);
			// With inclBoth false, fr moves past frStr, so the result starts after it. toStr is
			// always excluded. For example, "a[b]c" with "[" and "]" gives "[b" when inclBoth is
			// true and "b" when it is false.
			if (!inclBoth) {
				fr += frStr.length();
			}
		}

		if (toStr != null) {
			// The search for toStr starts at fr, so an earlier occurrence of toStr is skipped.
			to = s.indexOf(toStr, fr);
		}

		return s.substring(fr, to);
	}

	public static String subString(String s, int fr, int to) {
		int len = s.length();
		// A negative index counts back from the end: subString("hello", 1, -1) sets to to 4 and
		// gives "ell".
		if (fr < 0) {
			fr += len;
		}
		if (to < 0) {
			to += len;
		}
		return s.substring(fr, to);
	}

	public static String trim(CharSequence str) {
		if (str != null) {
			// The result is null for null, empty or all-whitespace input, and otherwise the
			// trimmed text. String.trim strips only chars at or below U+0020.
			str = str.toString().trim();
			if (str.length() > 0)
				return str.toString();
		}
		return null;
	}

	public static boolean endsWithAny(String target, String... postfix) {
		for (String p : postfix) {
			if (target.endsWith(p)) {
				return true;
			}
		}

		return false;
	}

	public static boolean startsWithAny(String target, String... prefix) {
		for (String p : prefix) {
			if (target.startsWith(p)) {
				return true;
			}
		}

		return false;
	}
	
	public static boolean isWhite(char c) {
		// isSpaceChar adds Unicode space separators that isWhitespace rejects, such as the
		// no-break space U+00A0.
		return Character.isWhitespace(c) || Character.isSpaceChar(c);
	}
	
	public static boolean isChinese(char c) {
		// Only the CJK Unified Ideographs range U+4E00 to U+9FA5 counts, so extension blocks and
		// CJK punctuation return false.
		return c >= 0x4E00 && c <= 0x9FA5;
	}

	public static boolean isEnOrDigit(char c) {
		// Only ASCII letters and digits match; accented or full-width letters return false.
		return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

}
