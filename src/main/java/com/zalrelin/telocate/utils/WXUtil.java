/*
 * Shares content to WeChat chats through the WeChat OpenSDK. init builds and registers one static
 * client when an app id is configured, and registers it again whenever WeChat's refresh broadcast
 * arrives. sharePicture and inviteToSealTalk wrap a media message in a session-scene request and
 * send it through that client, which they use unchecked, so init must succeed first.
 */
package com.zalrelin.telocate.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

import me.jzn.alib.ALib;
import me.jzn.alib.utils.ResUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 微信相关
 */
public class WXUtil
{
    private final static Logger log = LoggerFactory.getLogger(WXUtil.class);

    private static final int THUMB_SIZE = 150;
    /**
     * Read once when the class loads; null makes regToWx skip all WeChat setup.
     */
    private static final String APP_ID = GlobalDi.conf().wxAppId;
    /**
     * Stays null until regToWx runs with an app id.
     */
    private static IWXAPI api;

    /**
     * The context argument is unused; the client is bound to the application from ALib.app().
     */
    public static void init(Context context)
    {
        regToWx();
    }

    private static void regToWx()
    {
        if (APP_ID == null){
            return;
        }
        //第二个参数是指你应用在微信开放平台上的AppID
        api = WXAPIFactory.createWXAPI(ALib.app(), APP_ID, true);

        // 将应用的appId注册到微信
        api.registerApp(APP_ID);

        RegisterBroadcastReceiver();
    }

    private static void RegisterBroadcastReceiver()
    {
        BroadcastReceiver receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                api.registerApp(APP_ID);
            }
        };

        // Registered on the application context, so the refresh hook stays active for the app's
        // lifetime.
        ALib.app().registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public static void sharePicture(File file)
    {

        // A missing file is logged and nothing is sent.
        if (!file.exists())
        {
            log.error("share picture but " + file + " is not exist.");
            return;
        }

        //初始化一个 WXImageObject对象
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(file.getAbsolutePath());

        //初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();

        msg.mediaObject = imageObject;

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话

        //调用api接口，发送数据到微信
        api.sendReq(req);

    }

    public static void inviteToSealTalk()
    {
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXWebpageObject webpage = new WXWebpageObject();
        // Prefers the download page and falls back to the APK URL; if both are null, the link is
        // null.
        String link = GlobalDi.conf().downloadPage;
        if (link == null){
            link = GlobalDi.conf().apkUrl;
        }
        webpage.webpageUrl = link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = ResUtil.getString(R.string.wx_share_invite_friend_title);
        msg.description = ResUtil.getString(R.string.wx_share_invite_friend_content);
        Bitmap thumb = BitmapFactory.decodeResource(ResUtil.getResources(), R.mipmap.ic_logo);


        // Scaled to a 150x150 square whatever the logo's aspect ratio. The source is recycled
        // because only the copy is used, and bmpToByteArray recycles the copy.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE,
                true);
        thumb.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);

        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享到会话

        //调用api接口，发送数据到微信
        api.sendReq(req);

    }

    /**
     * Returns the shared client, which is null until init succeeds.
     */
    public IWXAPI getWXAPI()
    {
        return api;
    }

    private static String buildTransaction(final String type)
    {
        // Tags a request with its type followed by the current millisecond count, such as "img"
        // and then the digits, so requests differ unless they are sent in the same millisecond.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System
                .currentTimeMillis();
    }

    private static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle)
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect. The bitmap is recycled after
        // compression, and only when needRecycle is set.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle)
        {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try
        {
            output.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
