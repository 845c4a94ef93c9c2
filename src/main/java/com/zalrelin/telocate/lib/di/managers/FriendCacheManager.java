/*
 * Keeps the signed-in user and an in-memory friend list for the session. initOnLogin fills the
 * list from the database, marks each friend online from IM and pulls first locations. Later calls
 * look up, add, remove and refresh entries in that same list by uid. Locations come from a mock
 * source or from the server, depending on a config flag. clear drops everything and leaves the
 * list null until the next initOnLogin.
 */
package com.zalrelin.telocate.lib.di.managers;

import android.location.Location;

import com.zalrelin.telocate.lib.CommlibFuncConfig;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoNetException;
import com.zalrelin.telocate.lib.mock.MockManager;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.pojo.beans.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.im.ImManager;

public class FriendCacheManager {
    /**
     * Both fields are set by initOnLogin and reset by clear. They are plain fields with no
     * locking.
     */
    private User mySelf;
    private List<Friend> mFriendsList;

    /**
     * 登陆后第一调用，来初始化数据
     */
    public void initOnLogin(User me) throws CodeNoNetException {
        mySelf = me;
        mFriendsList = GlobalDiUnderlying.dbManager().loadFriendsFromDb();
        // A null result from the database becomes an empty list, so later adds have a list to go
        // into.
        if (mFriendsList == null) {
            mFriendsList = new ArrayList<>();
        }
        // Locations are requested only when at least one friend is loaded. A network failure there
        // propagates out to login.
        if (mFriendsList.size() > 0) {
            ImManager imManager = GlobalDi.imManager();
            for (Friend friend : mFriendsList) {
                boolean online = imManager.isUserOnline(Long.toString(friend.getId()));
                TmpDebugUtil.debug("home load user[{}/{}/{}]", friend.getNick(),
                        friend.getFriendStatus(), online ? "online" : "offline");
                friend.setOnline(online);
            }
            //获取初始化定位信息
            TmpDebugUtil.debug(".......updateLocations after login......");
            this.updateLocations();
        }
    }

    public User getMySelf() {
        return mySelf;
    }

    public List<Friend> getFriendsList() {
        return mFriendsList;
    }

    /**
     * Scans in order and returns the first entry with this id. Returns null when nothing matches,
     * before initOnLogin and after clear.
     */
    public Friend getFriend(long uid) {
        if (mFriendsList != null) {
            for (Friend friend : mFriendsList) {
                if (friend.getId() == uid) {
                    return friend;
                }
            }
        }
        return null;
    }

    /**
     * Needs initOnLogin first, since the list is null before it and after clear. A friend already
     * listed is replaced, keeping its location, traces and fences.
     */
    public void addFriend(final Friend newFriend) {
        long id = newFriend.getId();
        Friend oldFriend = getFriend(id);
        if (oldFriend != null) {
            // Carries over the old entry's location, traces, fences and online flag. The online
            // flag is then set again from IM below.
            setInstantPropertyFromOldToNew(newFriend, oldFriend);
            mFriendsList.remove(oldFriend);
        }
        boolean online = GlobalDi.imManager().isUserOnline(Long.toString(id));
        newFriend.setOnline(online);
        mFriendsList.add(newFriend);
    }

    public void removeFriend(long uid) {
        if (mFriendsList != null) {
            // The index loop removes only the first entry with this id and returns at once, so
            // iteration never continues over the changed list.
            for (int i = 0; i < mFriendsList.size(); i++) {
                if (mFriendsList.get(i).getId() == uid) {
                    mFriendsList.remove(i);
                    return;
                }
            }
        }
    }

    // 更新好友位置
    public void updateLocations() throws CodeNoNetException {
        if (mFriendsList == null || mFriendsList.size() == 0) {
            return;
        }
        // In mock mode every friend's location is replaced by the mock value, which may be null.
        // Nothing changes if there is no mock manager.
        if (CommlibFuncConfig.MOCK_LOCATION) {
            MockManager mockManager = GlobalDiUnderlying.mockManager();
            if (mockManager != null) {
                for (Friend friend : mFriendsList) {
                    Location mockLocation = mockManager.mockUserLocation(friend.getId());
                    friend.setLocation(mockLocation);
                }
            }
        } else {
            Map<Long, Location> locs = GlobalDiUnderlying.httpManager().getFriendLocs();
            //过滤掉隐私的
            TmpDebugUtil.debug(".......updateLocations loc map.size:" + locs.size());
            for (Friend friend : mFriendsList) {
                // Only friends whose location-private flag is explicitly false are updated. A null
                // or true flag, or a friend missing from the server map, keeps the previous
                // location.
                if (friend.getLocPrivate() != null && !friend.getLocPrivate()) {
                    Location loc = locs.get(friend.getId());
                    if (loc != null) {
                        friend.setLocation(loc);
                        TmpDebugUtil.debug(".......updateLocations result:......" + friend.getId());
                    }
                }
            }
        }
    }

    public void updateUserOnline(long uid, boolean online) {
        if (mFriendsList != null && mFriendsList.size() != 0) {
            // Every entry with the id is updated, and an unknown id changes nothing.
            for (Friend friend : mFriendsList) {
                if (friend.getId() == uid) {
                    friend.setOnline(online);
                }
            }
        }
    }

    public void clear() {
        mySelf = null;
        mFriendsList.clear();
        mFriendsList = null;
    }

    private static final void setInstantPropertyFromOldToNew(Friend newFriend, Friend oldFriend) {
        newFriend.setLocation(oldFriend.getLocation());
        newFriend.setOnline(oldFriend.isOnline());
        newFriend.setTraces(oldFriend.getTraces());
        newFriend.setFences(oldFriend.getFences());
    }

}
