/*
 * Looks up and changes users and friends by combining an in-memory friend cache, the local user
 * table and the HTTP and IM services. Reads go to the cache first, then the database, then the
 * network. Some paths store a network result in the database so later reads are answered locally.
 * Changes go to the server or IM service first, then to the database row and the object in memory.
 * The FriendCacheManager passed in is kept for the object's life and cleared on logout, while
 * database and network access come from the global DI accessors.
 */
package com.zalrelin.telocate.lib.di.managers;

import com.zalrelin.db.beans.DbUser;
import com.zalrelin.db.dao.DbUserDao;
import com.zalrelin.telocate.lib.CommlibFuncConfig;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoNetException;
import com.zalrelin.telocate.lib.pojo.MySession;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.pojo.enums.UpdateField;
import com.zalrelin.telocate.lib.util.BizUtil;
import com.zalrelin.telocate.lib.util.DbConvertUtil;
import com.zalrelin.telocate.lib.util.TestUserUtil;
import com.zalrelin.telocate.lib.util.UserUtil;

import java.util.Date;
import java.util.List;

import me.jzn.alib.beans.Acc;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.framework.func.session.SessionTimeoutExeption;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.im.beans.ImFriendInfo;
import me.jzn.im.exeptions.ImNetException;

@SuppressWarnings({"WeakerAccess"})
public class UserManager {

    // Holds the friend list and the signed-in user; every friend read and the self check in
    // getUser(long) go through it.
    private FriendCacheManager mFriendCacheManager;

    public UserManager(FriendCacheManager friendCacheManager) {
        mFriendCacheManager = friendCacheManager;
    }

    // Empties only the friend cache; the user table is not touched here.
    public void clearOnLogout() {
        mFriendCacheManager.clear();
    }

    public List<Friend> getFriends() {
        return mFriendCacheManager.getFriendsList();
    }

    public Friend getFriend(long id) {
        return mFriendCacheManager.getFriend(id);
    }

    /**
     * 注意：这里不会进行网络操作。
     */
    public void removeFriend(long id) {
        final DbUserDao userDao = GlobalDiUnderlying.dbManager().getUserDao();
        userDao.delete(id);
        // Clearing both stores means a later getUser(long) for this id finds neither a cached nor
        // a stored user and falls through to the network.
        mFriendCacheManager.removeFriend(id);
    }

    public void updateLocations() throws CodeNoNetException {
        mFriendCacheManager.updateLocations();
    }

    /**
     * @param status 若为20，会增加到好友列表，但不会通知对方。
     */
    public synchronized void updateFriendStatus(long userId, int status) throws CodeNoNetException {

        // A user already in the database only has its status column updated. An unknown user is
        // fetched from the server and inserted with the new status. The message listener and an accept
        // may run this for the same user at once, hence synchronized.
        Friend friend;
        final DbUserDao userDao = GlobalDiUnderlying.dbManager().getUserDao();
        final DbUser dbUser = userDao.load(userId);
        if (dbUser != null) {
            friend = DbConvertUtil.fromDbUser(dbUser);
            friend.setFriendStatus(status);
            userDao.updateFriendStatus(userId, status);
        } else {
            friend = GlobalDiUnderlying.httpManager().getUser(Acc.AccType.uid, Long.toString(userId));
            // A user the server does not know is neither stored nor cached, and the call ends
            // silently.
            if (friend == null) {
                return;
            }
            friend.setFriendStatus(status);
            userDao.insert(DbConvertUtil.toDbUser(friend));
        }

        // Only status 20 puts the user into the friend cache; any other status changes just the
        // stored row and does not remove an already cached friend.
        if (status == 20) {
            mFriendCacheManager.addFriend(friend);
        }
    }

    public User getUser(final long id) throws CodeNoNetException {
        // Checked in order: the signed-in user, local test users when LOCAL_TEST_USER is on, ids
        // UserUtil.isKefu accepts (built by BizUtil.genKefuUser), then cached friends, the
        // database and the network; the first three never touch storage.
        if (mFriendCacheManager.getMySelf().getId() == id) {
            return mFriendCacheManager.getMySelf();
        } else if (CommlibFuncConfig.LOCAL_TEST_USER && TestUserUtil.isTestUser(id)) {
            return TestUserUtil.getTestUser(id);
        } else if (UserUtil.isKefu(id)) {
            return BizUtil.genKefuUser(id);
        } else {
            // 先尝试从好友缓存中找，如果找不到再从数据库和网络获取。
            Friend u = getFriend(id);
            if (u != null) {
                return u;
            }

            // Unlike getUser(Acc), a user found only on the network is returned without being
            // stored.
            u = loadUserFromDbAndNet(id);
            if (u == null) {
                // An id neither the database nor the server knows makes this overload throw
                // instead of returning null.
                throw new ShouldNotRunHereException("脏数据，不存在的用户");
            }

            return u;
        }
    }

    /**
     * 同时兼容各种帐号进行搜索
     *
     * @return 可能为null
     */
    public User getUser(final Acc acc) throws CodeNoNetException {
        final User friend;
        // Uid lookups belong to getUser(long); this overload rejects them before any lookup.
        if (acc.type == Acc.AccType.uid) {
            throw new ShouldNotRunHereException("getUser(Acc)参数不能为uid");
        }

        if (CommlibFuncConfig.LOCAL_TEST_USER && acc.type.equals(Acc.AccType.phone)
                && TestUserUtil.isTestUser(acc.value)) {
            return TestUserUtil.getTestUser(acc.value);
        } else {
            // 先在好友缓存中按手机号查找。
            List<Friend> friends = mFriendCacheManager.getFriendsList();
            // The cache scan compares each friend's phone with acc.value for any account type, and
            // a match returns the cached object itself.
            if (friends != null) {
                for (Friend u : friends) {
                    if (u.getPhone().equals(acc.value)) {
                        return u;
                    }
                }
            }
            // The database is asked with the whole Acc, and the server is queried only when it
            // finds nothing.
            Friend dbUser = GlobalDiUnderlying.dbManager().getUser(acc);
            if (dbUser == null) {
                Friend netUser = GlobalDiUnderlying.httpManager().getUser(acc.type, acc.value);
                if (netUser != null) {
                    // A status sent by the server is kept. Without one, the signed-in user gets 1;
                    // anyone else takes the IM service's friend status, or 0 when the IM service
                    // has no record, and has the alias cleared.
                    if (netUser.getFriendStatus() == null) {
                        if (UserUtil.isSelf(netUser)) {
                            netUser.setFriendStatus(1);
                        } else {
                            ImFriendInfo f = GlobalDi.imManager().getFriendInfo(Long.toString(netUser.getId()));
                            if (f == null) {
                                netUser.setFriendStatus(0);
                            } else {
                                netUser.setFriendStatus(f.getFriendStatus());
                            }
                            netUser.setAlias(null);
                        }
                    }

                    TmpDebugUtil.debug("get user insert user{}/{}", netUser.getAlias(), netUser.getFriendStatus());
                    GlobalDiUnderlying.dbManager().getUser(netUser.getId().longValue());
                    // Storing the network result lets the next lookup of the same account be
                    // answered from the database.
                    GlobalDiUnderlying.dbManager().getUserDao().insert(DbConvertUtil.toDbUser(netUser));
                }
                friend = netUser;
            } else {
                friend = dbUser;
            }

            return friend;
        }
    }

    // Goes straight to the server; nothing is cached or stored.
    public List<User> matchPhones(final List<String> phones) throws CodeNoNetException {
        return GlobalDiUnderlying.httpManager().matchPhones(phones);
    }

    /**
     * @param value 可能为null
     */
    public void updateField(long userId, final UpdateField field, final Object value) throws CodeNoNetException {
        // u is the session's user for self or the cached Friend for others; it stays null after a
        // session timeout or for an uncached friend, and then only the database row changes.
        User u;
        if (UserUtil.isSelf(userId)) {
            try {
                u = ((MySession) GlobalDi.sessManager().getSession()).getUser();
            } catch (SessionTimeoutExeption ignore) {
                ErrorUtil.processError(ignore);
                u = null;
            }
        } else {
            u = mFriendCacheManager.getFriend(userId);
        }

        // 先更新主地方，然后更新各处数据。
        if (UserUtil.isSelf(userId)) {
            // The server copy gets the value's string form, with null passed as null, before any
            // local change, so if this call throws, memory and database are still unchanged.
            GlobalDiUnderlying.httpManager().updateMySelf(field, value != null ? value.toString() : null);
        } else {
            // For other users only an alias change reaches the network, through the IM service,
            // and its ImNetException is rethrown as CodeNoNetException before anything local
            // changes; their other fields change only locally.
            if (field == UpdateField.alias) {
                try {
                    GlobalDi.imManager().updateAlias(Long.toString(userId), value != null ? value.toString() : null);
                } catch (ImNetException e) {
                    throw new CodeNoNetException(e);
                }
            }
        }

        // 数据库还是需要更新的。
        final DbUserDao userDao = GlobalDiUnderlying.dbManager().getUserDao();
        final DbUser dbUser = userDao.load(userId);
        // value must match the field's type (String, Date, Integer or Boolean), and a mismatch is
        // not caught. A null u is skipped, and a null dbUser ends the block through the caught
        // NullPointerException. If only dbUser is null, the in-memory user is still changed.
        try {
            if (field == UpdateField.nick) {
                if (u != null) u.setNick((String) value);
                dbUser.setNick((String) value);
            } else if (field == UpdateField.birth) {
                if (u != null) u.setBirth((Date) value);
                dbUser.setBirth((Date) value);
            } else if (field == UpdateField.sex) {
                if (u != null) u.setSex((Integer) value);
                dbUser.setSex((Integer) value);
            } else if (field == UpdateField.locPrivate) {
                if (u != null) u.setLocPrivate((Boolean) value);
                dbUser.setLocPrivate((Boolean) value);
            } else if (field == UpdateField.avoidDisturb) {
                if (u != null) u.setAvoidDisturb((Boolean) value);
                dbUser.setAvoidDisturb((Boolean) value);
            } else if (field == UpdateField.alias) {
                if (u != null) ((Friend) u).setAlias((String) value);
                dbUser.setAlias((String) value);
            }
            // The row is written back once after one field is set; a field outside the six listed
            // still reaches this call with the row unchanged.
            userDao.updateItem(dbUser);
        } catch (NullPointerException ignore) {
            // 内存或数据库中没有该用户时忽略。
        }
    }

    // Database first, then the server by uid; returns null when neither knows the id and stores
    // nothing.
    private Friend loadUserFromDbAndNet(long id) throws CodeNoNetException {
        Friend friend = GlobalDiUnderlying.dbManager().getUser(id);
        if (friend != null) {
            return friend;
        }

        return GlobalDiUnderlying.httpManager().getUser(Acc.AccType.uid, Long.toString(id));
    }
}
