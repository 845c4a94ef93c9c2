/*
 * Android service that downloads an APK from the URL in its start intent, shows the progress in a
 * notification, and starts the install when the download finishes. Each start replaces the manager
 * and the notification builder fields with new ones. The download runs on IO threads, and the
 * callbacks run on the main thread, where the notification is updated. An error or completion
 * cancels the notification and stops the service.
 */
package com.zalrelin.telocate.update;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.util.BizUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.framework.utils.NotifUtil;
import me.jzn.framework.utils.TmpDebugUtil;

public class DownLoadService extends Service {
    public static final String EXTRA_URL = "URL";
    private NotificationCompat.Builder builder;
    private DownloadManager downloadManager;
    /**
     * Shared by the create, update and cancel calls, so they all act on the same notification.
     */
    private int NOTIFY_ID = 1000;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can redeliver a null intent on restart; there is no URL then, so the service
        // stops without being kept sticky.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra(EXTRA_URL);
        downloadManager = new DownloadManager(url);
        initNotification();
        downloadManager.start()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownLoadProgressInfo>() {
                    @Override
                    public void accept(DownLoadProgressInfo downLoadProgress) {
                        // Percent of the total; 512 read of 2048 gives 25.
                        int progress = (int) (downLoadProgress.getReadLen() * 100 / downLoadProgress.getTotalLen());
                        updateNotification(progress);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        cancelNotification();
                        ErrorUtil.processError(throwable);
                        stopSelf();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        cancelNotification();
                        // Installs the file that DownloadManager wrote to its save path.
                        BizUtil.installApk(DownLoadService.this, downloadManager.getSavePath());
                        stopSelf();
                    }
                });

        return super.onStartCommand(intent, flags, startId);
    }

    private void initNotification() {
        // The progress bar maximum of 100 matches the percent values passed to updateNotification.
        builder = NotifUtil.genBuilder("default", "default")
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentText("0%")
                .setContentTitle(ResUtil.getString(R.string.app_name) + "更新")
                .setProgress(100, 0, false);
        NotifUtil.notify(NOTIFY_ID, builder.build());
    }

    public void updateNotification(int progress) {
        builder.setContentText(progress + "%");
        builder.setProgress(100, progress, false);
        NotifUtil.notify(NOTIFY_ID, builder.build());
    }

    public void cancelNotification() {
        TmpDebugUtil.debug("cancel notif");
        NotifUtil.cancel(NOTIFY_ID);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
