/*
 * Keeps friends' avatar markers on a Baidu map in step with their latest locations.
 * updateUserLocationPeriodly polls on an interval: each tick refreshes locations through
 * UserManager on the io scheduler, then on the main thread passes every non-private friend to
 * updateUserLocationToMap. That method creates a marker from the loaded avatar, moves an existing
 * one, or rebuilds it when the online flag changed. Markers are tracked in mAvatarMarkerCacheList
 * and found by the uid stored in their extra Bundle.
 */
package com.zalrelin.telocate.mvp.presenters;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.fragments.MainHomeFragment;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.managers.UserManager;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.util.AvatarUtil;
import com.zalrelin.telocate.lib.util.TestUserUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.mvp.IPresenter;
import me.jzn.framework.rx.empty.EmptyObserver;
import me.jzn.framework.utils.RxUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.map.baidu.map.BaiduMapManager;
import me.jzn.map.baidu.map.MapOverlay;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomePressenter implements IPresenter {
    private static final Logger log = LoggerFactory.getLogger(HomePressenter.class);

    /**
     * Holds every marker this presenter adds. clearAvatarsOnMap removes them from the map and
     * empties the list, and getMarkerByUid searches the list in order.
     */
    private List<MapOverlay> mAvatarMarkerCacheList = new ArrayList<>();

    private MainHomeFragment mView;
    private BaiduMapManager mBaiduMapManager;

    public HomePressenter(MainHomeFragment view, BaiduMapManager mapManager) {
        mView = view;
        mBaiduMapManager = mapManager;
    }

    /**
     * 定期更新位置，并刷新好友在地图上的位置
     */
    public void updateUserLocationPeriodly() {
        // The interval is in seconds, given to RxUtil.createInterval: 60 normally and 3600 for
        // test accounts.
        int interval = 60;
        if (TestUserUtil.isTestUser(GlobalDi.accManager().getSelf().getId())) {
            //对测试用户，每小时更新一次位置
            interval = 1 * 60 * 60;
        }
        // The interval is tied to mView through RxUtil. The location refresh in map runs on io,
        // and the map is updated on the main thread because it touches Views and overlays.
        RxUtil.createInterval(mView, interval)
                .observeOn(Schedulers.io())
                .map(new Function<Long, List<Friend>>() {
                    @Override
                    public List<Friend> apply(Long aLong) throws Exception {
                        UserManager userManager = GlobalDi.userManager();
                        TmpDebugUtil.debug(".......updateLocations interval......");
                        userManager.updateLocations();
                        List<Friend> friends = userManager.getFriends();
                        if (friends != null) {
                            return friends;
                        }
                        // An empty list keeps onNext free of null checks.
                        return Collections.emptyList();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver<List<Friend>>() {
                    @Override
                    public void onNext(List<Friend> value) {
                        if (value.size() > 0) {
                            for (Friend friend : value) {
                                //保密状态，则不更新地图上头像
                                if (friend.getLocPrivate() == null || friend.getLocPrivate()) {
                                    continue;
                                }
                                updateUserLocationToMap(friend);
                            }
                        }
                    }
                });
    }

    /**
     * 清除地图上头像
     */
    public void clearAvatarsOnMap() {
        for (MapOverlay mapMarker : mAvatarMarkerCacheList) {
            mBaiduMapManager.removeOverlay(mapMarker);
        }
        mAvatarMarkerCacheList.clear();
    }

    /**
     * 更新用户（在线状态，位置）更新到地图上
     *
     * @param friend 待更新用户
     */
    public void updateUserLocationToMap(Friend friend) {
        //没提供坐标，则不显示
        if (friend.getLocation() == null) {
            return;
        }
        Location loc = friend.getLocation();
        MapOverlay mapMarker = getMarkerByUid(friend.getId());
        if (mapMarker == null) { //不存在，则创建
            // These are the flag bits for AvatarUtil.loadAvatar: 1 always, plus 4 when the friend
            // is offline, so an offline friend gives 5 and an online one gives 1.
            int flags = 1 | (friend.isOnline() ? 0 : 4);
            AvatarUtil.loadAvatar(mView.getActivity(), friend, flags, Drawable.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Drawable>() {
                        @Override
                        public void accept(Drawable drawable) throws Exception {
                            View locationPin = ResUtil.inflate(R.layout.location_pin);
                            ImageView avatarImg = locationPin.findViewById(R.id.location_avatar_img);
                            avatarImg.setImageDrawable(drawable);
                            // The marker exists only after the avatar loads asynchronously, so
                            // until then getMarkerByUid still returns null for this friend.
                            MapOverlay marker = mBaiduMapManager.addMarker(locationPin, loc.getLatitude(), loc.getLongitude());
                            Bundle bundle = new Bundle();
                            // uid and online are stored on the marker so later calls can find it
                            // and detect a change of online state.
                            bundle.putLong("uid", friend.getId());
                            bundle.putBoolean("online", friend.isOnline());
                            marker.setExtraData(bundle);
                            mAvatarMarkerCacheList.add(marker);
                        }
                    }, RxUtil.DEF_ERROR_CONSUMER);
        } else { //已存在，则更新位置及在线状态
            // The online flag is built into the avatar, so a change removes the marker from both
            // the map and the list and recurses once; the recursive call then finds no marker and
            // takes the create branch.
            if (mapMarker.getExtraData().getBoolean("online") != friend.isOnline()) {
                //在线状态变化，则重建头像
                mBaiduMapManager.removeOverlay(mapMarker);
                mAvatarMarkerCacheList.remove(mapMarker);
                updateUserLocationToMap(friend);
                return;
            }
            mBaiduMapManager.updateMarkPosition(mapMarker, loc.getLatitude(), loc.getLongitude());
        }
    }

    private MapOverlay getMarkerByUid(long uid) {
        for (MapOverlay mapMarker : mAvatarMarkerCacheList) {
            Bundle bundle = mapMarker.getExtraData();
            if (bundle != null) {
                // When the uid key is missing the value is -1, so such a marker matches no
                // positive uid.
                long markerUid = bundle.getLong("uid", -1);
                if (markerUid == uid) {
                    return mapMarker;
                }
            }
        }
        return null;
    }
}
