/*
 * Presenter for MyFragment. It keeps the fragment and the account manager taken from GlobalDi at
 * construction, and declares no other methods.
 */
package com.zalrelin.telocate.mvp.presenters;

import com.zalrelin.telocate.fragments.MyFragment;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.managers.AccManager;

import me.jzn.framework.mvp.IPresenter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyPresenter implements IPresenter {
    private static final Logger log = LoggerFactory.getLogger(MyPresenter.class);
    private MyFragment mView;
    private AccManager mAccManager = GlobalDi.accManager();
    
    public MyPresenter(MyFragment view){
        mView = view;
    }
    
}
