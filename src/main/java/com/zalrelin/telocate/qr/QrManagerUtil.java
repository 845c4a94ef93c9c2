/*
 * Builds, parses and saves the app's QR codes. Generation formats an inner URI with a custom
 * scheme, encrypts it with AES and Base64-url encodes it. The result is appended as the key
 * parameter of the download page link. Bitmaps are rendered inside Rx Singles tied to a lifecycle
 * owner. Parsing accepts either a bare inner URI or an outer link whose key decrypts to one, and
 * classifies it as group info, user info or other. Bitmaps can also be written as PNG files to the
 * cache or public pictures directory.
 */
package com.zalrelin.telocate.qr;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.util.PathRuleUtil;
import com.zalrelin.telocate.pojo.enums.QRCodeResult;
import com.zalrelin.telocate.pojo.enums.QRCodeType;
import com.zalrelin.telocate.pojo.enums.QRGroupInfo;
import com.zalrelin.telocate.pojo.enums.QRUserInfo;

import io.reactivex.Single;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import me.jzn.alib.utils.AndrPathUtil;
import me.jzn.core.cipher.AES128Coder;
import me.jzn.core.utils.Base64Util;
import me.jzn.core.utils.CommUtil;
import me.jzn.core.utils.StrUtil;
import me.jzn.framework.utils.RxUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QrManagerUtil {
    private static final Logger log = LoggerFactory.getLogger(QrManagerUtil.class);

    //二维码内容使用的scheme
    private static final String QR_SCHEME = "tyoushi";

    //二维码加密传输
    private static final String encriptQr(String qrIn){
        // Encryption and decryption both take the key from the UTF-8 bytes of the configured
        // download page. A code therefore only parses while that setting matches the one it was
        // made with.
        AES128Coder coder = new AES128Coder(StrUtil.bytesUtf8(GlobalDi.conf().downloadPage));
        byte[] encrypt = coder.encrypt(StrUtil.bytesUtf8(qrIn));
        // URL-variant Base64 is used because the cipher text travels in the key query parameter;
        // decriptQr reverses it with decodeUrl.
        return Base64Util.encodeUrl(encrypt, false);
    }

    private static final String decriptQr(String qrCipher){
        AES128Coder coder = new AES128Coder(StrUtil.bytesUtf8(GlobalDi.conf().downloadPage));
        return StrUtil.newUtf8(coder.decrypt(Base64Util.decodeUrl(qrCipher)));
    }

    /**
     * 生成群聊二维码url内容
     */
    public static String generateGroupQRCodeContent(String groupId, String sharedUserid) {
        String urlFmt = QRCodeConstant.GROUP_QR_FMT;//加密群ID和用户ID
        String cipher = encriptQr(String.format(urlFmt, QR_SCHEME, groupId, sharedUserid));
        return String.format(QRCodeConstant.QR_WHOLE_FMT, GlobalDi.conf().downloadPage, cipher);
    }

    /**
     * 生成用户二维码url内容
     */
    public static String generateUserQRCodeContent(String uid) {
        String urlFmt = QRCodeConstant.USER_QR_FMT;//加密用户ID
        String cipher = encriptQr(String.format(urlFmt, QR_SCHEME, uid));
        return String.format(QRCodeConstant.QR_WHOLE_FMT, GlobalDi.conf().downloadPage, cipher);
    }

    /**
     * 获取群二维码
     */
    public static Single<Bitmap> getGroupQRCode(LifecycleOwner lifecycleOwner, final String groupId,
                                                final String sharedUserId, final int width, final int height){
        // Content is built and rendered inside the Callable handed to RxUtil.createSingleInMain
        // with the lifecycle owner, not directly in this method.
        return RxUtil.createSingleInMain(lifecycleOwner, new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return QrUtil.generateImage(QrManagerUtil.generateGroupQRCodeContent(groupId, sharedUserId),
                        width, height, null);
            }
        });
    }

    /**
     * 获取用户二维码
     */
    public static Single<Bitmap> getUserQRCode(LifecycleOwner lifecycleOwner, final String userId,
                                              final int width, final int height){
        return RxUtil.createSingleInMain(lifecycleOwner, new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return QrUtil.generateImage(QrManagerUtil.generateUserQRCodeContent(userId),
                        width, height, null);
            }
        });
    }

    /**
     * Never returns null. Any text that cannot be read as a group-info or user-info URI becomes
     * OTHER and carries the original qrData.
     */
    public static QRCodeResult getQRCodeType(String qrData) {

        Uri uri = Uri.parse(qrData);

        // The scheme is compared case-insensitively. A bare inner URI is used directly; otherwise
        // the key parameter is tried as an encrypted inner URI.
        if(uri.getScheme()==null ||
                !QR_SCHEME.equals(uri.getScheme().toLowerCase())){
            //取出key的值，解密后再尝试一次
            String cipher = uri.getQueryParameter("key");
            if (!TextUtils.isEmpty(cipher)){
                // Bad Base64 or failed decryption is caught here and treated as an unknown code
                // instead of being thrown to the caller.
                try {
                    uri = Uri.parse(decriptQr(cipher));
                } catch (Exception e) {
                    uri = null;
                }
                // Decrypted text must itself carry the custom scheme, so a key that decrypts to
                // some other URI still yields OTHER.
                if(uri == null || uri.getScheme()==null ||
                        !QR_SCHEME.equals(uri.getScheme().toLowerCase())){
                    uri = null;
                }
            }
            else uri = null;
        }
        if (uri != null) {//合法二维码格式
            String authority = uri.getAuthority();
            String path = uri.getPath();
            //路径前的/去除
            if (path != null && path.startsWith("/")) {
                path = path.substring(1);
            }
            /**
             * 类型判断
             */
            if ("group".equals(authority)) {//群聊
                if ("info".equals(path)) {
                    // A missing gid or suid gives a null field, not an OTHER result.
                    String groupId = uri.getQueryParameter("gid");
                    String sharedUserid = uri.getQueryParameter("suid");
                    QRGroupInfo groupInfo = new QRGroupInfo();
                    groupInfo.setGroupId(groupId);
                    groupInfo.setSharedUserId(sharedUserid);
                    return new QRCodeResult(QRCodeType.GROUP_INFO, groupInfo);
                } else {
                    return new QRCodeResult(QRCodeType.OTHER, qrData);
                }
            } else if ("user".equals(authority)) {//用户
                if ("info".equals(path)) {
                    String uid = uri.getQueryParameter("uid");
                    QRUserInfo userInfo = new QRUserInfo();
                    userInfo.setUserId(uid);
                    return new QRCodeResult(QRCodeType.USER_INFO, userInfo);
                } else {
                    return new QRCodeResult(QRCodeType.OTHER, qrData);
                }

            } else {
                return new QRCodeResult(QRCodeType.OTHER, qrData);
            }
        } else {
            return new QRCodeResult(QRCodeType.OTHER, qrData);
        }
    }

    /**
     * 保存返回图片路径
     * @return 本地文件路径
     */
    @Deprecated
    public static File saveQrToLocal(Bitmap mBitmap) {
        // The file is named from the current time in milliseconds, so two saves in the same
        // millisecond write to the same file.
        String fileName = "qr_"+System.currentTimeMillis()+".png";
        return saveQrToLocal(mBitmap, fileName);
    }

    public static File saveQrToCache(Bitmap mBitmap){
        String fileName = "qr_"+System.currentTimeMillis()+".png";
        return saveQrToCache(mBitmap, fileName);
    }

    @Deprecated
    private static File saveQrToLocal(Bitmap bitmap, String fileName) {
        File destDir = AndrPathUtil.getSdcardPubDir(Environment.DIRECTORY_PICTURES);
        // The public pictures directory is created here if it does not exist yet.
        if(!destDir.exists())destDir.mkdirs();
        File f = new File(destDir, fileName);
        saveBitmapToFile(bitmap, f);
        // Returns null when nothing was written, because saveBitmapToFile deletes the file on
        // failure.
        return f.exists() ? f : null;
    }

    private static File saveQrToCache(Bitmap bitmap, String fileName) {
        File destDir = PathRuleUtil.getCacheDir();
        File f = new File(destDir, fileName);
        saveBitmapToFile(bitmap, f);
        return f.exists() ? f : null;
    }

    private static void saveBitmapToFile(Bitmap bitmap, File f) {
        final Bitmap.CompressFormat fmt = Bitmap.CompressFormat.PNG;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(fmt, 100, fos);
            fos.flush();
        } catch (Exception e) {
            log.error("save QR error", e);
            // The stream is closed and cleared before the partial file is deleted, so the finally
            // block does not close it a second time.
            CommUtil.close(fos);
            fos = null;
            f.delete();
        } finally {
            CommUtil.close(fos);
        }
    }
}
