/*
 * Shows a grid of the fences whose target is the user passed as the "uid" extra, taken from the
 * account's own cached fence list. Whenever a FenceChangeEvent arrives on the main thread, it
 * filters the same cached list again and hands the result to the adapter, whatever the event's
 * type or id.
 */
package com.zalrelin.telocate.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.bus.FenceChangeEvent;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.Fence;
import com.zalrelin.telocate.ui.adapters.FenceGridViewAdapter;
import com.zalrelin.telocate.utils.FenceUtil;
import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;

import java.util.List;

import me.jzn.framework.annos.MyContentView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@MyContentView(R.layout.act_fence_list)
public class FenceListActivity extends CommToolbarActivity {

    private static final Logger log = LoggerFactory.getLogger(FenceListActivity.class);
    private FenceGridViewAdapter mAdapter;
    private long mTargetUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("电子围栏");

        // Without a "uid" extra the target is -1, and the filter below then selects fences with
        // that target uid.
        mTargetUid = this.getIntent().getLongExtra("uid", -1);

        RecyclerView rv = this.findViewById(R.id.gridlist);
        List<Fence> allFences = GlobalDi.accManager().getSelf().getFences();
        List<Fence> fences = FenceUtil.getFencesByTargetUid(allFences, mTargetUid);

        mAdapter = new FenceGridViewAdapter(this, fences, mTargetUid);
        rv.setAdapter(mAdapter);
    }

    @Subscribe(threadType = NYThread.MAIN)
    public void onBusEvent(FenceChangeEvent event) {
        // The event's contents are not used; the list is rebuilt from the cached fences.
        List<Fence> allFences = GlobalDi.accManager().getSelf().getFences();
        List<Fence> fences = FenceUtil.getFencesByTargetUid(allFences, mTargetUid);

        mAdapter.refresh(fences);
    }
}
