package me.jzn.map.baidu.trace.inner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import me.jzn.alib.ALib;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs screen and power-save changes while a trace runs. Registered when the trace starts and
 * removed when it stops; a second register or unregister does nothing.
 */
public class PowerReceiver extends BroadcastReceiver {
    private static final Logger log = LoggerFactory.getLogger(PowerReceiver.class);
    private static PowerReceiver sInstance;

    public static synchronized void registerReceiver() {
        if (sInstance == null) {
            sInstance = new PowerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED);
            // System broadcasts still reach a receiver that is not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ALib.app().registerReceiver(sInstance, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ALib.app().registerReceiver(sInstance, filter);
            }
        }
    }

    public static synchronized void unregisterPowerReceiver() {
        if (sInstance != null) {
            ALib.app().unregisterReceiver(sInstance);
            sInstance = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        log.debug("trace power event:{}", intent.getAction());
    }
}
