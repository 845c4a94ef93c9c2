/*
 * Checks the app's signing certificate against a hash set at startup and, on a mismatch, can show
 * a confirm dialog whose OK button ends the app's own process. setHash must run before isPiracy,
 * because the check reads the static HASH that setHash fills.
 */
package com.zalrelin.telocate.utils;

import android.os.Process;

import androidx.fragment.app.FragmentActivity;

import com.zalrelin.telocate.lib.R;

import me.jzn.framework.baseui.BaseDlgfrg;
import me.jzn.framework.baseui.dlgs.Confirm1Dlgfrg;
import me.jzn.framework.utils.SysUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AntiPirateUtil {
    private static int HASH;
    private static final Logger log = LoggerFactory.getLogger(AntiPirateUtil.class);

    public static void setHash(int hash) {
        HASH = hash;
    }

    /**
     * True when SysUtil finds no signing certificate matching HASH.
     */
    public static boolean isPiracy() {
        return !SysUtil.containsSignCertHash(HASH);
    }

    public static void processPiracy(FragmentActivity activity) {
        new Confirm1Dlgfrg.Builder()
                .setTitle(R.string.tips_title_piracy)
                .setMessage(R.string.tips_might_piarcy)
                .setOnOkListener(new BaseDlgfrg.OnDlgClickListener() {
                    @Override
                    public void onDlgClick(BaseDlgfrg dlgfrg) {
                        // Kills only the current process, so the app closes right after the user
                        // confirms.
                        Process.killProcess(Process.myPid());
                    }
                })
                .build().show(activity);
    }

}
