/*
 * Startup screen that runs a chain of gate checks and then opens either the main screen or the
 * login screen. checkAndJump is the single entry and can be entered again: a step that needs the
 * user shows a dialog or another screen and returns, and that dialog's callback or
 * onActivityResult calls checkAndJump again so the chain resumes. The static flags isGpsChecked
 * and isConfLoaded make the GPS prompt and the config load happen at most once per process, even
 * across new instances of this activity. The config stream and the auto-login stream share
 * errorConsumer, which sends network and server-code failures to the login screen.
 */
package com.zalrelin.telocate.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalrelin.telocate.MainActivity;
import com.zalrelin.telocate.R;
import com.zalrelin.telocate.dialogues.PrivacyDialogue;
import com.zalrelin.telocate.lib.Commlib;
import com.zalrelin.telocate.lib.bus.ExitEvent;
import com.zalrelin.telocate.lib.bus.PiracyEvent;
import com.zalrelin.telocate.lib.bus.SessionTimeoutEvent;
import com.zalrelin.telocate.lib.util.PrefUtil;
import com.zalrelin.telocate.mvp.presenters.SplashPresenter;
import com.zalrelin.telocate.update.ConfAndUpdateUtil;
import com.zalrelin.telocate.utils.FuncUtil;
import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.IOException;

import me.jzn.alib.ALib;
import me.jzn.alib.beans.Acc;
import me.jzn.alib.utils.AuxUtil;
import me.jzn.alib.utils.MainThreadUtil;
import me.jzn.alib.utils.NetUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.core.exceptions.CodeException;
import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.core.exceptions.WrapRuntimeException;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.BaseDlgfrg;
import me.jzn.framework.baseui.activities.BaseSplashActivity;
import me.jzn.framework.baseui.dlgs.Confirm1Dlgfrg;
import me.jzn.framework.baseui.feature.FeatureBusUtil;
import me.jzn.framework.interfaces.BusEvent;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.framework.utils.ToastUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@MyContentView(R.layout.act_splash)
public class SplashActivity extends BaseSplashActivity {
    /**
     * Request codes that select a branch of onActivityResult; each branch corresponds to one step
     * of checkAndJump.
     */
    private static final int REQ_PERM_CHECK = 1;
    private static final int REQ_OPEN_NET = 2;
    private static final int REQ_OPEN_GPS = 3;
    private static final Logger log = LoggerFactory.getLogger(SplashActivity.class);
    /**
     * Number formatted into the splash_tick string when the activity is created; the view holding
     * it starts hidden.
     */
    private static final int INIT_TICK = 2;
    //检查是否开启了gps, 仅检查一次
    private static boolean isGpsChecked = false;
    /**
     * Set to true before the request is subscribed, so later checkAndJump calls in this process
     * skip the load even if it is still running or has failed.
     */
    private static boolean isConfLoaded = false;
    private TextView mTxtTick;
    private ProgressBar mProgressBar;
    private SplashPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity for bus delivery so that onGlobalBusEvent below receives events.
        FeatureBusUtil.autoRegister(this);
        TmpDebugUtil.debug("spalsh(oncreate)");

        mPresenter = new SplashPresenter(this);
        mProgressBar = findViewById(R.id.progressBar);
        mTxtTick = findViewById(R.id.splash_tick);
        mTxtTick.setText(ResUtil.getString(R.string.splash_tick, INIT_TICK));
        mTxtTick.setVisibility(View.GONE);
        AuxUtil.setAsOnlickListener(this, R.id.splash_tick);
        //正式入口
        checkAndJump();
    }

    /**
     * Delivered on the main thread, which is what finish and showing a dialog need. ExitEvent
     * closes the splash, and PiracyEvent shows a one-button dialog.
     */
    @Subscribe(threadType = NYThread.MAIN)
    public final void onGlobalBusEvent(BusEvent event) {
        if (event instanceof ExitEvent) {
            finish();
        } else if (event instanceof SessionTimeoutEvent) {
            //loading页不可能超时
            throw new UnableToRunHereException("登陆后不应该超时");
        } else if (event instanceof PiracyEvent) {
            new Confirm1Dlgfrg.Builder().setTitle(R.string.tips_title_piracy).setMessage(R.string.tips_might_piarcy)
                    .setOnOkListener(new BaseDlgfrg.OnDlgClickListener() {
                        @Override
                        public void onDlgClick(BaseDlgfrg dlgfrg) {
                            // Ends the whole application process, not only this activity.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }).build().show(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled permission screen, or permissions still missing afterwards, ends startup.
        // Otherwise the chain resumes.
        if (requestCode == REQ_PERM_CHECK) {
            if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            } else if (!mPresenter.hasAllPermissoin()) {
                finish();
            } else {
                checkAndJump();
            }
        } else if (requestCode == REQ_OPEN_NET) {
            // resultCode is ignored here; only the live network state decides whether startup
            // continues.
            if (!NetUtil.isAvailable()) {
                finish();
            } else {
                checkAndJump();
            }
        } else if (requestCode == REQ_OPEN_GPS) {
            //这里假定用户打开了Gps
            TmpDebugUtil.debug("splash(init on result after gpschecked)");
            // The result is not inspected. isGpsChecked is already true, so the re-entered chain
            // skips the GPS step whether or not GPS was turned on.
            checkAndJump();
        }
    }

    /**
     * 入口
     */
    public void checkAndJump() {
        // The listener re-enters the chain, so this branch repeats for as long as
        // PrefUtil.isFirstSetup() stays true.
        if (PrefUtil.isFirstSetup()) {
            PrivacyDialogue pd = new PrivacyDialogue();
            pd.init(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkAndJump();
                }
            });
            pd.show(this);
            return;
        }

        // getData() is null on a normal launch. The resulting exception is caught and ignored, so
        // the crash flag only affects debug logging.
        try {
            String fromCrashed = getIntent().getData().getQueryParameter("fromCrashed");
            //异常跳转
            if (Boolean.parseBoolean(fromCrashed)) {
                TmpDebugUtil.debug("splash from crashed");
            }
        } catch (Throwable t) {
        }

        //没有网络
        if (!NetUtil.isAvailable()) {
            // The request code routes the outcome back to the REQ_OPEN_NET branch of
            // onActivityResult.
            mPresenter.showNoNetDlg(REQ_OPEN_NET);
            return;
        }

        //gps没有开启
        if (!isGpsChecked) {
            // The flag is set before the location check. If GPS is off and the user returns
            // without enabling it, the next pass goes on without asking again.
            isGpsChecked = true;
            if (!FuncUtil.isLocationOpened()) {
                mPresenter.showNoGpsDlg(this, REQ_OPEN_GPS);
                return;
            }
        }

        //加载配置表
        if (!isConfLoaded) {
            isConfLoaded = true;
            // When the config result arrives, managers are reset first if it asks for that. A
            // nonzero updateType shows the update dialog and stops the chain, passing true only
            // for 2. Zero re-enters the chain, and because isConfLoaded is now true the next pass
            // reaches auto-login.
            mPresenter.confAndUpdate(this).subscribe(new Consumer<ConfAndUpdateUtil.ConfAndUpdateCheckResult>() {
                @Override
                public void accept(ConfAndUpdateUtil.ConfAndUpdateCheckResult result) throws Exception {
                    if (result.shouldResetManagers) {
                        Commlib.resetManagers();
                    }
                    if (result.updateType != 0) {
                        mPresenter.showUpdateDlgMaybe(result.updateType == 2);
                        return;
                    }
                    checkAndJump();
                }
            }, errorConsumer);
            return;
        }

        //自动登录
        mPresenter.checkAutoLogin(this).compose(getRxLoading()).subscribe(new Consumer<Acc>() {
            @Override
            public void accept(Acc acc) throws Exception {
                AuxUtil.startActivity(SplashActivity.this, MainActivity.class);
                finish();
            }
        }, errorConsumer, new Action() {
            @Override
            public void run() throws Exception {
                //返回空跳到登陆页
                AuxUtil.startActivity(SplashActivity.this, LoginActivity.class);
                finish();
            }
        });
    }

    /**
     * Shared error handler. It removes one level of WrapRuntimeException. IOException and
     * CodeException both open login, with the toast and log only when ALib.isShowLog() is true.
     * Anything else goes to ErrorUtil.processError, and this handler starts no screen.
     */
    private Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            //取出被包装的异常
            if (throwable instanceof WrapRuntimeException) {
                // If the wrapper has no cause, throwable becomes null, matches neither instanceof
                // test and is passed to processError.
                throwable = throwable.getCause();
            }
            if ((throwable instanceof IOException)) {
                if (ALib.isShowLog()) {
                    ToastUtil.showToast("服务器错误,跳转到登陆界面");
                    log.error("服务器错误:{},跳转到登陆界面", throwable.getClass().getSimpleName());
                }
                AuxUtil.startActivity(SplashActivity.this, LoginActivity.class);
                finish();
            } else if (throwable instanceof CodeException) {
                if (ALib.isShowLog()) {
                    ToastUtil.showToast("服务器Code错误,跳转到登陆界面");
                    log.error("服务器Code错误:{},跳转到登陆界面", throwable.getMessage());
                }
                AuxUtil.startActivity(SplashActivity.this, LoginActivity.class);
                finish();
            } else {
                ErrorUtil.processError(throwable);
            }
        }
    };

    /**
     * The progress bar is shown on subscribe and hidden in doFinally, which runs after success,
     * empty completion, error or disposal.
     */
    private MaybeTransformer getRxLoading() {
        return new MaybeTransformer() {
            @Override
            public MaybeSource apply(Maybe upstream) {
                return upstream.doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showProgressBar();
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgressBar();
                    }
                });
            }
        };
    }

    private void showProgressBar() {
        // Posted to the main thread because the doOnSubscribe and doFinally callbacks run on
        // whatever thread the stream uses at that point.
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideProgressBar() {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }
}
