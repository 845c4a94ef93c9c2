/*
 * Shows one circular fence on a Baidu map. onCreate reads the target uid and fence id from the
 * intent and looks the fence up in the logged-in user's own fence list. When the fence is not
 * there, it closes with a toast; otherwise it points the map fragment at the fence centre at zoom
 * level 15 and draws the fence. The options menu opens the editor or deletes the fence. A delete
 * removes the fence through fenceManager and from the local list, then posts a DELETE event and
 * closes. An UPDATE event on the bus makes the screen look the fence up again and redraw it.
 */
package com.zalrelin.telocate.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.bus.CommEventType;
import com.zalrelin.telocate.lib.bus.FenceChangeEvent;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.Fence;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.pojo.beans.sub.FenceCircle;
import com.zalrelin.telocate.utils.AppRoutUtil;
import com.zalrelin.telocate.utils.FenceUtil;
import com.zalrelin.telocate.views.MapWithLocationFragment;
import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;

import io.reactivex.functions.Action;

import java.util.List;

import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.utils.BusUtil;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.ToastUtil;
import me.jzn.map.baidu.map.BaiduMapManager;

/**
 * 查看一个电子围栏：在地图上画出，可编辑或删除
 */
@MyContentView(R.layout.act_fence_view)
public class FenceViewActivity extends CommToolbarActivity {
    private BaiduMapManager mBaiduMapManager;
    private TextView mTitleTv;
    private TextView mUserTv;
    private TextView mRadiusTv;
    private long mTargetUid;
    /**
     * -1 when the intent lacks the "fence_id" extra; findFence compares this value against each
     * fence's id.
     */
    private long mFenceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("电子围栏");
        mTargetUid = getIntent().getLongExtra("uid", -1);
        mFenceId = getIntent().getLongExtra("fence_id", -1);
        mTitleTv = findViewById(R.id.title);
        mUserTv = findViewById(R.id.fence_user);
        mRadiusTv = findViewById(R.id.fence_radius);

        FenceCircle fence = findFence();
        if (fence == null) {
            ToastUtil.showToast("围栏不存在");
            finish();
            return;
        }
        MapWithLocationFragment fragment = (MapWithLocationFragment) getSupportFragmentManager().findFragmentById(R.id.frg_map_with_location);
        Bundle args = new Bundle();
        args.putBoolean(MapWithLocationFragment.EXTRAS_CONF_AUTO_MOVE, true);
        args.putDouble(MapWithLocationFragment.EXTRAS_CONF_AUTO_MOVE_LAT, fence.getLat());
        args.putDouble(MapWithLocationFragment.EXTRAS_CONF_AUTO_MOVE_LON, fence.getLon());
        args.putInt(MapWithLocationFragment.EXTRAS_CONF_MOVE_LVL, 15);
        fragment.setArguments(args);
        mBaiduMapManager = fragment.getMapManager();
        showFence(fence);
    }

    private FenceCircle findFence() {
        // Only fences for mTargetUid are searched, so a fence with a matching id under another
        // target is not found.
        List<Fence> fences = FenceUtil.getFencesByTargetUid(GlobalDi.accManager().getSelf().getFences(), mTargetUid);
        for (Fence f : fences) {
            if (f.getId() == mFenceId) {
                // Any fence with the matching id is cast to FenceCircle, so this screen handles
                // only circle fences; a fence of another subclass here would throw
                // ClassCastException.
                return (FenceCircle) f;
            }
        }
        return null;
    }

    private void showFence(FenceCircle fence) {
        mTitleTv.setText(fence.getTitle());
        User target = GlobalDi.userManager().getFriend(fence.getTgtUid());
        // The fence may target the user themself, who is not in the friend list; the self object
        // supplies the name then.
        if (target == null && fence.getTgtUid() == GlobalDi.accManager().getSelf().getId().longValue()) {
            target = GlobalDi.accManager().getSelf();
        }
        // Falls back to the raw uid, e.g. "1024", when neither a friend nor self matches.
        mUserTv.setText(target == null ? Long.toString(fence.getTgtUid()) : target.buildDisplayName());
        // Converts metres to kilometres as a float, e.g. 1500 gives "1.5千米" and 1000 gives
        // "1.0千米".
        mRadiusTv.setText(fence.getRadius() / 1000f + "千米");
        // Clearing first keeps a redraw after an edit from leaving the old circle on the map.
        mBaiduMapManager.clear();
        FenceUtil.drawExistedFences(mBaiduMapManager, fence);
        mBaiduMapManager.animToLocation(fence.getLat(), fence.getLon());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fence_view, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_fence_edit) {
            AppRoutUtil.jumpToFenceAddOrEdit(this, mTargetUid, mFenceId);
        } else if (item.getItemId() == R.id.menu_fence_delete) {
            deleteFence();
        }
        return super.onOptionsItemSelected(item);
    }

    private void deleteFence() {
        // Both steps run in one Action, so the local list changes only if deleteFence returned
        // without throwing.
        RxUtil.createCompletableInMain(this, new Action() {
            @Override
            public void run() throws Exception {
                GlobalDi.fenceManager().deleteFence(mFenceId);
                // Removes the fence from the self user's fence list, the list findFence searches.
                List<Fence> fences = GlobalDi.accManager().getSelf().getFences();
                for (int i = 0; i < fences.size(); i++) {
                    if (fences.get(i).getId() == mFenceId) {
                        fences.remove(i);
                        // Stopping right after the removal keeps the index loop from running on
                        // over the shifted elements.
                        break;
                    }
                }
            }
        }).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                // Posted only after both steps succeeded. An error goes to the default consumer,
                // and the screen stays open.
                BusUtil.post(new FenceChangeEvent(CommEventType.DELETE, mFenceId));
                finish();
            }
        }, RxUtil.DEF_ERROR_CONSUMER);
    }

    /**
     * 编辑后重画
     */
    @Subscribe(threadType = NYThread.MAIN)
    public void onFenceChangeBusEvent(FenceChangeEvent event) {
        // mBaiduMapManager is null before onCreate sets it and after onDestroy. Every event type
        // other than UPDATE is ignored, including this screen's own DELETE.
        if (mBaiduMapManager == null || event.getEventType() != CommEventType.UPDATE) {
            return;
        }
        FenceCircle fence = findFence();
        // If the edit moved the fence to another target or removed it, the screen keeps its last
        // drawing.
        if (fence != null) {
            showFence(fence);
        }
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate finished early because the fence was missing.
        if (mBaiduMapManager != null) {
            mBaiduMapManager.clear();
            mBaiduMapManager = null;
        }
        super.onDestroy();
    }
}
