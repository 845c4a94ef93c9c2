/*
 * Converts between bytes and hex text and between big-endian byte runs and int or long values, and
 * can shrink a byte array to a fixed length.
 */
package me.jzn.core.utils;

/** 字节与数值的转换,以JAVA的大端模式为准 */
public class ByteUtil {
	/** 十六进制字符字典,用空间换高效 */
	private static final String HEX_CHARS = "0123456789abcdef";

	/** 字节转小写十六进制字符串,每个byte用2个字符表示 */
	public static String toHex(byte[] bytes) {
		StringBuffer sb = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// The unsigned shift and the mask pick the high nibble, and the next line picks the
			// low one, so byte 0xAB gives 'a' then 'b'.
			sb.append(HEX_CHARS.charAt((bytes[i] >>> 4) & 0x0f));
			sb.append(HEX_CHARS.charAt(bytes[i] & 0x0F));
		}
		return sb.toString();
	}

	/** 将字符串解析成一个个字节,结果字节数通常是字符串一半 */
	public static byte[] fromHex(String hex) {
		// Two characters make one byte; with an odd length the last character is ignored.
		byte[] bs = new byte[hex.length() / 2];

		for (int i = 0, j = 0; j < bs.length; j++) {
			bs[j] = (byte) ((Character.digit(hex.charAt(i++), 16) << 4) | (Character.digit(hex.charAt(i++), 16)));
		}
		return bs;
	}

	/** 将连续字节的大端模式表示正数,解析为有符号的整形
	 * @param from 起始字节位置
	 * @param len 需要取的字节数
	 */
	public static int toInt(byte[] bs, int from, int len) {
		//java採用大端模式
		int res=0;
		for(int i=from, end = from + len;i<end;i++)
			res |= (bs[i] & 0xff)<<((end-1-i)*8);

		return res;
	}

	/**
	 * 将连续字节的大端模式表示正数,解析为有符号的长整形
	 * @param from 起始字节位置
	 * @param len 需要取的字节数
	 */
	public static long toLong(byte[] bs, int from, int len) {
		//java採用大端模式
		long res=0;
		for(int i=from,end=from + len;i<end;i++)
			res |= ((long)(bs[i] & 0xff))<<((end-1-i)*8);

		return res;
	}

	/** 将整形转为4字节大端模式,高位是第一个字节 */
	public static byte[] from(int val) {
		byte[] res = new byte[4];
		for(int i=0;i<4;i++){
			res[i] = (byte)((val>>>(3-i)*8)&0xff);
		}
		return res;
	}

	/** 将长整形转为8字节大端模式,高位是第一个字节 */
	public static byte[] from(long val) {
		byte[] res = new byte[8];
		for(int i=0;i<8;i++){
			res[i] = (byte)((val>>>(7-i)*8)&0xff);
		}
		return res;
	}

	/** 切割高位字节,大端模式高位字节,索引靠前 */
	public static byte[] cutBytes(int len, byte[] bytes) {
		byte[] dst = new byte[len];
		if(bytes.length <= len){//字节数不够,不切割，末尾补0
			System.arraycopy(bytes, 0, dst, 0, bytes.length);
		} else {
			// Longer input is sampled every step bytes from the start; 10 bytes cut to 4 give step
			// 2 and take indices 0, 2, 4 and 6.
			int step = bytes.length / len;
			for (int i = 0; i < dst.length; i++) {
				dst[i] = bytes[i * step];
			}
		}
		return dst;
	}
}
