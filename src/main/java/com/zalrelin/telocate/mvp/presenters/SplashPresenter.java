/*
 * Holds the startup steps for SplashActivity. These are a permission check, confirm dialogs for
 * missing network or GPS and for available updates, and Rx streams that resolve the server domain
 * to an IP, load HTTP config with an update check, and attempt automatic login from saved
 * preferences. The activity drives the order. Several dialog buttons call back into its
 * checkAndJump to continue, while others open system settings, finish the activity or exit the
 * app.
 */
package com.zalrelin.telocate.mvp.presenters;

import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;

import com.zalrelin.telocate.activities.SplashActivity;
import com.zalrelin.telocate.conf.DefaultCommLibConf;
import com.zalrelin.telocate.lib.conf.CommlibConf;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.managers.AccManager;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.util.BizUtil;
import com.zalrelin.telocate.lib.util.PrefUtil;
import com.zalrelin.telocate.update.ConfAndUpdateUtil;
import com.zalrelin.telocate.update.DownLoadService;
import com.zalrelin.telocate.utils.PermissonConfUtil;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import me.jzn.alib.beans.Acc;
import me.jzn.alib.utils.NetUtil;
import me.jzn.framework.baseui.BaseDlgfrg;
import me.jzn.framework.baseui.dlgs.Confirm2Dlgfrg;
import me.jzn.framework.mvp.IPresenter;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.frwext.utils.PermissionUtil;

public class SplashPresenter implements IPresenter {
    /**
     * Used by the network and update dialogs and by resetDomain2Ip. showNoGpsDlg, confAndUpdate
     * and checkAutoLogin use the activity passed to them instead.
     */
    public SplashActivity mActivity;

    public SplashPresenter(SplashActivity activity){
        mActivity = activity;
    }

    public boolean hasAllPermissoin(){
        // A null result is treated the same as an empty array of missing permissions.
        String[] nopers = PermissionUtil.checkPermissions(PermissonConfUtil.getNessesaryPerms());
        //没有没打开权限
        return nopers == null || nopers.length == 0;
    }

    /**
     * 没有网络可用时
     */
    public void showNoNetDlg(final int reqCode) {
        Confirm2Dlgfrg.Builder builder = new Confirm2Dlgfrg.Builder();
        builder.setMessage("网络连接不可用，是否打开?")
                .setOnOkListener(new BaseDlgfrg.OnDlgClickListener() {
                    @Override
                    public void onDlgClick(BaseDlgfrg dlg) {
                        // Network is checked again at click time. If it is still down, wireless
                        // settings open and their result returns to the activity under reqCode; if
                        // it has come back, startup continues.
                        if (!NetUtil.isAvailable()) {
                            //判读是否有网络可用，没有的话提示跳转
                            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            mActivity.startActivityForResult(intent, reqCode);
                        } else {
                            mActivity.checkAndJump();
                        }
                    }
                })
                .setOnCancelListener(new BaseDlgfrg.OnDlgClickListener() {
                    @Override
                    public void onDlgClick(BaseDlgfrg dlgfrg) {
                        if (!NetUtil.isAvailable()) {
                            //什么都没做到，杀掉APP
                            mActivity.finish();
                        } else {
                            //虽然取消了打开设置,但是有网络了
                            mActivity.checkAndJump();
                        }
                    }
                });
        builder.build().show(mActivity);
    }

    /**
     * 没有GPS定位可用时
     * @param requestCode
     */
    public void showNoGpsDlg(final SplashActivity activity, final int requestCode) {
        Confirm2Dlgfrg.Builder builder = new Confirm2Dlgfrg.Builder();
        builder.setMessage("您的GPS尚未打开。为了提供更好地为您提供服务，是否打开?")
                .setOnOkListener(new BaseDlgfrg.OnDlgClickListener() {
                    @Override
                    public void onDlgClick(BaseDlgfrg dlgfrg) {
                        // OK always opens location settings without checking GPS again, while
                        // Cancel continues startup without it.
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setOnCancelListener(new BaseDlgfrg.OnDlgClickListener() {
                    @Override
                    public void onDlgClick(BaseDlgfrg dlgfrg) {
                        activity.checkAndJump();
                    }
                });
        builder.build().show(activity);
    }

    /**
     * 处理是否需要更新
     */
    public void showUpdateDlgMaybe(boolean forceUpdate) {
        Confirm2Dlgfrg.Builder builder = new Confirm2Dlgfrg.Builder()
                .setTitle("更新提示").setOkBtn("立即更新");
        // A forced update starts the download but does not call checkAndJump, so startup stops
        // here. Declining it exits the app.
        if (forceUpdate) {
            //强制更新
            builder.setMessage("本应用版本太过于古老，需要升级才能正常使用!")
                    .setOnOkListener(new BaseDlgfrg.OnDlgClickListener() {
                        @Override
                        public void onDlgClick(BaseDlgfrg d) {
                            Intent intent = new Intent(mActivity, DownLoadService.class);
                            // The download service receives the apk address from the global config
                            // under the extra key "URL".
                            intent.putExtra("URL", GlobalDi.conf().apkUrl);
                            mActivity.startService(intent);
                        }
                    })
                    .setCancelBtn("放弃使用")
                    .setOnCancelListener(new BaseDlgfrg.OnDlgClickListener() {
                        @Override
                        public void onDlgClick(BaseDlgfrg d) {
                            //直接退出应用程序
                            BizUtil.exit();
                        }
                    });
        } else {
            builder.setMessage("发现新版本，是否更新?")
                    .setOnOkListener(new BaseDlgfrg.OnDlgClickListener() {
                        @Override
                        public void onDlgClick(BaseDlgfrg d) {
                            Intent intent = new Intent(mActivity, DownLoadService.class);
                            intent.putExtra("URL", GlobalDi.conf().apkUrl);
                            mActivity.startService(intent);
                            // For an optional update, the download is started and startup
                            // continues at the same time.
                            mActivity.checkAndJump();
                        }
                    })
                    .setCancelBtn("以后更新")
                    .setOnCancelListener(new BaseDlgfrg.OnDlgClickListener() {
                        @Override
                        public void onDlgClick(BaseDlgfrg d) {
                            mActivity.checkAndJump();
                        }
                    });
        }
        builder.show(mActivity);
    }

    /**
     * 将通讯使用的域名地址转换成IP地址
     */
    public Completable resetDomain2Ip(SplashActivity activity) {
        return RxUtil.createCompletable(mActivity, new Action() {
            @Override
            public void run() throws Exception {
                CommlibConf conf = GlobalDi.conf();
                // The domain is resolved only when the config is a DefaultCommLibConf. Any other
                // config is left as is, and the Completable simply completes.
                if(conf instanceof DefaultCommLibConf) {
                    ((DefaultCommLibConf) conf).resetDomain2Ip();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 设置网络服务参数,检查更新
     */
    public Single<ConfAndUpdateUtil.ConfAndUpdateCheckResult> confAndUpdate(SplashActivity activity) {
        return RxUtil.createSingleInMain(activity, new Callable<ConfAndUpdateUtil.ConfAndUpdateCheckResult>() {
            @Override
            public ConfAndUpdateUtil.ConfAndUpdateCheckResult call() throws Exception {
                // The result of setting up HTTP config and checking for updates is passed through
                // unchanged.
                return ConfAndUpdateUtil.setupHttpConfAndShowUpdate();
            }
        });
    }

    /**
     * 检查是否已登录，确定是否要自动登录
     */
    public Maybe<Acc> checkAutoLogin(SplashActivity activity) {
        return RxUtil.createMaybeInMain(activity, new Callable<Acc>() {
            @Override
            public Acc call() throws Exception {
                // With no saved account, the method returns null without trying to log in.
                Acc acc = PrefUtil.getAcc();
                if (acc != null) {
                    long lastId = PrefUtil.getUid();
                    AccManager accM = GlobalDi.accManager();
                    User self = accM.getSelf();
                    if(self != null){
                        // If the signed-in user is the one saved last, the saved account is
                        // returned without a network login. A different user is logged out, and
                        // the flow falls through to log in as the saved uid.
                        if(self.getId().equals(lastId) ){
                            return acc;
                        }else{
                            accM.logout();
                        }
                    }

                    String pw = PrefUtil.getPass();
                    // Without a saved password, auto-login is abandoned and null is returned.
                    if (pw == null) {
                        return null;
                    }
                    // The login uses the saved uid rather than the saved account, and this new
                    // uid-type Acc is the value returned. An exception from login propagates out
                    // of call().
                    acc = new Acc(Acc.AccType.uid, Long.toString(lastId));
                    TmpDebugUtil.debug("splash login...");
                    long splashLogin = SystemClock.elapsedRealtime();
                    accM.login(acc, pw);
                    // Integer division gives whole seconds, so 2700 ms is logged as 2.
                    TmpDebugUtil.debug("splash login use {} s", Long.valueOf((SystemClock.elapsedRealtime() - splashLogin) / 1000L));
                }
                return acc;
            }
        });
    }
}
