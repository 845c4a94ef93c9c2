/*
 * Recognizes fixed test accounts by uid or phone and builds cached Friend objects for them. The
 * three arrays are parallel by index, and lookups use Arrays.binarySearch, so TEST_UIDS and
 * TEST_PHONES must stay in ascending order. getTestUser(phone) maps a phone to its uid and then
 * reuses the uid path and its cache.
 */
package com.zalrelin.telocate.lib.util;

import com.zalrelin.telocate.lib.pojo.beans.Friend;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 测试用户工具
 */
public class TestUserUtil {
    //测试账号
    public static final long[] TEST_UIDS = {11, 12, 13};
    public static final String[] TEST_PHONES = {"13011111111", "13022222222", "13033333333"};
    public static final String[] TEST_NICK = {"爸爸", "妈妈", "孩子"};
    /**
     * Filled lazily by getTestUser, so each uid keeps the same Friend instance after it is first
     * created.
     */
    private static final Map<Long, Friend> userCache = new HashMap<>(TEST_UIDS.length);

    public static final boolean isTestUser(long uid) {
        int idx = Arrays.binarySearch(TEST_UIDS, uid);
        return idx >= 0;
    }

    public static final boolean isTestUser(String phone) {
        int idx = Arrays.binarySearch(TEST_PHONES, phone);
        return idx >= 0;
    }

    public static final Friend getTestUser(long uid) {
        int idx = Arrays.binarySearch(TEST_UIDS, uid);
        if (idx < 0) {
            return null;
        }
        Friend u = userCache.get(uid);
        // On a cache miss the Friend is built from the arrays at the index found by the search.
        if (u == null) {
            u = genCommTestUser(idx);
            userCache.put(uid, u);
        }
        return u;
    }

    public static final Friend getTestUser(String phone) {
        int idx = Arrays.binarySearch(TEST_PHONES, phone);
        if (idx < 0) {
            return null;
        }
        long uid = TEST_UIDS[idx];
        return getTestUser(uid);
    }

    private static final Friend genCommTestUser(int idx) {
        Friend u = new Friend();
        u.setId(TEST_UIDS[idx]);
        u.setPhone(TEST_PHONES[idx]);
        u.setNick(TEST_NICK[idx]);
        u.setOnline(true);
        u.setSex(1);
        u.setAvoidDisturb(false);
        u.setLocPrivate(false);
        u.setFriendStatus(0);
        // Birth is set relative to the current time, so its value depends on when the Friend is
        // first built.
        u.setBirth(new Date(System.currentTimeMillis() - 1555200000L));
        return u;
    }
}
