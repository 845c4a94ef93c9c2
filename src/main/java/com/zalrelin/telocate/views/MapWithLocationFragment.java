/*
 * Fragment showing a map with the user's position and a locate button, configured by the argument
 * keys below. onViewCreated builds the map manager from the child map fragment, registers a
 * location listener and draws the last known position without moving. onActivityCreated then reads
 * the arguments and decides whether the camera should still move to the first fix.
 * mNeedMovedToCenterFirstTime is the shared flag: a given target, a known last location, a touch
 * on the map, a manual locate click or the first location update clears it, and whichever comes
 * first wins. onDestroyView unregisters the listener and nulls the managers, which the listener
 * checks.
 */
package com.zalrelin.telocate.views;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewSwitcher;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.util.BizUtil;

import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.BaseFragment;
import me.jzn.map.baidu.hack.SupportMapFragment;
import me.jzn.map.baidu.location.BaiduLocationManager;
import me.jzn.map.baidu.location.EmptyLocationListener;
import me.jzn.map.baidu.map.BaiduMapManager;
import me.jzn.map.baidu.map.OnMapTouchedListener;

/**
 * 带定位图标和显示我的位置的地图控件
 */
@MyContentView(R.layout.frg_map_with_location)
public class MapWithLocationFragment extends BaseFragment implements View.OnClickListener {
    /**
     * When false, the map never moves on its own; the other keys matter only when this is true.
     */
    public static final String EXTRAS_CONF_AUTO_MOVE = "extras_auto_move";//布尔，是否第一次自动移动
    /**
     * Latitude and longitude must both be present for the target to be used; see Conf.
     */
    public static final String EXTRAS_CONF_AUTO_MOVE_LAT = "extras_move_lat";//纬度，存在说明指定了位置
    public static final String EXTRAS_CONF_AUTO_MOVE_LON = "extras_move_lon";//经度，存在说明指定了位置
    /**
     * Zoom level for the automatic moves; 0 when absent.
     */
    public static final String EXTRAS_CONF_MOVE_LVL = "extras_move_lvl";//移动后的地图level

    /**
     * Child 0 shows the locate button, child 1 the waiting state while no location is known.
     */
    protected ViewSwitcher mLocationBtn;//定位按钮
    private BaiduMapManager mMapManager;//百度地图控制器
    private BaiduLocationManager mLocationManager;//百度的定位控制器

    /**
     * True while the map should still jump to the user's first position; once false it is never
     * set back to true.
     */
    private boolean mNeedMovedToCenterFirstTime = true;
    private Conf mConf;

    /**
     * 百度地图管理器
     */
    public BaiduMapManager getMapManager() {
        return mMapManager;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mLocationManager = GlobalDi.locationManager();
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.frg_map);
        mMapManager = new BaiduMapManager(mapFragment.getMapView());
        mLocationBtn = rootView.findViewById(R.id.location);
        mLocationBtn.setOnClickListener(this);
        mLocationManager.addListener(mUpdateLocationListener);
        Location loc = BizUtil.getMyLastLocation(mLocationManager, false);
        if (loc != null) {
            mMapManager.updateMyLocation(loc);//开始不用移动
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here, after onViewCreated, so mMapManager already exists when
        // animToLocation is called.
        mConf = new Conf(getArguments());
        if (!mConf.autoMove) {
            mNeedMovedToCenterFirstTime = false;
            return;
        }
        //指定了位置
        if (mConf.autoMoveLat != null && mConf.autoMoveLon != null) {
            mNeedMovedToCenterFirstTime = false;
            mMapManager.animToLocation(mConf.autoMoveLat, mConf.autoMoveLon, mConf.moveLvl);
            return;
        }
        Location lastLoc = BizUtil.getMyLastLocation(mLocationManager, false);
        if (lastLoc != null) {//有上次定位记录
            mNeedMovedToCenterFirstTime = false;
            mMapManager.animToLocation(lastLoc.getLatitude(), lastLoc.getLongitude(), mConf.moveLvl);
        } else {
            // With no location yet, the map keeps waiting for the first fix, but a touch cancels
            // that move so it does not pull the view away from where the user dragged.
            mMapManager.setOnMapTouchListener(new OnMapTouchedListener() {
                @Override
                public void onMapTouched(MotionEvent event) {
                    //当用户拖动地图后，则为用户取消位置自动定位功能
                    if (mNeedMovedToCenterFirstTime) {
                        mNeedMovedToCenterFirstTime = false;
                        mMapManager.setOnMapTouchListener(null);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        mLocationBtn = null;
        mLocationManager.removeListener(mUpdateLocationListener);
        // The map view is destroyed before the parent callback and the fields are nulled after it,
        // so a late location callback finds mMapManager null and returns.
        mMapManager.destroyView();
        super.onDestroyView();
        mMapManager = null;
        mLocationManager = null;
    }


    private LocationListener mUpdateLocationListener = new EmptyLocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mMapManager == null) return;//后台无界面未创建时可能收到位置变化
            mMapManager.updateMyLocation(location);//一直更新

            if (mLocationBtn.getDisplayedChild() == 1) {//定位按钮在处理转动，但是我们知道了位置后停止，仅显示定位按钮
                mLocationBtn.setDisplayedChild(0);
            }

            if (mNeedMovedToCenterFirstTime) {//第一次定位且已经可以加载位置
                mNeedMovedToCenterFirstTime = false;
                mMapManager.setOnMapTouchListener(null);//移动时暂时不能有回调
                // Uses the configured level, while a manual locate click uses the manager's
                // default.
                mMapManager.animToLocation(location.getLatitude(), location.getLongitude(), mConf.moveLvl);//移动到我的位置
            }
        }
    };

    @Override
    public void onClick(View v) {
        // With a known location the map moves there at once; otherwise the waiting child is shown,
        // and the location listener switches back to child 0 when a fix arrives.
        if (v.getId() == R.id.location) {//手动定位，显示loading状态
            Location location = BizUtil.getMyLastLocation(mLocationManager, false);
            if (location != null) {
                if (mNeedMovedToCenterFirstTime) {
                    mNeedMovedToCenterFirstTime = false;
                    //有可能还没有回调过，需要把自动移动状态改成false，不然后面一直设置为不更新（自动移动）
                    mMapManager.setOnMapTouchListener(null);//移动时暂时不能有回调
                }
                mMapManager.animToLocation(location.getLatitude(), location.getLongitude());//并设置新的定位参数
            } else {//需要请求
                mLocationBtn.setDisplayedChild(1);

            }
        }
    }

    /**
     * Parsed view of the fragment arguments; a null Bundle leaves autoMove false, level 0 and no
     * target.
     */
    private static final class Conf {
        public boolean autoMove = false;
        public Integer moveLvl = 0;
        public Double autoMoveLat, autoMoveLon;//指定移动到的位置

        public Conf(Bundle extras) {
            if (extras != null) {
                autoMove = extras.getBoolean(MapWithLocationFragment.EXTRAS_CONF_AUTO_MOVE, false);
                moveLvl = extras.getInt(MapWithLocationFragment.EXTRAS_CONF_MOVE_LVL, 0);
                // 1000 lies outside any valid latitude or longitude, so it marks an absent key;
                // e.g. a latitude of 31.2 given alone leaves both fields null and the target
                // unused.
                double lat = extras.getDouble(MapWithLocationFragment.EXTRAS_CONF_AUTO_MOVE_LAT, 1000);
                double lon = extras.getDouble(MapWithLocationFragment.EXTRAS_CONF_AUTO_MOVE_LON, 1000);
                if (lat != 1000 && lon != 1000) {//都要设置
                    autoMoveLat = lat;
                    autoMoveLon = lon;
                }
            }
        }
    }

}
