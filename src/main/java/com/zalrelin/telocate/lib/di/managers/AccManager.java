/*
 * Runs the account lifecycle by driving the HTTP, IM, database, session, trace, location and fence
 * managers reached through GlobalDi and GlobalDiUnderlying. Login is the main path. It signs in
 * over HTTP, starts a session from the returned uid and token, and opens that uid's database. It
 * then resolves the user object, logs into IM and reconciles IM friends with the database. Last it
 * seeds the friend cache and starts tracing and location. Logout tears these services down again,
 * closing the database last. Register, password and token calls are plain pass-throughs to the
 * HTTP manager.
 */
package com.zalrelin.telocate.lib.di.managers;

import android.location.Location;
import android.location.LocationListener;
import android.os.SystemClock;

import com.zalrelin.db.dao.DbUserDao;
import com.zalrelin.telocate.lib.CommlibFuncConfig;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.exceptions.code.CodeBadCaptchaException;
import com.zalrelin.telocate.lib.exceptions.code.CodeExistsException;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoDataException;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoNetException;
import com.zalrelin.telocate.lib.pojo.MySession;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.util.BizUtil;
import com.zalrelin.telocate.lib.util.DbConvertUtil;
import com.zalrelin.telocate.lib.util.DebugInfoUtil;
import com.zalrelin.telocate.lib.util.PrefUtil;
import com.zalrelin.telocate.lib.util.TestUserUtil;
import com.zalrelin.telocate.lib.util.UserUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jzn.alib.beans.Acc;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.framework.Frw;
import me.jzn.framework.func.session.SessionTimeoutExeption;
import me.jzn.framework.utils.BgThreadUtil;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.im.beans.ImFriendInfo;
import me.jzn.lib.http.beans.HttpResultClient;
import me.jzn.map.baidu.location.EmptyLocationListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 帐户相关处理
 */
public class AccManager {
    private static final Logger log = LoggerFactory.getLogger(AccManager.class);

    /**
     * 用于自动上报位置信息
     */
    private LocationListener mUploadMyLocationListener = new EmptyLocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            // The upload is posted to a background thread so it runs off the thread that delivers
            // location updates. In debug builds a failure is rethrown; otherwise it is only
            // logged.
            BgThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        GlobalDiUnderlying.httpManager().uploadLocation(location);
                    } catch (Throwable e) {
                        if (Frw.isDebug()) {
                            throw e;
                        } else {
                            log.error("upload location error", e);
                        }
                    }
                }
            });
        }
    };

    public long register(Acc user, String pass, String name, String captcha) throws CodeNoNetException, CodeExistsException, CodeBadCaptchaException {
        return GlobalDiUnderlying.httpManager().register(user, pass, name, captcha);
    }

    public User login(final Acc user, final String password) throws CodeNoNetException, CodeNoDataException {
        TmpDebugUtil.clearfloatLog();
        TmpDebugUtil.debug("http login...");
        // Only the HTTP login call is timed. With elapsedRealtime readings of 900 ms before and
        // 1200 ms after, HTTP_LOGIN_TIME becomes 300 ms. This clock counts from boot, so
        // wall-clock changes do not affect the figure.
        long currentRealtime0 = SystemClock.elapsedRealtime();
        // http登陆
        HttpResultClient result = GlobalDiUnderlying.httpManager().login(user, password);
        // A null result aborts login with an unchecked exception before any session, preference or
        // database is touched.
        if (result == null) {
            throw new ShouldNotRunHereException("可能是服务器没备案导致的403错误");
        }

        long currentRealtime1 = SystemClock.elapsedRealtime();
        long uid = result.obtainDataByKey("uid", long.class);
        String token = result.obtainStringByKey("token");
        MySession session = new MySession(uid, token);
        // 开启会话
        GlobalDi.sessManager().startSession(session);
        // Only phone-type accounts have their account and password saved to preferences; other
        // account types are not saved here.
        if (user.type == Acc.AccType.phone) {
            PrefUtil.addAcc(user, uid);
            PrefUtil.setPass(password);
        }

        // 打开数据库
        GlobalDiUnderlying.dbManager().openDb(Long.toString(uid));
        // 设置特殊用户配置
        BizUtil.resetSpecialUserConfig(uid);

        // 获取个人信息，有设置本地测试用户选项，则本地伪造self对象，否则从服务器获取
        User me;
        // The local test-user check comes before the support-account check. Only an account that
        // is neither costs a network call for its own profile.
        if (CommlibFuncConfig.LOCAL_TEST_USER && TestUserUtil.isTestUser(uid)) {
            me = TestUserUtil.getTestUser(uid);
        } else if (UserUtil.isKefu(uid)) {
            me = BizUtil.genKefuUser(uid);
        } else {
            me = GlobalDiUnderlying.httpManager().getMyself();
        }

        // IM 登陆
        GlobalDi.imManager().login(Long.toString(uid), password);
        DebugInfoUtil.HTTP_LOGIN_TIME = currentRealtime1 - currentRealtime0;
        session.setUser(me);

        // Friend sync must come after both opening the database and the IM login, which supplies
        // the friend list. The friend cache below then reads the rows written here.
        syncDbFriends();
        // 获取朋友列表
        GlobalDiUnderlying.friendCacheManager().initOnLogin(me);
        // 启动轨迹服务
        GlobalDi.traceManager().startTrace(uid);
        // 上报位置信息
        if (CommlibFuncConfig.UPLOAD_LOCATION) {
            GlobalDi.locationManager().addListener(mUploadMyLocationListener);
        }
        // Location tracking starts whether or not uploading is enabled.
        GlobalDi.locationManager().start();
        // 电子围栏
        me.setFences(GlobalDi.fenceManager().listFences());

        return me;
    }


    public User getSelf() {
        try {
            // A timed-out session yields null instead of an exception. The cast relies on the
            // session having been created as a MySession by login.
            return ((MySession) GlobalDi.sessManager().getSession()).getUser();
        } catch (SessionTimeoutExeption e) {
            return null;
        }
    }

    public String httpRefreshToken() throws SessionTimeoutExeption {
        return GlobalDiUnderlying.httpManager().httpRefreshToken();
    }

    public void resetPass(Acc user, String password, String captcha) throws CodeNoNetException {
        GlobalDiUnderlying.httpManager().resetMyPass(user, password, captcha);
    }

    public void updatePass(String oldPass, String newPass) throws CodeNoNetException {
        GlobalDiUnderlying.httpManager().updateMyPass(oldPass, newPass);
    }


    /**
     * Runs roughly in reverse of login. The session is stopped only after the IM and HTTP logouts,
     * and the database is closed after the user manager has cleared its state.
     */
    public void logout() {
        GlobalDi.imManager().logout();
        GlobalDiUnderlying.httpManager().logout();
        // 停止轨迹服务
        GlobalDi.traceManager().stopTrace();
        GlobalDi.locationManager().removeListener(mUploadMyLocationListener);
        GlobalDi.locationManager().stop();
        GlobalDi.sessManager().stopSession();
        GlobalDi.userManager().clearOnLogout();
        GlobalDiUnderlying.dbManager().closeDb();
    }

    /**
     * 把IM好友数据同步到本地数据库。
     * 本地数据库缺少任一IM好友时，从服务器重新获取好友列表并写入数据库。
     */
    private static void syncDbFriends() {
        // 首先删除非好友
        GlobalDiUnderlying.dbManager().getUserDao().deleteStrangers();
        // 获取IM好友信息
        List<ImFriendInfo> friendInfos = GlobalDi.imManager().getAllFriendInfo();
        TmpDebugUtil.debug("xmpp login  friends size:{}", friendInfos.size());
        // With an empty IM list, the only change to the database is the removal of strangers.
        if (friendInfos.size() > 0) {
            Map<Long, ImFriendInfo> im_friendMap = new HashMap<>();
            // exists stays true only while every IM friend seen so far has a database row, and no
            // more rows are loaded after the first miss. For example, IM friends 5 and 7 with only
            // 5 stored leave exists false, which triggers a server refresh.
            boolean exists = true;
            DbUserDao userDao = GlobalDiUnderlying.dbManager().getUserDao();
            for (ImFriendInfo info : friendInfos) {
                // Keys are parsed from the IM uid strings so they can be matched against the
                // numeric ids of server friends.
                im_friendMap.put(Long.valueOf(info.getUid()), info);
                if (exists) {
                    exists = userDao.load(Long.parseLong(info.getUid())) != null;
                }
            }

            if (!exists) {
                try {
                    List<Friend> users = GlobalDiUnderlying.httpManager().getFriends();
                    for (Friend user : users) {
                        if (CommlibFuncConfig.LOCAL_TEST_USER && TestUserUtil.isTestUser(user.getId())) {
                            user = TestUserUtil.getTestUser(user.getId());
                        }
                        ImFriendInfo friend = im_friendMap.get(user.getId());
                        // Server friends unknown to IM are skipped. The rows written therefore
                        // cover only users IM lists, carrying IM's friend status and alias.
                        if (friend == null) {
                            continue;
                        }
                        user.setFriendStatus(friend.getFriendStatus());
                        user.setAlias(friend.getAlias());
                        // Deleting before inserting replaces any existing row for the same id.
                        userDao.delete(user.getId());
                        userDao.insert(DbConvertUtil.toDbUser(user));
                        TmpDebugUtil.debug("xmpp login  insert user{}/{}", user.getAlias(), user.getFriendStatus());
                    }
                } catch (CodeNoNetException e) {
                    // A network failure goes to ErrorUtil, and login continues with whatever
                    // friend rows the database already holds.
                    ErrorUtil.processError(e);
                }
            }
        }
    }

}
