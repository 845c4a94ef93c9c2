/*
 * Decides whether a user or a VIP type grants a Right, first removing expired VIP subscriptions.
 * hasRight(Right, User) returns true at once when VIP is disabled in the global config. Otherwise
 * it calls checkVipStatus, which sorts the user's subscriptions by rank, drops expired ones from
 * the head and moves the next one's start time, and then it checks each remaining type. Right.ALL
 * in a rights list grants any right.
 */
package com.zalrelin.telocate.lib.util;

import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.pojo.beans.VipStatus;
import com.zalrelin.telocate.lib.pojo.enums.Right;
import com.zalrelin.telocate.lib.pojo.enums.VipType;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.utils.CommUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 会员服务
 */
public class RightUtil {
    private static final Logger log = LoggerFactory.getLogger(RightUtil.class);

    /**
     * 判断当前用户是否有某权限
     *
     * @param right
     * @param user
     * @return
     */
    public static boolean hasRight(Right right, User user) {
        if (!GlobalDi.conf().enableVip) {
            return true;
        }
        long now = System.currentTimeMillis();
        // This changes the user's list in place by sorting it, removing expired entries and moving
        // start times, so a mere check changes the user object.
        checkVipStatus(user, now);
        List<VipStatus> vipStatus = user.getVipStatus();
        if (vipStatus == null || vipStatus.size() == 0) {
            return false;
        }
        for (VipStatus status : vipStatus) {
            if (hasRight(right, status.getVipType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断某会员服务是否有某权限
     *
     * @param right
     * @param vipType
     * @return
     */
    public static boolean hasRight(Right right, VipType vipType) {
        List<Right> rights = vipType.getRights();
        for (Right r : rights) {
            if (r.equals(Right.ALL)) {
                return true;
            }
        }
        for (Right r : rights) {
            if (right.equals(r)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断指定的会员服务中是否有某个权限
     *
     * @param right
     * @param names
     * @return
     */
    public static boolean hasRight(Right right, String... names) {
        // This follows the same rule as the VipType overload but on raw names: the name of ALL
        // grants any right, and other names must equal right.name() exactly, case included.
        for (String name : names) {
            if (name.equals(Right.ALL.name())) {
                return true;
            }
        }
        String rightName = right.name();
        for (String name : names) {
            if (rightName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据当前时间，检查用户购买的会员服务，将其中过期的移除
     *
     * @param user 待处理用户
     * @param now  指定的时间基准
     */
    public static final void checkVipStatus(final User user, final long now) {
        List<VipStatus> vips = user.getVipStatus();
        // A null or empty list becomes null, and a list emptied below also becomes null, so
        // callers see null rather than an empty list.
        if (CommUtil.isEmpty(vips)) {
            user.setVipStatus(null);
            return;
        }
        //按会员类型升序排列
        Collections.sort(vips, new Comparator<VipStatus>() {
            @Override
            public int compare(VipStatus o1, VipStatus o2) {
                VipType vip1 = o1.getVipType();
                VipType vip2 = o2.getVipType();
                // Ranks come from getVipIdx (TRY 0, AU 1, AG 2); Collections.sort is stable, so
                // entries of the same type keep their order.
                if (!vip1.equals(vip2)) {
                    int idx1 = getVipIdx(vip1);
                    int idx2 = getVipIdx(vip2);
                    return idx1 - idx2;
                }
                return 0;
            }
        });
        Iterator<VipStatus> it = vips.iterator();
        while (vips.size() > 0) {
            VipStatus vip = vips.get(0);
            // ttl is taken as seconds. Example: start 0 ms and ttl 86400 give an end of
            // 86,400,000; with now at 100,000,000 the entry is removed and the next one starts at
            // 86,400,000, so subscriptions run back to back in rank order.
            long endTime = vip.getStartTime().getTime() + vip.getTtl() * 1000L;
            if (endTime > now) {
                break;
            }
            vips.remove(0);
            if (vips.size() > 0) {
                VipStatus nextVip = vips.get(0);
                nextVip.setStartTime(new Date(endTime));
            }
        }
        if (vips.size() <= 0) {
            user.setVipStatus(null);
        } else {
            user.setVipStatus(vips);
        }
    }

    /**
     * Any type other than TRY, AU or AG falls through to the exception.
     */
    private static int getVipIdx(VipType type) {
        switch (type) {
            case TRY:
                return 0;
            case AU:
                return 1;
            case AG:
                return 2;
        }
        throw new ShouldNotRunHereException("viptype is null");
    }
}
