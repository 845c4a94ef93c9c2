/*
 * Produces JPEG thumbnails for videos and images and writes them under a thumbnail folder of the
 * video or image save path. The file-based methods derive a .jpg name from the source name, return
 * any file already at that path, or else create the folder, get a bitmap and pass it to
 * compressBitmap2File. That method writes the file, deletes it on failure and always recycles the
 * bitmap.
 */
package me.jzn.im.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.jzn.alib.ALib;
import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.core.utils.CommUtil;
import me.jzn.core.utils.FileUtil;
import me.jzn.framework.Frw;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoUtil {
    private static final Logger log = LoggerFactory.getLogger(VideoUtil.class);

    private static final int COMPRESSED_QUALITY = 70;
    private static final int COMPRESSED_FULL_QUALITY = 100;

    private static final int MAX_ORIGINAL_IMAGE_SIZE = 500;
    //缩略图压缩质量
    private static int THUMB_COMPRESSED_QUALITY = 30;
    //图片缩略
    private static int THUMB_COMPRESSED_SIZE = 240;
    //图片缩略
    private static int THUMB_COMPRESSED_MIN_SIZE = 100;

    /**
     * Grabs a frame of the given MediaStore kind and fits it to 96x96 for MICRO_KIND, or to
     * 512x384 for any other kind. It returns null when no frame could be taken.
     */
    public static Bitmap getVideoThumbnail(String filePath, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        if (bitmap != null) {
            int width = 512;
            int height = 384;
            if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
                width = 96;
                height = 96;
            }
            /***
             * 值=2 -OPTIONS_RECYCLE_INPUT 将Bitmap回收,
             *  true-回收掉原来的bitmap。
             */
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * 根据文件生成视频缩略图
     *
     * @param srcFile 源文件
     * @return 新生成的图片文件
     */
    public static final File getVideoThumbnail(File srcFile) {
        //缩略图压缩质量
        int compressedQuality = THUMB_COMPRESSED_QUALITY;
        String fileName = srcFile.getName();
        String suffix = FileUtil.getSuffix(fileName);
        // The suffix from FileUtil.getSuffix is replaced with jpg, so the thumbnail keeps the
        // source's base name; with no suffix, .jpg is appended.
        String thumbFileName = suffix != null ? fileName.replace(suffix, "jpg") : fileName + ".jpg";//压缩后的文件名

        File outFile = new File(ImUiPathUtil.getVideoSavePath(), "thumbnail/" + thumbFileName);
        // An existing file is taken as the cached thumbnail and is returned without being rebuilt.
        if (outFile.exists()) {
            return outFile;
        }
        outFile.getParentFile().mkdirs();
        // The MINI_KIND frame is written without resizing, at THUMB_COMPRESSED_QUALITY.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(srcFile.getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);

        compressBitmap2File(bitmap, outFile, Bitmap.CompressFormat.JPEG, compressedQuality);

        return outFile;
    }

    /***
     * 获取要压缩成的文件
     */
    public static final File getImageThumbnail(File srcFile) {
        String fileName = srcFile.getName();
        String suffix = FileUtil.getSuffix(fileName);
        String thumbFileName = suffix != null ? fileName.replace(suffix, "jpg") : fileName + ".jpg";//压缩后的文件名

        File dstFile = new File(ImUiPathUtil.getImageSavePath(), "thumbnail/" + thumbFileName);
        if (dstFile.exists()) {
            return dstFile;
        }

        dstFile.getParentFile().mkdirs();

        //解码图片尺寸
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the header is read, filling outWidth, outHeight and
        // outMimeType without allocating pixels.
        BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options);
        String mimeType = options.outMimeType != null ? options.outMimeType : "";
        // Example: a 200x150 source takes this branch, while an 800x600 one falls through and is
        // scaled with a width of 240.
        if (options.outWidth <= THUMB_COMPRESSED_SIZE && options.outHeight <= THUMB_COMPRESSED_SIZE) {
            //原图不大于缩略图的尺寸,不缩小尺寸;文件较小时直接使用原图作为缩略图
            boolean isAnyImage = CommUtil.eqAny(mimeType, new String[]{"image/webp", "image/gif"});
            // Small WebP or GIF files are re-encoded as one full-quality JPEG still.
            if (isAnyImage) {//webp格式暂时全按照gif来处理
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options1.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(srcFile.getAbsolutePath(), options1);
                compressBitmap2File(bitmap, dstFile, Bitmap.CompressFormat.JPEG, COMPRESSED_FULL_QUALITY);
                return dstFile;
            }
            long size = FileUtils.getFileSize(srcFile);
            // Example: a 200x150 file of 30 KB exceeds 20480 bytes and is recompressed at its
            // longer side, 200. At 10 KB, the source itself serves as the thumbnail.
            if (size > 20 * 1024) {
                compressLargeFile(srcFile, dstFile, options.outWidth > options.outHeight ? options.outWidth : options.outHeight);
                return dstFile;
            }
            return srcFile;
        }
        compressLargeFile(srcFile, dstFile, THUMB_COMPRESSED_SIZE);
        return dstFile;


    }

    /**
     * If ImuiBitmapUtil returns null, toFile is not written; an IOException is rethrown unchecked.
     */
    private static void compressLargeFile(File fromFile, File toFile, int width) {
        try {
            Bitmap bitmap = ImuiBitmapUtil.getThumbBitmap(ALib.app(), Uri.fromFile(fromFile), width, THUMB_COMPRESSED_MIN_SIZE);
            if (bitmap != null) {
                compressBitmap2File(bitmap, toFile, Bitmap.CompressFormat.JPEG, THUMB_COMPRESSED_QUALITY);
            }
        } catch (IOException e) {
            throw new UnableToRunHereException(e);
        }
    }

    /**
     * A failed compress or any thrown error deletes toFile, so no partial file stays behind. Debug
     * builds rethrow the error; release builds log it and return false. The bitmap is recycled in
     * every case, so callers must not touch it afterwards.
     */
    private final static boolean compressBitmap2File(Bitmap bitmap, File toFile, Bitmap.CompressFormat format, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(toFile);
            boolean success = bitmap.compress(format, quality, out);
            if (!success) {
                toFile.delete();
            }
            return success;
        } catch (Throwable e) {
            toFile.delete();
            if (Frw.isDebug()) {
                throw new UnableToRunHereException(e);
            } else {
                log.warn("保存缩略图出错", e);
            }
            return false;
        } finally {
            CommUtil.close(out);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

}
