/*
 * Drives a map with the user's position and a locate button without being a fragment itself. The
 * host calls init with its layout, a location manager and the fragment manager that holds the map
 * fragment, then onDestroy when done. If a location is already known, init draws it and centres on
 * it. Otherwise the map waits for the first location update and centres then, unless the user
 * touches the map or presses the locate button first. mNeedMovedToCenterFirstTime is shared by
 * init, the touch listener, the location listener and the click handler, and once cleared it stays
 * cleared.
 */
package com.zalrelin.telocate.views;

import android.location.Location;
import android.location.LocationListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewSwitcher;

import androidx.fragment.app.FragmentManager;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.util.BizUtil;

import me.jzn.map.baidu.hack.SupportMapFragment;
import me.jzn.map.baidu.location.BaiduLocationManager;
import me.jzn.map.baidu.location.EmptyLocationListener;
import me.jzn.map.baidu.map.BaiduMapManager;
import me.jzn.map.baidu.map.OnMapTouchedListener;

public class MapWithLocationView implements View.OnClickListener {

    protected ViewSwitcher mLocationBtn;//定位按钮
    private BaiduMapManager mMapManager;//百度地图控制器
    private BaiduLocationManager mLocationManager;//百度的定位控制器

    private boolean mNeedMovedToCenterFirstTime = true;


    /**
     * 百度地图管理器
     */
    public BaiduMapManager getMapManager() {
        return mMapManager;
    }

    /**
     * Must run before the other methods; the fragment manager must already hold the map fragment
     * with id frg_map, otherwise getMapView is called on null.
     */
    public void init(FrameLayout view, final BaiduLocationManager locationManager, FragmentManager fragmentManager) {
        mLocationManager = locationManager;
        SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.frg_map);
        mMapManager = new BaiduMapManager(mapFragment.getMapView());
        mLocationBtn = view.findViewById(R.id.location);
        mLocationBtn.setOnClickListener(this);
        mLocationManager.addListener(mUpdateLocationListener);
        Location loc = BizUtil.getMyLastLocation(mLocationManager, false);
        if (loc != null) {
            // A known location makes the first-fix move unnecessary, so the touch listener below
            // is not installed.
            mNeedMovedToCenterFirstTime = false;
            mMapManager.updateMyLocation(loc);
            mMapManager.animToLocation(loc.getLatitude(), loc.getLongitude());//移动到我的位置
        }
        if (mNeedMovedToCenterFirstTime) {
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

    /**
     * After this, the listener's null check keeps late location callbacks away from the map; init
     * must run again before reuse.
     */
    public void onDestroy() {
        mLocationBtn = null;
        mLocationManager.removeListener(mUpdateLocationListener);
        mMapManager.destroyView();
        mMapManager = null;
        mLocationManager = null;
    }


    private LocationListener mUpdateLocationListener = new EmptyLocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mMapManager == null) return;//后台无界面未创建时可能收到位置变化
            mMapManager.updateMyLocation(location);//一直更新
            if (mLocationBtn.getDisplayedChild() == 1) {//知道了位置后停止转动，仅显示定位按钮
                mLocationBtn.setDisplayedChild(0);
            }
            if (mNeedMovedToCenterFirstTime) {//第一次定位且已经可以加载位置
                mNeedMovedToCenterFirstTime = false;
                mMapManager.setOnMapTouchListener(null);//移动时暂时不能有回调
                if (mLocationBtn.getDisplayedChild() == 1) {//定位按钮在处理转动，但是我们知道了位置后停止，仅显示定位按钮
                    mLocationBtn.setDisplayedChild(0);
                }
                // Moves with the manager's default level, unlike the fragment, which passes its
                // configured level.
                mMapManager.animToLocation(location.getLatitude(), location.getLongitude());//移动到我的位置
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Jumps to the known position, or shows the waiting child until the listener gets a fix
        // and switches back to child 0.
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

}
