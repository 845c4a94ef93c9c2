/*
 * App info screen that shows the version and package name as key-value rows, which subclasses can
 * extend with addItem. It also has a static helper that opens a subclass of this screen after a
 * burst of quick clicks on any view.
 */
package me.jzn.frwext.base.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import me.jzn.alib.utils.AndrUtil;
import me.jzn.framework.annos.HasToolBar;
import me.jzn.framework.baseui.BaseActivity;
import me.jzn.framework.view.SimpleKvRow;
import me.jzn.frwext.R;

@HasToolBar
public class BaseAppInfoActivity extends BaseActivity {

    private static final int MAX_CLICK_CNT = 10;
    private static final int MIN_CLICK_TIME = 1000;

    /**
     * Opens the given app info page after MAX_CLICK_CNT quick clicks on the view.
     */
    public static final void setToJumpAppInfo(View view, final Class<? extends BaseAppInfoActivity> clz) {
        // The count and last click time live in this listener object, so each view gets its own
        // counter.
        view.setOnClickListener(new View.OnClickListener() {
            private int clickCnt = 0;
            private long clickTime = 0;

            @Override
            public void onClick(View v) {
                clickCnt++;
                final long currTime = SystemClock.elapsedRealtime();
                // A gap longer than MIN_CLICK_TIME starts the count again at 1; the first click
                // skips this check because clickTime is still 0. Example: ten clicks 500 ms apart
                // open the screen on the tenth, but a 1500 ms pause after the fifth click makes
                // the sixth count as 1.
                if (clickTime != 0) {
                    if ((currTime - clickTime) > MIN_CLICK_TIME) {
                        clickCnt = 1;
                    }
                }
                clickTime = currTime;
                if (clickCnt == MAX_CLICK_CNT) {
                    // Reset so that a new full run of clicks is needed before the next launch.
                    clickCnt = 0;
                    Intent intent = new Intent(v.getContext(), clz);
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int myContentView() {
        return R.layout.private_act_app_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupVersion();
        setupComm(R.id.app_info_appid, AndrUtil.getPkgInfo().packageName);
    }

    protected void addItem(String key, Object value) {
        SimpleKvRow kvRow = new SimpleKvRow(this);

        ViewGroup viewGroup = findViewById(R.id.app_info_item_layout);
        viewGroup.addView(kvRow);

        kvRow.setLabel(key);
        // A null value leaves the row showing only its label.
        if (value != null) {
            kvRow.setLabel(key);
            kvRow.setText(value.toString());
        }
    }

    private void setupVersion() {
        SimpleKvRow kvRow = findViewById(R.id.app_info_version);
        // A version code of 12 and a name of "1.2" give "12/1.2".
        String log = AndrUtil.getVerCode() + "/" + AndrUtil.getPkgInfo().versionName;
        kvRow.setText(log);
    }

    private void setupComm(int resId, Object log) {
        if (log != null) {
            SimpleKvRow kvRow = findViewById(resId);
            kvRow.setText(log.toString());
        }
    }
}
