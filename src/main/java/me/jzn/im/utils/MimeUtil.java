/*
 * Maps files and file names to MIME types, and MIME types back to file suffixes. getImageMime asks
 * BitmapFactory for the type by decoding only the image bounds. If the file cannot be read as an
 * image, it falls back to the suffix table in getMimeBySuffix. getSuffixByMime roughly reverses
 * that table.
 */
package me.jzn.im.utils;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Locale;

import me.jzn.core.utils.CommUtil;
import me.jzn.core.utils.FileUtil;
import me.jzn.core.utils.StrUtil;

public class MimeUtil {

    public static final String getImageMime(File file) {
        // only decode the bounds to read the mime type
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding only the bounds fills outMimeType without allocating pixel memory.
        options.inJustDecodeBounds = true;
        // The returned bitmap is ignored; only the options object is read afterwards.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if(options.outMimeType!=null){
            return options.outMimeType;
        }
        return getMimeBySuffix(file.getName());
    }

    public static final String getMimeBySuffix(String localPath) {
        String suffix = FileUtil.getSuffix(localPath);
        // A missing suffix and any unknown suffix both give the generic binary type.
        if (suffix == null) {
            return "application/octet-stream";
        }
         // Lowercasing makes "JPG" and "jpg" match. The image branch then reuses the lowered
         // suffix, so "jpeg" gives "image/jpeg" and "png" gives "image/png".
         suffix = suffix.toLowerCase(Locale.ENGLISH);
        if ("txt".equals(suffix)) {
            return "text/plain";
        } else if (CommUtil.eqAny(suffix, "jpg", "jpeg", "gif", "png","webp")) {
            return "image/" + suffix;
        } else if ("amr".equals(suffix)) {
            return "audio/amr";
        } else if ("aac".equals(suffix)) {
            return "audio/x-aac";
        } else if("mp4".equals(suffix)){
            return "video/mp4";
        } else {
            return "application/octet-stream";
        }

    }
    public static final String getSuffixByMime(String mime){
        if(mime!=null){
            if(mime.equals("text/plain")){
                return "txt";
            }
            // The subtype comes from StrUtil.subString. "x-aac" is mapped to "aac", and any other
            // result, such as "png" or "mp4", is used as the suffix directly.
            String b = StrUtil.subString(mime, "/",null,false);
            if(b.equals("x-aac")){
                return "aac";
            }
            return b;
        }
        // A null MIME type gives a null suffix.
        return null;
    }
}
