package me.jzn.im.ui.views.chatextension;

import androidx.fragment.app.Fragment;

/**
 * 插件的权限回调接口。
 */
public interface IPluginRequestPermissionResultCallback {
    /**
     * 插件请求权限时的请求码
     */
    int REQUEST_CODE_PERMISSION_PLUGIN = 0xFF;

    /**
     * 权限申请回调
     *
     * @param fragment     上下文。
     * @param extension    聊天栏。
     * @param requestCode  权限申请请求码。
     * @param permissions  申请的权限。
     * @param grantResults 结果。
     * @return 是否处理成功。
     */
    boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode,
                                      String[] permissions, int[] grantResults);
}
