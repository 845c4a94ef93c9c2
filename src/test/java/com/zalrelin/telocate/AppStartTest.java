/*
 * Robolectric test that the app starts its managers and plug-ins, and that the splash screen then
 * asks for privacy consent. It drains the main looper first so work posted at startup has run
 * before GlobalDi is checked. It confirms that SendAlarmModule is registered and that
 * CmdMessageViewProvider handles CmdMessageBody. It then builds SplashActivity and searches the
 * latest dialog's text views for the policy title and the accept word.
 */
package com.zalrelin.telocate;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrelin.telocate.activities.SplashActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.plugin.sendalarm.CmdMessageViewProvider;
import com.zalrelin.telocate.plugin.sendalarm.SendAlarmModule;
import com.zalrelin.telocate.support.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import me.jzn.im.beans.messages.content.cmd.CmdMessageBody;
import me.jzn.im.ui.plugin.IExtensionModule;
import me.jzn.im.ui.plugin.RongExtensionManager;
import me.jzn.im.ui.views.PlaceHolderView;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsItsManagersAndSplashAsksForPrivacyConsentOnAFreshInstall() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // the trace manager is created on the main thread
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(GlobalDi.conf());
        assertNotNull(GlobalDi.productManager());
        assertNotNull(GlobalDi.utilManager());
        assertNotNull(GlobalDi.userManager());
        assertNotNull(GlobalDi.accManager());
        assertNotNull(GlobalDi.sessManager());
        assertNotNull(GlobalDi.imManager());
        assertNotNull(GlobalDi.locationManager());
        assertNotNull(GlobalDi.traceManager());
        assertNotNull(GlobalDi.fenceManager());
        assertNotNull(GlobalDi.localMessageManager());
        boolean alarmModule = false;
        // OR-ing over the modules passes if any one of them is a SendAlarmModule, whatever the
        // order.
        for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) {
            alarmModule |= m instanceof SendAlarmModule;
        }
        assertTrue(alarmModule);
        assertTrue(PlaceHolderView.getProvider(CmdMessageBody.class) instanceof CmdMessageViewProvider);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling again lets a dialog shown from a posted task appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        String texts = texts(dialog.getWindow().getDecorView());
        // The collected text is the assertion message, so a failure prints what the dialog showed.
        assertTrue(texts, texts.contains("《隐私政策》") && texts.contains("同意"));
    }

    /**
     * Walks the tree depth first and adds one line per TextView. Visibility is not checked, so
     * hidden text views count too.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
