/*
 * Checks the rules RightUtil.hasRight applies to a user's VIP tiers. With VIP off in the global
 * conf every right is granted. With VIP on, a right comes only from a tier that has not expired.
 * Each test sets GlobalDi.conf().enableVip itself, since the conf is shared global state.
 */
package com.zalrelin.telocate.accounts;

import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.pojo.beans.VipStatus;
import com.zalrelin.telocate.lib.pojo.enums.Right;
import com.zalrelin.telocate.lib.pojo.enums.VipType;
import com.zalrelin.telocate.lib.util.RightUtil;
import com.zalrelin.telocate.support.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The VIP rules the rights checks rest on (tiers and their rights from R.xml.default_vip_rights). */
@RunWith(AppTestRunner.class)
public class RightUtilTest {
    /**
     * The start is in epoch milliseconds but the ttl is in seconds, so a one-hour tier is ttl 3600
     * against offsets of 3_600_000 ms.
     */
    private static VipStatus vip(VipType type, long startMs, long ttlSec) {
        VipStatus s = new VipStatus();
        s.setVipType(type);
        s.setStartTime(new Date(startMs));
        s.setTtl(ttlSec);
        return s;
    }

    @Test
    public void vipSwitchedOffGrantsEveryRight() {
        GlobalDi.conf().enableVip = false;
        assertTrue(RightUtil.hasRight(Right.NO_ADD, new User()));
    }

    @Test
    public void vipOnGrantsOnlyTheRightsOfAnUnexpiredTier() {
        GlobalDi.conf().enableVip = true;
        long now = System.currentTimeMillis();
        User u = new User();
        // A user with no tiers lacks even TRACE.
        assertFalse(RightUtil.hasRight(Right.TRACE, u));

        // AG started a second ago with an hour to run grants TRACE but not NO_ADD.
        u.setVipStatus(new ArrayList<>(Arrays.asList(vip(VipType.AG, now - 1000, 3600))));
        assertTrue(RightUtil.hasRight(Right.TRACE, u));
        assertFalse(RightUtil.hasRight(Right.NO_ADD, u));

        // This AU started 2 h ago with a 1 h ttl, so it ended 1 h ago.
        u.setVipStatus(new ArrayList<>(Arrays.asList(vip(VipType.AU, now - 7_200_000, 3600))));
        assertFalse("an expired tier grants nothing", RightUtil.hasRight(Right.NO_ADD, u));
        // hasRight drops expired tiers from the user, and an emptied list is left as null.
        assertNull(u.getVipStatus());

        // tiers run one after another: the AU bought beside an expired TRY starts where the TRY ended
        u.setVipStatus(new ArrayList<>(Arrays.asList(vip(VipType.AU, now, 7200), vip(VipType.TRY, now - 7_200_000, 3600))));
        assertTrue(RightUtil.hasRight(Right.NO_ADD, u));
        assertEquals(1, u.getVipStatus().size());
        assertEquals(now - 3_600_000, u.getVipStatus().get(0).getStartTime().getTime());
    }
}
