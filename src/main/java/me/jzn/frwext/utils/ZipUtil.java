/*
 * Compresses and expands whole byte arrays with gzip in memory, turning any IOException into the
 * unchecked UnableToRunHereException.
 */
package me.jzn.frwext.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.core.utils.CommUtil;

public class ZipUtil {
    public static byte[] zip(byte[] bytes) {
        ByteArrayOutputStream bosGzip = null;
        GZIPOutputStream gos = null;
        try {
            // The input length is only a starting capacity; the buffer grows if the output is
            // larger.
            bosGzip = new ByteArrayOutputStream(bytes.length);
            gos= new GZIPOutputStream(bosGzip);
            gos.write(bytes);
        } catch (IOException e) {
            throw new UnableToRunHereException("ZIP出错", e);
        } finally {
            CommUtil.close(gos, bosGzip);
        }
        // the gzip stream must be closed first so its trailer is written
        return bosGzip.toByteArray();
    }

    public static byte[] unzip(byte[] bytes) {
        GZIPInputStream gzin = null;
        ByteArrayOutputStream bos = null;
        try {
            // Input without a valid gzip header fails here with an IOException, rethrown
            // unchecked.
            gzin = new GZIPInputStream(new ByteArrayInputStream(bytes));
            bos = new ByteArrayOutputStream(bytes.length);
            byte[] tmp = new byte[4096];
            int len;
            // read gives -1 at the end of the data, which ends the loop; each pass copies at most
            // 4096 bytes.
            while ((len = gzin.read(tmp)) > 0) {
                bos.write(tmp, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            throw new UnableToRunHereException(e);
        } finally {
            CommUtil.close(gzin, bos);
        }
    }
}
