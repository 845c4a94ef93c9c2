/*
 * Presenter for login. login checks the password at once, then returns a Completable that calls
 * AccManager.login and shows a loading indicator with a logging-in message through
 * RxUtil.withLoading.
 */
package com.zalrelin.telocate.mvp.presenters;

import com.zalrelin.telocate.fragments.LoginFragment;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.managers.AccManager;

import io.reactivex.Completable;
import io.reactivex.functions.Action;

import me.jzn.alib.beans.Acc;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.utils.CommUtil;
import me.jzn.framework.mvp.IPresenter;
import me.jzn.framework.utils.RxUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 登录
 */
public class LoginPresenter implements IPresenter {
    private static final Logger log = LoggerFactory.getLogger(LoginPresenter.class);
    private LoginFragment mView;
    private AccManager mAccManager = GlobalDi.accManager();

    public LoginPresenter(LoginFragment v) {
        mView = v;

    }

    public Completable login(final me.jzn.alib.beans.Acc acc, final String pass) {
        // A null or empty password throws ShouldNotRunHereException at call time, before any
        // Completable is created, so callers must check input first.
        if (CommUtil.isEmpty(pass)) {
            throw new ShouldNotRunHereException("pass shoult not be null");
        }
        // The fragment serves both as owner of the Completable and as the Activity source for the
        // loading indicator.
        return RxUtil.createCompletableInMain(mView, new Action() {
            @Override
            public void run() throws Exception {
                mAccManager.login(acc, pass);
            }
        }).compose(RxUtil.withLoading(mView.getActivity(), "正在登录..."));
    }

}
