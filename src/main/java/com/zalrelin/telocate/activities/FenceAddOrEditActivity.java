/*
 * Lets the user create or edit one circular fence on a Baidu map for a target user. onCreate
 * resolves the working fence, tmpFence: it is either mirrored from the user's cached fence whose
 * id is "fence_id", or built new for the "uid" extra at the last known location or at fixed
 * fallback coordinates. It then draws that fence and the target's other fences. After that, the
 * seek bar changes the radius and panning the map moves the centre, and each change redraws the
 * temporary overlays. Saving writes through FenceManager, updates the cached fence list on the
 * account's own user, posts a FenceChangeEvent and closes the screen.
 */
package com.zalrelin.telocate.activities;

import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.bus.CommEventType;
import com.zalrelin.telocate.lib.bus.FenceChangeEvent;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.managers.FenceManager;
import com.zalrelin.telocate.lib.emptylistener.EmptyOnSeekBarChangeListener;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoNetException;
import com.zalrelin.telocate.lib.pojo.beans.Fence;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.pojo.beans.sub.FenceCircle;
import com.zalrelin.telocate.lib.util.BizUtil;
import com.zalrelin.telocate.utils.FenceUtil;
import com.zalrelin.telocate.views.MapWithLocationFragment;
import com.zalrelin.telocate.views.SeekbarCompat;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.utils.ClzUtil;
import me.jzn.core.utils.CommUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.framework.utils.BusUtil;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.framework.utils.UIUtil;
import me.jzn.map.baidu.map.BaiduMapManager;
import me.jzn.map.baidu.map.MapOverlay;
import me.jzn.map.baidu.map.OnMapStatusChangeListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@MyContentView(R.layout.act_fence_add_or_edit)
public class FenceAddOrEditActivity extends CommToolbarActivity {
    private static final Logger log = LoggerFactory.getLogger(FenceAddOrEditActivity.class);
    private BaiduMapManager mBaiduMapManager;
    /**
     * The radius limits are in metres, as the division by 1000 shown as kilometres elsewhere
     * implies. calProgress and calRadiusM map this range onto the seek bar.
     */
    private static final int MIN_RADIUS = 200;
    private static final int MAX_RADIUS = 2000;
    private static final int DEFAULT_RADIUS = 400;
    @BindView(R.id.seekbar)
    protected SeekbarCompat mSeekbar;
    @BindView(R.id.fence_radius)
    protected TextView mRadiusTxt;
    @BindView(R.id.fence_user)
    protected TextView mUserTxt;
    @BindView(R.id.input_title)
    protected EditText mTitleEt;

    /**
     * tmpFence is the working fence the map listeners change; it is written back only by
     * saveFence.
     */
    private FenceCircle tmpFence;
    /**
     * These are the overlays for the fence being edited. clearTmpFence removes them before every
     * redraw, so only one centre marker and one circle show at a time.
     */
    private MapOverlay tmpCenter;
    private MapOverlay tmpCircle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("编辑电子围栏");

        FeatureButterKnifeUtil.bind(this);

        MapWithLocationFragment fragment = (MapWithLocationFragment) this.getSupportFragmentManager().findFragmentById(R.id.frg_map_with_location);
        mBaiduMapManager = fragment.getMapManager();

        long fenceId = this.getIntent().getLongExtra("fence_id", -1);
        // An id that is missing or not found among the user's own fences leaves tmpFence null, and
        // the screen then runs as "add".
        if(fenceId > 0) {
            List<Fence> fences = GlobalDi.accManager().getSelf().getFences();
            if(!CommUtil.isEmpty(fences)) {
                for (Fence fence : fences) {
                    if(fence.getId()==fenceId) {
                        tmpFence = new FenceCircle();
                        ClzUtil.mirror(fence, tmpFence);
                        break;
                    }
                }
            }
        }
        if(tmpFence==null) {
            // For a new fence the map fragment only gets an auto-move flag and zoom level 15; the
            // edit branch also passes the fence's coordinates.
            Bundle args = new Bundle();
            args.putBoolean("extras_auto_move", true);
            args.putInt("extras_move_lvl", 15);
            fragment.setArguments(args);
            tmpFence = new FenceCircle();
            tmpFence.setUid(GlobalDi.accManager().getSelf().getId());
            long uid = this.getIntent().getLongExtra("uid", -1);
            // A new fence needs a target user, so starting without a non-negative "uid" extra
            // throws.
            if(uid<0) throw new ShouldNotRunHereException("fenceAddAcivity has no target uid");
            tmpFence.setTgtUid(uid);
            Location lastLocation = BizUtil.getMyLastLocation(GlobalDi.locationManager(), false);
            if(lastLocation!=null) {
                tmpFence.setLat(lastLocation.getLatitude());
                tmpFence.setLon(lastLocation.getLongitude());
                tmpFence.setRadius(DEFAULT_RADIUS);
            } else {
                tmpFence.setLat(39.915119);
                tmpFence.setLon(116.403963);
                tmpFence.setRadius(DEFAULT_RADIUS);
            }
        } else {
            Bundle args = new Bundle();
            args.putBoolean("extras_auto_move", true);
            args.putDouble("extras_move_lat", tmpFence.getLat());
            args.putDouble("extras_move_lon", tmpFence.getLon());
            args.putInt("extras_move_lvl", 15);
            fragment.setArguments(args);
            mTitleEt.setText(tmpFence.getTitle());
        }

        //画出当前编辑的围栏
        drawTmpFence(tmpFence.getLat(), tmpFence.getLon(), tmpFence.getRadius());

        //目标用户
        User targetUser = null;
        // The target user is expected to be available without network here; a CodeNoNetException
        // is turned into ShouldNotRunHereException.
        try {
            targetUser = GlobalDi.userManager().getUser(tmpFence.getTgtUid());
            mUserTxt.setText(targetUser.buildDisplayName());
        } catch (CodeNoNetException e) {
            throw new ShouldNotRunHereException("脏数据，这里不应走网络", e);
        }


        // Example: the default radius 400 shows as "0.4千米", and the seek bar is set to the
        // matching position.
        mRadiusTxt.setText(tmpFence.getRadius()/1000f + "千米");
        mSeekbar.setProgress(calProgress(tmpFence.getRadius()));

        List<Fence> othersFences = FenceUtil.getFencesByTargetUid(GlobalDi.accManager().getSelf().getFences(), tmpFence.getTgtUid());
        if(!CommUtil.isEmpty(othersFences)) {
            for (Fence otherFence : othersFences) {
                // Fences of the same target are drawn as existing fences, except the one being
                // edited. For a new fence fenceId is -1, so every fence of that target is drawn.
                // Each one must be a FenceCircle, or the cast throws.
                if(otherFence.getId() != fenceId) {
                    FenceUtil.drawExistedFences(mBaiduMapManager, (FenceCircle) otherFence);
                }
            }
        }

        mBaiduMapManager.animToLocation(tmpFence.getLat(), tmpFence.getLon());

        mSeekbar.setOnSeekBarChangeListener(new EmptyOnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // The radius comes from the bar's position, but the circle is redrawn around the
                // current map centre.
                int radius = calRadiusM(bar.getProgress());
                mRadiusTxt.setText(radius/1000f + "千米");
                clearTmpFence();

                double[] mapCenter = mBaiduMapManager.getMapCenter();
                tmpFence.setRadius(radius);
                drawTmpFence(mapCenter[0], mapCenter[1], radius);
            }
        });

        mBaiduMapManager.setOnMapStatusChangeListener(new OnMapStatusChangeListener(){
            @Override
            public void onMapStatusChange(MapStatus status) {
                LatLng target = status.target;

                // Redrawing happens only when the map centre really moved, so status changes that
                // keep the centre (e.g. zoom only) do not rebuild the overlays.
                if(target.latitude!=tmpFence.getLat() || target.longitude!=tmpFence.getLon()) {

                    tmpFence.setLat(target.latitude);
                    tmpFence.setLon(target.longitude);

                    clearTmpFence();
                    drawTmpFence(tmpFence.getLat(), tmpFence.getLon(), tmpFence.getRadius());
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fence_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menu_fence_save) {
            saveFence();
        }
        return super.onOptionsItemSelected(item);
    }

    private void clearTmpFence() {
        mBaiduMapManager.removeOverlay(tmpCenter);
        mBaiduMapManager.removeOverlay(tmpCircle);
        tmpCenter =null;
        tmpCircle = null;
    }

    @Override
    protected void onDestroy() {
        // The map manager is cleared and dropped before the superclass teardown; the listeners
        // above use it, so it is not meant to be used after this.
        mBaiduMapManager.clear();
        mBaiduMapManager = null;
        super.onDestroy();
    }

    private void drawTmpFence(double lat, double lon, int radius) {
        // The centre is a drawable marker and the circle gets two fixed colour values; both
        // overlay handles are kept so clearTmpFence can remove them.
        tmpCenter = mBaiduMapManager.drawDrawableRes(lat, lon, R.drawable.fence_center_green_dot);
        tmpCircle = mBaiduMapManager.drawCircle(lat, lon, radius, 0x3300c1a7, 0xcc00c1a7);
    }

    /**
     * The radius is clamped to [MIN_RADIUS, MAX_RADIUS] and then scaled linearly into the bar's
     * range, using integer division. Example with min 0 and max 100: 400 m gives
     * (400-200)*100/1800 = 11.
     */
    private final int calProgress(int rM) {
        if(rM<MIN_RADIUS) {
            rM = MIN_RADIUS;
        }
        if(rM>MAX_RADIUS) {
            rM = MAX_RADIUS;
        }

        int max = mSeekbar.getMax();
        int min = mSeekbar.getMin();

        int radiusRange = MAX_RADIUS - MIN_RADIUS;
        int progressRange = max - min;
        return (rM - MIN_RADIUS) * progressRange / radiusRange;
    }

    // inverse of calProgress: maps progress back into [MIN_RADIUS, MAX_RADIUS]
    private final int calRadiusM(int progress) {
        int max = mSeekbar.getMax();
        int min = mSeekbar.getMin();
        int v = MIN_RADIUS + progress * (MAX_RADIUS - MIN_RADIUS) / (max - min);

        TmpDebugUtil.debug("cal M radius:" + progress);
        return v;
    }

    private void saveFence() {
        final String title = this.mTitleEt.getText().toString();
        // An empty title blocks saving: the field shakes and nothing is written.
        if(CommUtil.isEmpty(title)) {
            UIUtil.shake(mTitleEt);
            return;
        }
        tmpFence.setTitle(title);
        RxUtil.createCompletableInMain(this, new Action() {
            @Override
            public void run() throws Exception {
                // The object stored in the account's fence list is a separate FenceCircle mirrored
                // from tmpFence, not tmpFence itself.
                FenceCircle fence = new FenceCircle();
                ClzUtil.mirror(tmpFence, fence);
                FenceManager fm = GlobalDi.fenceManager();
                // A null id marks a new fence. addFence's returned id is set on the mirrored
                // object only, and that object is appended to the user's fence list, which is
                // created first if absent.
                if(tmpFence.getId()==null) {
                    fence.setId(fm.addFence(tmpFence));
                    User self = GlobalDi.accManager().getSelf();
                    List<Fence> fences = self.getFences();
                    if(fences==null) {
                        fences = new ArrayList<>(1);
                        self.setFences(fences);
                    }
                    fences.add(fence);
                } else {
                    // An existing fence is updated through FenceManager, and the entry with the
                    // same id in the cached list is replaced by the mirrored object.
                    fm.updateFence(tmpFence);
                    List<Fence> fences = GlobalDi.accManager().getSelf().getFences();
                    for (int i = 0; i < fences.size(); i++) {
                        Fence ff = fences.get(i);
                        if(ff.getId().equals(tmpFence.getId())) {
                            fences.set(i, fence);
                            break;
                        }
                    }
                }
            }
        }).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                // tmpFence's id is still null after an add, because the new id went to the
                // mirrored object. So ADD is chosen and the event carries a null id, while an
                // update posts UPDATE with the fence's id. On error the default error consumer
                // runs and the screen stays open.
                CommEventType et = tmpFence.getId()==null ? CommEventType.ADD : CommEventType.UPDATE;
                BusUtil.post(new FenceChangeEvent(et, tmpFence.getId()));
                FenceAddOrEditActivity.this.finish();
            }
        }, RxUtil.DEF_ERROR_CONSUMER);
    }
}
