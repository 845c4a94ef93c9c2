/*
 * Wraps the app's preference storage: a default store for device-wide values such as setup flags,
 * channel, configuration and the current account, and an encrypted per-account store for the
 * password and rights. The per-account store is a CipherPref named after the stored uid and is
 * cached in sAccPref. addAcc must run first so that the uid exists, and it clears the cache so
 * that the next access opens the store of the new account.
 */
package com.zalrelin.telocate.lib.util;

import com.zalrelin.telocate.lib.CommlibFuncConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.jzn.alib.beans.Acc;
import me.jzn.alib.pref.CipherPref;
import me.jzn.alib.pref.Pref;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.framework.utils.TmpDebugUtil;

public class PrefUtil {
    private static final String PREF_SYS_UID = "UID";
    private static final String PREF_SYS_CONF = "CONF";
    private static final String PREF_SYS_CHANNEL = "CHANNEL";
    private static final String PREF_SYS_IS_FIRST_SETUP = "IS_FIRST";
    private static final String PREF_SYS_IS_PERMCHECKED = "IS_PERMCHECKED";
    private static final String PREF_SYS_ACC = "ACC";
    private static final String PREF_SYS_ACC_HIST = "ACC_HIST";

    private static final String PREF_ACC_PASS = "PASS";
    private static final String PREF_ACC_RIGHTS = "RIGHTS";

    private static final String PREF_KEY = "KEY";

    private static Pref sAccPref;

    /**
     * Returns true only on the first call ever and stores false at the same time, so a second call
     * in the same session already returns false.
     */
    public static boolean isFirstSetup() {
        boolean first = Pref.def().getBoolean(PREF_SYS_IS_FIRST_SETUP, true);
        if (first) {
            Pref.def().set(PREF_SYS_IS_FIRST_SETUP, false);
        }
        return first;
    }

    /**
     * Returns false once and stores true at the same time, so every later call returns true.
     */
    public static boolean isPermChecked() {
        boolean permChecked = Pref.def().getBoolean(PREF_SYS_IS_PERMCHECKED, false);
        if (!permChecked) {
            Pref.def().set(PREF_SYS_IS_PERMCHECKED, true);
        }

        return permChecked;
    }

    public static String getChannel() {
        return Pref.def().get(PREF_SYS_CHANNEL);
    }

    public static void setChannel(String channel) {
        Pref.def().set(new String[]{PREF_SYS_CHANNEL, channel});
    }

    public static void setConf(String conf) {
        Pref.def().set(new String[]{PREF_SYS_CONF, conf});
    }

    public static String getConf() {
        // In mock API mode, stored configuration is ignored and null is returned.
        if (CommlibFuncConfig.MOCK_API) {
            return null;
        } else {
            return Pref.def().get(PREF_SYS_CONF);
        }
    }

    public static void addAcc(Acc acc, long uid) {
        Pref pref = Pref.def();
        pref.set(new String[]{PREF_SYS_ACC, acc.asString()});
        //设置历史用户名
        Set<String> accSet = pref.getStringSet(PREF_SYS_ACC_HIST, new HashSet<String>());
        // The history update is skipped when an entry equal to "0:" followed by the account string
        // is already present; otherwise BizUtil builds the new set, which replaces the stored one.
        if (!accSet.contains("0:" + acc.asString())) {
            Set<String> newAccSet = BizUtil.putAccHistToPref(acc, accSet);
            pref.set(PREF_SYS_ACC_HIST, newAccSet);
        }
        pref.set(PREF_SYS_UID, uid);
        // Dropping the cache makes the next getAccPref open the encrypted store for this uid
        // instead of the previous account's.
        sAccPref = null;
    }

    public static Acc getAcc() {
        String acc = Pref.def().get(PREF_SYS_ACC);
        if (acc != null) {
            return Acc.fromString(acc);
        } else {
            return null;
        }
    }

    public static long getUid() {
        return Pref.def().getLong(PREF_SYS_UID);
    }

    public static List<Acc> getAccHist() {
        Set<String> accSet = Pref.def().getStringSet(PREF_SYS_ACC_HIST, new HashSet<String>());

        return BizUtil.getAccHistFromPref(accSet);
    }

    public static void setPass(String pass) {
        if (pass == null) {
            throw new ShouldNotRunHereException("set pass is null");
        }
        getAccPref().set(new String[]{PREF_ACC_PASS, pass});
    }

    public static String getPass() {
        String passcode = getAccPref().get(PREF_ACC_PASS);
        TmpDebugUtil.debug("get pref pass");

        return passcode;
    }

    private static final Pref getAccPref() {
        if (sAccPref == null) {
            // With no uid stored, the default -1 leaves the cache empty and null is returned, so
            // setPass, getPass, setRights and getRights need addAcc to have run first.
            long uid = Pref.def().getLong(PREF_SYS_UID, -1);
            if (uid > -1) {
                sAccPref = new CipherPref(Long.toString(uid));
            }
        }
        return sAccPref;
    }

    private static final Pref getAccPref(long uid) {
        // The store is rebuilt whenever the cached one is named after a different uid.
        if (sAccPref == null || !sAccPref.getName().equals(Long.toString(uid))) {
            sAccPref = new CipherPref(Long.toString(uid));
        }

        return sAccPref;
    }

    public static void setRights(Set<String> rights) {
        getAccPref().set(PREF_ACC_RIGHTS, rights);
    }

    public static Set<String> getRights() {
        return getAccPref().getStringSet(PREF_ACC_RIGHTS);
    }

    @Deprecated
    public static void clear() {
        TmpDebugUtil.debug("clear pref");
        //简单限制一下
        long uid = Pref.def().getLong(PREF_SYS_UID, -1);
        if (uid > -1) {
            Pref pref = new CipherPref(Long.toString(uid));
            pref.clear();
        }
        Pref.def().clear();
        sAccPref = null;
    }
}
