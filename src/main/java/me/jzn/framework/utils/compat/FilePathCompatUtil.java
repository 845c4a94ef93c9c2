package me.jzn.framework.utils.compat;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import me.jzn.alib.ALib;
import me.jzn.core.utils.CommUtil;

/**
 * Turns a Uri back into a file path.
 */
public class FilePathCompatUtil {

    /**
     * file: (or schemeless) uris give their path; content: uris give the media store's data
     * column. null when the uri names no local file.
     */
    public static File getFile(Uri uri) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new File(uri.getPath());
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = ALib.app().getContentResolver().query(uri,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    return path == null ? null : new File(path);
                }
            } catch (RuntimeException e) {
                return null;
            } finally {
                CommUtil.close(cursor);
            }
        }
        return null;
    }
}
