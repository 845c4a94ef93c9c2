/*
 * Presenter for the registration screen, offering two lifecycle-bound streams. register hands the
 * account, password, nickname and captcha to the account manager and shows a loading dialog while
 * the call runs. sendCaptcha requests the registration SMS and then emits a countdown that the
 * fragment can use to throttle resends.
 */
package com.zalrelin.telocate.mvp.presenters;

import androidx.lifecycle.Lifecycle;

import com.zalrelin.telocate.fragments.RegisterFragment;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.managers.AccManager;
import com.zalrelin.telocate.utils.CaptchaUtil;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.Callable;

import me.jzn.alib.beans.Acc;
import me.jzn.framework.mvp.IPresenter;
import me.jzn.framework.rx.RxLifecycleUtils;
import me.jzn.framework.utils.RxUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RegisterPresenter implements IPresenter {
    private static final Logger log = LoggerFactory.getLogger(RegisterPresenter.class);
    private RegisterFragment mView;
    private AccManager mAccManager = GlobalDi.accManager();
    
    public RegisterPresenter(RegisterFragment view){
        mView = view;
    }
    
    public Single<Long> register(final Acc acc, final String pass, final String nickName, final String captcha){
        return RxUtil.createSingleInMain(mView, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // The Long returned by the account manager becomes the Single's value, and any
                // exception it throws propagates out of call().
                return mAccManager.register(acc, pass, nickName, captcha);
            }
        }).compose(RxUtil.withLoading(mView.getActivity(), "注册中，请稍后"));
    }
    
    /**
     * The 60-step countdown starts only after the SMS request completes without error; an error
     * skips the countdown and is emitted instead. The chain is disposed at the fragment's
     * ON_DESTROY and delivers on the main thread.
     */
    public Observable<Long> sendCaptcha(String phone){
        return CaptchaUtil.sendRegSms(phone)
                .andThen(RxUtil.createCountDown(60))
                .compose(RxLifecycleUtils.bindUntilEvent(mView, Lifecycle.Event.ON_DESTROY))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
