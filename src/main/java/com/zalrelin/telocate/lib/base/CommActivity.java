/*
 * Base activity that sends the user back to the splash screen when the activity is rebuilt from
 * saved state, renews the session on every touch, and reacts to global bus events.
 * onSaveInstanceState always writes a true flag, so any later onCreate that gets a non-null Bundle
 * sees the flag, jumps to splash and finishes. dispatchTouchEvent relies on GlobalDi.initManagers
 * having already created the session manager.
 */
package com.zalrelin.telocate.lib.base;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatDelegate;

import com.zalrelin.telocate.lib.R;
import com.zalrelin.telocate.lib.RouterUtil;
import com.zalrelin.telocate.lib.bus.ExitEvent;
import com.zalrelin.telocate.lib.bus.PiracyEvent;
import com.zalrelin.telocate.lib.bus.SessionTimeoutEvent;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;

import me.jzn.alib.ALib;
import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.framework.baseui.BaseDlgfrg;
import me.jzn.framework.baseui.dlgs.Confirm1Dlgfrg;
import me.jzn.framework.func.session.SessionManager;
import me.jzn.framework.func.session.SessionTimeoutExeption;
import me.jzn.framework.interfaces.BusEvent;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.frwext.base.ExtActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CommActivity extends ExtActivity {
	private static final Logger log = LoggerFactory.getLogger(CommActivity.class);
	/**
	 * Bundle key for the flag written in onSaveInstanceState; it is only ever stored as true, so
	 * finding it marks a restore from saved state.
	 */
	private static final String EXTRA_CRASH = "EXTRA_CRASH";

	static {
		// Runs once, when the class loads, so AppCompat can inflate vector drawables from
		// resources before any subclass builds its views.
		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			if (ALib.isShowLog()) {
				log.error("activity[{}] recreate from CRASH:{}", getClass().getSimpleName(), savedInstanceState);
			}
			boolean isCrash = savedInstanceState.getBoolean(EXTRA_CRASH);
			// A true flag means this is a rebuild rather than a fresh start, so control goes to
			// splash and this instance closes.
			if (isCrash) {
				RouterUtil.jumpToSplash(CommActivity.this, true);
				finish();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Set on every save, so each restored Bundle carries it into onCreate.
		outState.putBoolean(EXTRA_CRASH, true);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		SessionManager sessman = GlobalDi.sessManager();
		try {
			// Each touch extends the session; if it has already expired, the timeout goes to
			// ErrorUtil and the touch is still dispatched as normal.
			sessman.updateExpired();
		} catch (SessionTimeoutExeption e) {
			ErrorUtil.processError(e);
		}
		return super.dispatchTouchEvent(ev);
	}

	/*=====eventbus======*/
	//never override
	@Subscribe(threadType = NYThread.MAIN)
	final public void onGlobalBusEvent(BusEvent event) {
		// Each activity that receives ExitEvent finishes itself.
		if (event instanceof ExitEvent) {
			finish();
		} else if (event instanceof SessionTimeoutEvent) {
			// A session timeout reaching a logged-in screen is treated as a state that should not
			// happen, and is raised as an error.
			throw new UnableToRunHereException("登陆后不应该超时");
		} else if (event instanceof PiracyEvent) {
			//非正常来源 直接杀
			new Confirm1Dlgfrg.Builder()
					.setTitle(R.string.tips_title_piracy)
					.setMessage(R.string.tips_might_piarcy)
					.setOnOkListener(new BaseDlgfrg.OnDlgClickListener() {
						@Override
						public void onDlgClick(BaseDlgfrg dlgfrg) {
							// Confirming the dialog kills the app's own process.
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					})
					.build()
					.show(this);
		}
	}
}
