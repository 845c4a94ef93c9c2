package com.zalrelin.telocate.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.zalrelin.telocate.lib.CommlibFuncConfig;
import com.zalrelin.telocate.lib.R;
import com.zalrelin.telocate.lib.bus.ExitEvent;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.pojo.beans.User;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import me.jzn.alib.beans.Acc;
import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.utils.BusUtil;
import me.jzn.map.baidu.location.BaiduLocationManager;

/**
 * 业务相关的小工具
 */
public class BizUtil {
    private static final int SHORT_NAME_LEN = 6;

    /**
     * 头像在服务器上的地址: avatarBaseUrl + avatarUri. A null avatarUri gives null.
     */
    public static Uri buildAvatarServerUri(String avatarUri) {
        if (avatarUri == null) {
            return null;
        }
        return Uri.parse(GlobalDi.conf().avatarBaseUrl + avatarUri);
    }

    /**
     * 客服用户, built locally (the server is not asked).
     */
    public static User genKefuUser(long uid) {
        Friend u = new Friend();
        u.setId(uid);
        u.setNick("客服");
        u.setSex(1);
        u.setLocPrivate(true);
        u.setAvoidDisturb(false);
        u.setFriendStatus(0);
        return u;
    }

    /**
     * 设置特殊用户配置: the customer-service account serves chats and does not report its location.
     */
    public static void resetSpecialUserConfig(long uid) {
        CommlibFuncConfig.UPLOAD_LOCATION = !UserUtil.isKefu(uid);
    }

    /**
     * The history set holds "index:type:value" entries, index 0 being the latest account. The new
     * account becomes 0, the others move one place down, and an older entry of the same account
     * is dropped.
     */
    public static Set<String> putAccHistToPref(Acc acc, Set<String> accSet) {
        Set<String> newSet = new HashSet<>();
        newSet.add("0:" + acc.asString());
        for (String s : accSet) {
            int i = s.indexOf(':');
            String accStr = s.substring(i + 1);
            if (!accStr.equals(acc.asString())) {
                newSet.add((Integer.parseInt(s.substring(0, i)) + 1) + ":" + accStr);
            }
        }
        return newSet;
    }

    /**
     * 历史帐号, latest first.
     */
    public static List<Acc> getAccHistFromPref(Set<String> accSet) {
        TreeMap<Integer, Acc> sorted = new TreeMap<>();
        for (String s : accSet) {
            int i = s.indexOf(':');
            sorted.put(Integer.parseInt(s.substring(0, i)), Acc.fromString(s.substring(i + 1)));
        }
        return new ArrayList<>(sorted.values());
    }

    /**
     * 安装下载的apk. From Android 7 on the file is handed over through the app's FileProvider.
     */
    public static void installApk(Context ctx, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * 退出: every open activity finishes on the ExitEvent.
     */
    public static void exit() {
        BusUtil.post(new ExitEvent());
    }

    /**
     * The word this app uses for a contact.
     */
    public static String friendOrHome() {
        return "好友";
    }

    /**
     * 密码只能由字母、数字和英文标点组成 (no blanks or other characters); length is checked by the
     * callers.
     */
    public static boolean isValidPass(String pass) {
        return pass != null && pass.matches("[\\x21-\\x7E]+");
    }

    /**
     * 最后一次定位, or null. With requestIfNone a new fix is asked for when there is none yet; it
     * reaches the manager's listeners.
     */
    public static Location getMyLastLocation(BaiduLocationManager lm, boolean requestIfNone) {
        Location loc = lm.getLastLocation();
        if (loc == null && requestIfNone) {
            lm.restart();
        }
        return loc;
    }

    /**
     * The display name cut to SHORT_NAME_LEN characters, for titles.
     */
    public static String buildShorDisplayName(User user) {
        String name = user.buildDisplayName();
        if (name.length() > SHORT_NAME_LEN) {
            return name.substring(0, SHORT_NAME_LEN) + "…";
        }
        return name;
    }

    /**
     * 短信邀请: opens the SMS app with the invitation text for all the given numbers.
     */
    public static void shareBySms(Context ctx, String... phones) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", phones)));
        intent.putExtra("sms_body", buildInviteText());
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * 分享邀请 through any app that takes text.
     */
    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, buildInviteText());
        activity.startActivity(Intent.createChooser(intent, "邀请"));
    }

    /**
     * 加QQ好友(打开QQ会话). Throws ActivityNotFoundException when QQ is not installed.
     */
    public static void addQQfriend(Context ctx, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    private static String buildInviteText() {
        String link = GlobalDi.conf().downloadPage;
        if (link == null) {
            link = GlobalDi.conf().apkUrl;
        }
        return String.format("邀请你一起使用%s, 下载地址: %s", ResUtil.getString(R.string.app_name), link);
    }
}
