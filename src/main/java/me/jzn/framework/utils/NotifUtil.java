/*
 * Creates notification builders and posts or cancels notifications through
 * NotificationManagerCompat. genBuilder makes sure the channel exists before it returns a builder
 * on that channel. In debug builds on API 26 and up, notify checks that the notification's channel
 * exists, so the channel must be created, for example by genBuilder, before notify is called.
 */
package me.jzn.framework.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import me.jzn.alib.ALib;
import me.jzn.alib.utils.CtxUtil;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.framework.Frw;

public class NotifUtil
{
    /**
     * Both managers are built when the class is first loaded, from the context that ALib.app()
     * returns at that time.
     */
    private static final NotificationManager sSysManager = CtxUtil.getSystemService(NotificationManager.class);
    private static final NotificationManagerCompat sCompat = NotificationManagerCompat.from(ALib.app());

    /**
     * 生成构造器
     * @return
     */
    public static NotificationCompat.Builder genBuilder(String channelId, String channelName){
        // A channel id that already exists is left as it is, so a different channelName passed
        // later for the same id is not applied.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && sSysManager.getNotificationChannel(channelId) == null){
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
            sSysManager.createNotificationChannel(mChannel);
        }
        return new NotificationCompat.Builder(ALib.app(), channelId);
    }

    /**
     * 推送一条信息
     * @param id
     * @param notif
     */
    public static void notify(int id, Notification notif){
        if(Frw.isDebug()){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && sSysManager.getNotificationChannel(notif.getChannelId()) == null){
                throw new ShouldNotRunHereException("no channel exist.NotifUtil.init should call first!");
            }
        }
        sCompat.notify(id, notif);
    }

    /**
     * 移除
     * @param id
     */
    public static void cancel(int id){
        sCompat.cancel(id);
    }

    public static class EmptyNotifBuilder extends NotificationCompat.Builder{
        public EmptyNotifBuilder(Context context)
        {
            super(context, null);
        }
    }
}
