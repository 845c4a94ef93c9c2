/*
 * Shows short toasts with the application context from ALib. The showToast overloads call Toast at
 * once on the calling thread. The InMain overloads post the same call to the main thread through
 * MainThreadUtil, for callers that are not on it.
 */
package me.jzn.framework.utils;

import android.widget.Toast;

import androidx.annotation.StringRes;

import me.jzn.alib.ALib;
import me.jzn.alib.utils.MainThreadUtil;

public class ToastUtil {
    public static final void showToast(@StringRes int res) {
        Toast.makeText(ALib.app(), res, Toast.LENGTH_SHORT).show();
    }

    public static final void showToast(CharSequence msg) {
        Toast.makeText(ALib.app(), msg, Toast.LENGTH_SHORT).show();
    }

    public static final void showToastInMain(final @StringRes int msg) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ALib.app(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static final void showToastInMain(final CharSequence msg) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ALib.app(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
