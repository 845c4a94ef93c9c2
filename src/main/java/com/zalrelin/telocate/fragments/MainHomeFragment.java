/*
 * Runs the home screen: a Baidu map with the user's fences and friends' avatars, plus a floating
 * menu of friends. onViewCreated takes the map manager from the child map fragment, draws fences,
 * creates the presenter that places avatars and updates location periodically, and asks for
 * location permissions if needed. Bus events then refresh parts of the screen: presence changes
 * re-sort the menu, friend accept or delete rebuilds map and menu, alias changes update one
 * avatar, fence changes redraw fences. mBaiduMapManager lives from onViewCreated to onDestroyView,
 * mLocationManager from onCreate to onDestroy.
 */
package com.zalrelin.telocate.fragments;

import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.AddFriendActivity;
import com.zalrelin.telocate.lib.base.CommFragment;
import com.zalrelin.telocate.lib.bus.FenceChangeEvent;
import com.zalrelin.telocate.lib.bus.ProfileChangeEvent;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.Fence;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.pojo.beans.sub.FenceCircle;
import com.zalrelin.telocate.lib.pojo.enums.UpdateField;
import com.zalrelin.telocate.mvp.presenters.HomePressenter;
import com.zalrelin.telocate.utils.AppRoutUtil;
import com.zalrelin.telocate.utils.FenceUtil;
import com.zalrelin.telocate.views.HomeFriendsView2;
import com.zalrelin.telocate.views.MapWithLocationFragment;
import com.zalrelin.telocate.views.widget.HackBoomMenuButton;
import com.mindorks.nybus.annotation.Subscribe;
import com.mindorks.nybus.thread.NYThread;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import me.jzn.alib.utils.AuxUtil;
import me.jzn.alib.utils.MainThreadUtil;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.utils.CommUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.frwext.utils.PermissionUtil;
import me.jzn.im.beans.messages.ntf.FriendStatusChangeMessageBody;
import me.jzn.im.beans.messages.ntf.PresenceMessageBody;
import me.jzn.im.ui.bus.FriendStatusChangeEvent;
import me.jzn.im.ui.bus.PresenceChangeEvent;
import me.jzn.map.baidu.location.BaiduLocationManager;
import me.jzn.map.baidu.map.BaiduMapManager;
import me.jzn.map.baidu.map.MapOverlay;
import me.jzn.map.baidu.map.OnMarkerClickListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@MyContentView(R.layout.frg_main_home)
public class MainHomeFragment extends CommFragment implements HomeFriendsView2.OnFabClickListener {
    /**
     * Same value as the literal request code passed to requestNessesaryPermissions below.
     */
    private static final int REQ_PERMS_CODE = 1;
    private static final Logger log = LoggerFactory.getLogger(MainHomeFragment.class);
    private HomeFriendsView2 mFriendsFabView;
    private BaiduLocationManager mLocationManager;
    private BaiduMapManager mBaiduMapManager;
    private HomePressenter mPresent;
    //围栏覆盖物缓存，重绘时全部删除
    private List<MapOverlay> mFenceOverlayCacheList = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstState) {
        super.onCreate(savedInstState);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
        // Taken once per fragment instance, so it survives view recreation and is released in
        // onDestroy.
        mLocationManager = GlobalDi.locationManager();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FeatureButterKnifeUtil.bind(this, view);
        HackBoomMenuButton fab = view.findViewById(R.id.fab_avatar);
        // Item clicks in the wrapped menu come back to onFabClick with the friend's uid.
        mFriendsFabView = new HomeFriendsView2(fab);
        mFriendsFabView.setFabClickListener(this);

        //地图
        FrameLayout flLayout = view.findViewById(R.id.frg_map_with_location);
        // The map fragment is the child declared in this layout; its arguments ask it to move to
        // the user's location automatically at zoom level 14, the same level onFabClick uses.
        final MapWithLocationFragment mapFrg = (MapWithLocationFragment) getChildFragmentManager()
                .findFragmentById(R.id.frg_map_with_location);
        Bundle bundle = new Bundle();
        bundle.putBoolean("extras_auto_move", true);
        bundle.putInt("extras_move_lvl", 14);
        mapFrg.setArguments(bundle);
        mBaiduMapManager = mapFrg.getMapManager();

        List<Fence> fences = GlobalDi.accManager().getSelf().getFences();

        if (!CommUtil.isEmpty(fences)) {
            for (Fence f : fences) {
                // The cast assumes each fence is a FenceCircle; any other subtype throws
                // ClassCastException.
                FenceCircle fc = (FenceCircle) f;
                mFenceOverlayCacheList.addAll(FenceUtil.drawExistedFences(mBaiduMapManager, fc));
            }
        }

        mBaiduMapManager.setOnMyLocationListener(new BaiduMap.OnMyLocationClickListener() {
            @Override
            public boolean onMyLocationClick() {
                // Tapping the user's own location marker opens the user's own detail page.
                AppRoutUtil.jumpToUserDetail(getActivity(), GlobalDi.accManager().getSelf().getId().longValue());
                return false;
            }
        });
        mBaiduMapManager.setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClicked(MapOverlay markerOverlay) {
                // Avatar markers must carry a Bundle; a missing Bundle throws, while a missing
                // "uid" key yields -1, which is still passed on.
                Bundle extras = markerOverlay.getExtraData();
                if (extras == null) {
                    throw new ShouldNotRunHereException("地图头像上必须包含uid");
                }
                long uid = extras.getLong("uid", -1);
                AppRoutUtil.jumpToUserDetail(getActivity(), uid);
            }
        });

        // The presenter must exist before reloadFriends, which calls
        // mPresent.updateUserLocationToMap for each friend.
        mPresent = new HomePressenter(this, mBaiduMapManager);
        mPresent.updateUserLocationPeriodly();
        reloadFriends();

        String[] perms = mLocationManager.getNeccessaryPerms();
        // Only a non-empty result of missing permissions triggers the request, posted 1000 ms
        // later on the main thread; the runnable handed to it restarts the location manager.
        String[] notGrantedPerms = PermissionUtil.checkPermissions(perms);
        if (null != notGrantedPerms && notGrantedPerms.length > 0) {
            //没有权限
            MainThreadUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestNessesaryPermissions(1, "您好！与家人分享位置，足迹等功能需要用到您的位置，是否打开位置权限？", new Runnable() {
                        @Override
                        public void run() {
                            mLocationManager.restart();
                        }
                    }, perms);
                }
            }, 1000);
        }

    }

    @Override
    public void onStart() {
        // The location manager restarts on every start, before the superclass runs.
        mLocationManager.restart();
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // The map manager is released with the view; the next onViewCreated takes a new one from
        // the map fragment.
        mBaiduMapManager.destroyView();
        mBaiduMapManager = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mLocationManager = null;
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            // The add item opens AddFriendActivity, and the call still falls through to the
            // superclass.
            AuxUtil.startActivity(this, AddFriendActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFabClick(long uid) {
        // Three outcomes: a known friend with a location moves the map to it at zoom 14, a known
        // friend without one opens its detail, and an unknown uid is logged and opened by uid.
        Friend f = GlobalDi.userManager().getFriend(uid);
        if (f != null) {
            if (f.getLocation() != null) {
                Location loc = f.getLocation();
                mBaiduMapManager.animToLocation(loc.getLatitude(), loc.getLongitude(), 14);
            } else {
                AppRoutUtil.jumpToUserDetail(getActivity(), f);
            }
        } else {
            log.error("no friend user clicked,will jumped to detail");
            AppRoutUtil.jumpToUserDetail(getActivity(), uid);
        }
    }

    /**
     * Only online and offline presence changes act here, and they only re-sort the menu; map
     * avatars are left as they are.
     */
    @Subscribe(channelId = "imui", threadType = NYThread.MAIN)
    public void onPresenceChangeBusEvent(PresenceChangeEvent event) {
        PresenceMessageBody.PresenceNtfType presenceType = event.getPresenceType();
        if (presenceType == PresenceMessageBody.PresenceNtfType.RCV_Online || presenceType == PresenceMessageBody.PresenceNtfType.RCV_Offline) {
            refreshFabView();
        }
    }

    @Subscribe(channelId = "imui", threadType = NYThread.MAIN)
    public void onFriendStatusChangeBusEvent(FriendStatusChangeEvent event) {
        TmpDebugUtil.debug("mainFragment收到FriendStatusChangeEvent,{}_{}", event.getChangeType(), event.getUid());

        // 好友添加或删除后重新加载好友
        if (CommUtil.eqAny(event.getChangeType(), new FriendStatusChangeMessageBody.FriendStatusChangeType[]{
                FriendStatusChangeMessageBody.FriendStatusChangeType.RCV_Accept,
                FriendStatusChangeMessageBody.FriendStatusChangeType.SND_Accept,
                FriendStatusChangeMessageBody.FriendStatusChangeType.RCV_Delete,
                FriendStatusChangeMessageBody.FriendStatusChangeType.SND_Delete})) {
            TmpDebugUtil.debug("mainFragment will reload friends");
            mPresent.clearAvatarsOnMap();
            mBaiduMapManager.clear();
            reloadFriends();
        }

    }

    @Subscribe(channelId = "imui", threadType = NYThread.MAIN)
    public void onFriendProfileChangeEvent(ProfileChangeEvent event) {
        for (Map.Entry<UpdateField, Object> e : event.getItems().entrySet()) {
            // Only the alias key acts; for each alias entry the friend is looked up, then the menu
            // is refreshed, that friend's avatar updated and fences redrawn.
            switch (e.getKey()) {
                case alias:
                    RxUtil.createMaybeInMain(this, new Callable<Friend>() {
                        @Override
                        public Friend call() throws Exception {
                            long uid = event.getUid();
                            return GlobalDi.userManager().getFriend(uid);
                        }
                    }).subscribe(new Consumer<Friend>() {
                        @Override
                        public void accept(Friend f) throws Exception {
                            refreshFabView();
                            mPresent.updateUserLocationToMap(f);//好友信息变更联动头像图片变更
                            redrawFences();
                        }
                    }, RxUtil.DEF_ERROR_CONSUMER);
            }
        }
    }

    /**
     * Listens without a channelId, unlike the handlers above on the "imui" channel, and redraws
     * only the fences.
     */
    @Subscribe(threadType = NYThread.MAIN)
    public void onFenceChangeBusEvent(FenceChangeEvent event) {
        redrawFences();
    }

    private void refreshFabView() {
        // A copy is sorted so the list held by the user manager is left unchanged.
        List<Friend> friendList = new ArrayList<>(GlobalDi.userManager().getFriends());
        //将好友在线的放在开头
        Collections.sort(friendList, new Comparator<Friend>() {
            @Override
            public int compare(Friend f1, Friend f2) {
                // Online friends go first and ties return 0; Collections.sort is stable, so [A
                // offline, B online, C offline] becomes [B, A, C].
                if (f1.isOnline() != f2.isOnline()) {
                    return f1.isOnline() ? -1 : 1;
                } else {
                    return 0;
                }
            }
        });
        // reset then initItems rebuilds every menu item from the sorted list.
        mFriendsFabView.reset();
        mFriendsFabView.initItems(friendList);
    }

    /**
     * Does what refreshFabView does, then places each friend's avatar on the map and redraws the
     * fences.
     */
    private void reloadFriends() {
        TmpDebugUtil.debug(".......reloadFriends......");
        List<Friend> friendList = new ArrayList<>(GlobalDi.userManager().getFriends());
        //将好友在线的放在开头
        Collections.sort(friendList, new Comparator<Friend>() {
            @Override
            public int compare(Friend f1, Friend f2) {
                if (f1.isOnline() != f2.isOnline()) {
                    return f1.isOnline() ? -1 : 1;
                } else {
                    return 0;
                }
            }
        });

        mFriendsFabView.reset();
        mFriendsFabView.initItems(friendList);

        //好友头像显示在地图上
        for (Friend f : friendList) {
            mPresent.updateUserLocationToMap(f);
        }

        redrawFences();
    }

    private void redrawFences() {
        // Every cached overlay is removed and the cache emptied before drawing again, so repeated
        // calls do not stack duplicate fence shapes.
        for (MapOverlay o : mFenceOverlayCacheList) {
            mBaiduMapManager.removeOverlay(o);
        }
        mFenceOverlayCacheList.clear();

        // Fences are read fresh from the signed-in account each time, so added or removed fences
        // show up.
        List<Fence> fences = GlobalDi.accManager().getSelf().getFences();
        if (!CommUtil.isEmpty(fences)) {
            for (Fence f : fences) {
                FenceCircle fc = (FenceCircle) f;
                List<MapOverlay> p = FenceUtil.drawExistedFences(mBaiduMapManager, fc);
                mFenceOverlayCacheList.addAll(p);
            }
        }
    }
}
