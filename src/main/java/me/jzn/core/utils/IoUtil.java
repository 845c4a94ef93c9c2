/*
 * Drains an input stream into an output stream, or into a byte array, through a 4096-byte buffer,
 * wrapping IOException in UnableToRunHereException. Both methods close the streams they are given.
 */
package me.jzn.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.jzn.core.exceptions.UnableToRunHereException;

public class IoUtil {
	public static byte[] readAll(InputStream in) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
		
		try {
			writeAll(in, bos);
			return bos.toByteArray();
		} finally {
			CommUtil.close(bos, in);
		}
	}
	
	public static void writeAll(InputStream in, OutputStream out) {
		try {
			int n;
			byte[] buffer = new byte[4096];
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			throw new UnableToRunHereException(e);
		} finally {
			// out is closed here too, so a caller cannot keep writing to it after this returns.
			CommUtil.close(in, out);
		}

	}
}
