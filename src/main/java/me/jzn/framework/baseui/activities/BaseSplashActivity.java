/*
 * Base for splash screens: after the parent activity's onCreate, each subclass's window is set
 * fullscreen, hiding the status bar while the splash shows.
 */
package me.jzn.framework.baseui.activities;

import android.os.Bundle;
import android.view.WindowManager;

import me.jzn.framework.baseui.BaseActivity;

public   abstract class BaseSplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
