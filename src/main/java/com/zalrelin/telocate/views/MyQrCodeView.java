/*
 * A card view that shows an avatar, a name and a QR code for a user or a group, and can save the
 * card to storage or share it. The host must call initUserQr or initGroupQr first, since they
 * store the ExtActivity that both button actions use. Each init fills the header, then requests a
 * QR bitmap sized from the QR image view's layout params and sets it when the Single emits. Saving
 * asks for write-storage permission, captures the whole view to a file, registers it with the
 * media scanner and shows its path. Sharing captures the view to a cache file and passes it to
 * WXUtil.
 */
package com.zalrelin.telocate.views;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.pojo.beans.Group;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.util.AvatarUtil;
import com.zalrelin.telocate.qr.QrManagerUtil;
import com.zalrelin.telocate.utils.ViewCaptureUtil;
import com.zalrelin.telocate.utils.WXUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.concurrent.Callable;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.ToastUtil;
import me.jzn.frw.http.glide.ImageLoaderUtil;
import me.jzn.frwext.base.ExtActivity;
import me.jzn.frwext.utils.BitmapUtil;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.ui.utils.ImUiResUtil;

public class MyQrCodeView extends LinearLayout implements View.OnClickListener {
    /**
     * Set only by the init methods; it must be set before either button is clicked.
     */
    private ExtActivity mContext;
    private TextView qrCodeDescribeTv;
    private ImageView portraitIv, qrCodeIv;
    private TextView mainInfoTv;
    /**
     * Passed to the permission request so the result can be matched to this view's request.
     */
    private static final int REQUEST_CODE_ASK_PERMISSIONS = 100;//权限相关的需要自己制定唯一的requestCode

    /**
     * Every constructor inflates the same layout and binds the child views, so the fields are
     * ready before any init call.
     */
    public MyQrCodeView(Context context) {
        super(context);
        initView(context);
    }

    public MyQrCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyQrCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public MyQrCodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * time is sent as a decimal string along with the group id to build the group's QR code.
     */
    public void initGroupQr(ExtActivity context, Group group, long time) {
        mContext = context;
        updateGroupInfo(group);
        qrCodeDescribeTv.setText(R.string.profile_qrcode_group_tips);
        ViewGroup.LayoutParams params = qrCodeIv.getLayoutParams();
        // Width and height come from the layout params, so the bitmap follows the size set in the
        // layout rather than the measured size.
        QrManagerUtil.getGroupQRCode(context, group.getId(), Long.toString(time), params.width, params.height)
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        qrCodeIv.setImageBitmap(bitmap);
                    }
                }, RxUtil.DEF_ERROR_CONSUMER);
    }

    public void initUserQr(ExtActivity context, User user) {
        mContext = context;
        updateUserInfo(user);
        qrCodeDescribeTv.setText(R.string.profile_qrcode_private_tips);

        ViewGroup.LayoutParams params = qrCodeIv.getLayoutParams();
        QrManagerUtil.getUserQRCode(context, Long.toString(user.getId()), params.width, params.height).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                qrCodeIv.setImageBitmap(bitmap);
            }
        }, RxUtil.DEF_ERROR_CONSUMER);
    }

    @Override
    public void onClick(View v) {
        // Only the two ids wired in initView lead to an action; other ids are ignored.
        switch (v.getId()) {
            case R.id.profile_tv_qr_save_phone: {
                saveQRCodeToLocal();
            }
            break;
            case R.id.profile_tv_qr_share_to_wechat: {
                shareToWeChat();
            }
            break;
            default: {

            }
            break;
        }
    }

    private void initView(Context context) {
        // Inflates into this LinearLayout itself, so the children are found with this view's
        // findViewById.
        inflate(context, R.layout.view_my_qrcode, this);

        qrCodeDescribeTv = findViewById(R.id.profile_tv_qr_card_info_describe);
        portraitIv = findViewById(R.id.profile_iv_card_info_portrait);
        mainInfoTv = findViewById(R.id.profile_tv_qr_info_main);
        qrCodeIv = findViewById(R.id.profile_iv_qr_code);

        findViewById(R.id.profile_tv_qr_save_phone).setOnClickListener(this);
        findViewById(R.id.profile_tv_qr_share_to_wechat).setOnClickListener(this);
    }

    private void updateGroupInfo(Group group) {

        // Groups show the default group avatar instead of a loaded picture.
        ImageLoaderUtil.load(portraitIv, ImUiResUtil.getDefaultAvatar(ChatType.GROUP), null);
        mainInfoTv.setText(group.getNick());
        // When getCertiStatus() is 0, the QR image and its caption are hidden; INVISIBLE keeps
        // their space in the layout.
        if (group.getCertiStatus() == 0) {
            qrCodeIv.setVisibility(INVISIBLE);
            qrCodeDescribeTv.setVisibility(INVISIBLE);
        }
    }

    private void updateUserInfo(User user) {
        AvatarUtil.showAvatar(user, portraitIv);
        mainInfoTv.setText(user.buildDisplayName());
    }

    private void saveQRCodeToLocal() {
        // The save runs only through the Runnable given to the permission request.
        mContext.requestNessesaryPermissions(REQUEST_CODE_ASK_PERMISSIONS, "系统需要获取存储权限来保存二维码", new Runnable() {
            @Override
            public void run() {
                doSaveQrcode2Local();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void doSaveQrcode2Local() {
        RxUtil.createSingleInMain(mContext, new Callable<File>() {
            @Override
            public File call() throws Exception {
                // Captures this whole view, so the saved image includes the avatar, name and
                // caption as well as the QR code.
                Bitmap bitmap = ViewCaptureUtil.getViewBitmap(MyQrCodeView.this);
                return QrManagerUtil.saveQrToLocal(bitmap);
            }
        }).subscribe(new Consumer<File>() {
            @Override
            public void accept(File file) throws Exception {
                // Scanning the new file lets gallery apps list it without waiting for a full media
                // rescan.
                MediaScannerConnection.scanFile(mContext.getApplicationContext(), new String[]{file.getPath()}, null, null);
                ToastUtil.showToast(ResUtil.getString(R.string.profile_save_picture_at) + ":" + file.getPath());
            }
        }, RxUtil.DEF_ERROR_CONSUMER);

    }

    //分享到微信
    private void shareToWeChat() {
        RxUtil.createSingleInMain(mContext, new Callable<File>() {
            @Override
            public File call() throws Exception {
                // No permission request comes before this path, unlike saving; the capture goes to
                // the cache through BitmapUtil.
                Bitmap bitmap = BitmapUtil.view2Bitmap(MyQrCodeView.this);
                return QrManagerUtil.saveQrToCache(bitmap);
            }
        }).subscribe(new Consumer<File>() {
            @Override
            public void accept(File imgFile) throws Exception {
                WXUtil.sharePicture(imgFile);
            }
        }, RxUtil.DEF_ERROR_CONSUMER);

    }

}
