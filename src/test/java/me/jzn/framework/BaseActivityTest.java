package me.jzn.framework;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.zalrelin.telocate.activities.misc.PrivacyOrAgreementActivity;
import com.zalrelin.telocate.lib.bus.ExitEvent;
import com.zalrelin.telocate.support.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import me.jzn.framework.utils.BusUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The base activity builds a screen from its annotations, and the global bus closes it. */
@RunWith(AppTestRunner.class)
public class BaseActivityTest {

    @Test
    public void toolbarScreenWrapsItsLayoutAndFinishesOnExit() throws Exception {
        Intent intent = new Intent().putExtra(PrivacyOrAgreementActivity.KEY_TYPE, PrivacyOrAgreementActivity.TYPE_AGREEMENT);
        ActivityController<PrivacyOrAgreementActivity> c =
                Robolectric.buildActivity(PrivacyOrAgreementActivity.class, intent).setup();
        PrivacyOrAgreementActivity act = c.get();

        // @HasToolBar (inherited): the toolbar root is the content, the toolbar is the action bar
        Toolbar toolbar = act.findViewById(R.id.toolbar);
        assertEquals("软件许可及服务协议", String.valueOf(toolbar.getTitle()));
        // @MyContentView: the screen's layout sits in the toolbar root's content frame
        ViewGroup root = act.findViewById(R.id.id_root_content_layout);
        assertEquals(1, root.getChildCount());
        View title = act.findViewById(com.zalrelin.telocate.R.id.title);
        assertTrue(isInside(title, root));

        // an ExitEvent posted on the global bus from any thread finishes every registered screen
        Thread bg = new Thread(() -> BusUtil.post(new ExitEvent()));
        bg.start();
        bg.join();
        assertFalse(act.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.isFinishing());
    }

    private static boolean isInside(View v, ViewGroup group) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p == group) {
                return true;
            }
        }
        return false;
    }
}
