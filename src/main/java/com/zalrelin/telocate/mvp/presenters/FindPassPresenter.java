/*
 * Presenter for password recovery. resetPass wraps AccManager.resetPass in a Completable built by
 * RxUtil.createCompletableInMain with the fragment, and sendCaptcha sends the recovery SMS and
 * then emits a countdown.
 */
package com.zalrelin.telocate.mvp.presenters;

import androidx.lifecycle.Lifecycle;

import com.zalrelin.telocate.fragments.FindPasswordFragment;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.managers.AccManager;
import com.zalrelin.telocate.utils.CaptchaUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import me.jzn.alib.beans.Acc;
import me.jzn.framework.mvp.IPresenter;
import me.jzn.framework.rx.RxLifecycleUtils;
import me.jzn.framework.utils.RxUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 找回密码
 */
public class FindPassPresenter implements IPresenter {
    private static final Logger log = LoggerFactory.getLogger(FindPassPresenter.class);
    private FindPasswordFragment mView;
    private AccManager mAccManager = GlobalDi.accManager();

    public FindPassPresenter(FindPasswordFragment v) {
        mView = v;
    }

    public Completable resetPass(final Acc acc, final String pass, final String captch) {
        return RxUtil.createCompletableInMain(mView, new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // onComplete is reached only if resetPass returns without throwing.
                mAccManager.resetPass(acc, pass, captch);
                emitter.onComplete();
            }
        });
    }

    public Observable<Long> sendCaptcha(final String phone) {
        // The countdown from RxUtil.createCountDown(60) starts only after the SMS Completable
        // completes (andThen). The stream is disposed when the fragment reaches ON_DESTROY, and
        // its values are delivered on the main thread.
        return CaptchaUtil.sendFindPassSms(phone).andThen(RxUtil.createCountDown(60))
                .compose(RxLifecycleUtils.bindUntilEvent(mView, Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
