/*
 * Static holder for the app's higher-level managers. initConf must run before initManagers, since
 * each step reads sConf, and the lower layer is built through GlobalDiUnderlying.init before the
 * managers that take its objects. The getters only return fields, so they yield null before
 * initManagers. reset logs the current user out and back in with the stored password, then
 * rebuilds the lower layer and a new IM manager while keeping the other managers.
 */
package com.zalrelin.telocate.lib.di;

import com.zalrelin.telocate.lib.conf.CommlibConf;
import com.zalrelin.telocate.lib.di.managers.AccManager;
import com.zalrelin.telocate.lib.di.managers.FenceManager;
import com.zalrelin.telocate.lib.di.managers.LocalMessageManager;
import com.zalrelin.telocate.lib.di.managers.MyTraceManager;
import com.zalrelin.telocate.lib.di.managers.ProductManager;
import com.zalrelin.telocate.lib.di.managers.UserManager;
import com.zalrelin.telocate.lib.di.managers.UtilManager;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoDataException;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoNetException;
import com.zalrelin.telocate.lib.inner.impl.XmppImManagerImpl;
import com.zalrelin.telocate.lib.inner.xmpp.InnerOnMessageRcvListener;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.util.PathRuleUtil;
import com.zalrelin.telocate.lib.util.PrefUtil;

import me.jzn.alib.beans.Acc;
import me.jzn.alib.utils.MainThreadUtil;
import me.jzn.framework.func.session.SessionManager;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.im.ImManager;
import me.jzn.im.xmpp.XmppConf;
import me.jzn.im.xmpp.XmppManager;
import me.jzn.map.baidu.location.BaiduLocationManager;

/**
 * 全局对象
 */
public class GlobalDi {
    private static CommlibConf sConf;

    private static ProductManager productManager;
    private static UtilManager utilManager;

    private static UserManager userManager;
    private static AccManager accManager;

    private static ImManager imManager;
    private static SessionManager sessManager;//会话处理
    private static BaiduLocationManager locationManager;
    private static MyTraceManager myTraceManager;//鹰眼轨迹
    private static FenceManager fenceManager;//电子围栏管理器
    private static LocalMessageManager messageManager;

    /**
     * Only stores the config; nothing is built until initManagers runs.
     */
    public static final void initConf(CommlibConf conf) {
        sConf = conf;
    }

    public static final void initManagers() {
        // Must come first: UserManager and the IM manager below take the friend cache and database
        // manager that this creates.
        GlobalDiUnderlying.init(sConf);
        productManager = new ProductManager();
        utilManager = new UtilManager();

        locationManager = new BaiduLocationManager(sConf.locationGatherIntervalSec);

        //鹰眼轨迹管理器在主线程中创建
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                myTraceManager = new MyTraceManager();
            }
        });

        sessManager = new SessionManager(); //初始化会话管理

        userManager = new UserManager(GlobalDiUnderlying.friendCacheManager());

        // A namespace starting with "http" gets "/" appended and any other gets ":", e.g. "urn:im"
        // becomes "urn:im:".
        final String xmppNameSpaceBase = sConf.xmppNamespace + (sConf.xmppNamespace.startsWith("http") ? "/" : ":");
        final XmppConf xmppConf = new XmppConf(sConf.xmppEnableTls, sConf.xmppHost, sConf.xmppPort, sConf.xmppDomain, sConf.xmppRes, sConf.xmppNamespace, xmppNameSpaceBase, PathRuleUtil.getCacheDir());
        // The IM manager shares the session and user managers created above, so both must exist
        // before this line.
        imManager = new XmppImManagerImpl(new XmppManager(xmppConf), GlobalDiUnderlying.dbManager(), userManager, sessManager);
        // One listener instance receives messages, notifications and commands.
        imManager.addOnMessageRcvdListener(InnerOnMessageRcvListener.INSTANCE);
        imManager.addOnNtfRcvdListener(InnerOnMessageRcvListener.INSTANCE);
        imManager.addOnCmdRcvdListener(InnerOnMessageRcvListener.INSTANCE);
        // Publishes this instance as ImManager's global, so code that reaches it through
        // ImManager.Holder gets the same object.
        ImManager.Holder.setInstance(imManager);

        messageManager = new LocalMessageManager();

        accManager = new AccManager();
        fenceManager = new FenceManager();
    }

    public static CommlibConf conf() {
        return sConf;
    }

    public static final ProductManager productManager() {
        return productManager;
    }

    public static final UtilManager utilManager() {
        return utilManager;
    }

    public static final AccManager accManager() {
        return accManager;
    }

    public static final UserManager userManager() {
        return userManager;
    }

    public static final SessionManager sessManager() {
        return sessManager;
    }

    public static final ImManager imManager() {
        return imManager;
    }

    public static final BaiduLocationManager locationManager() {
        return locationManager;
    }

    public static final MyTraceManager traceManager() {
        return myTraceManager;
    }

    public static final FenceManager fenceManager() {
        return fenceManager;
    }

    public static final LocalMessageManager localMessageManager() {
        return messageManager;
    }

    /**
     * 重新登录并重置IM.
     */
    public static void reset() {
        // Re-login happens only when an account manager exists and a user is logged in; otherwise
        // only the lower layer and IM stack are rebuilt.
        if(accManager!=null) {
            if(accManager.getSelf()!=null){
                //尝试重新登陆
                final User self = accManager().getSelf();
                accManager.logout();
                // With no stored password, the user stays logged out.
                final String pass= PrefUtil.getPass();
                if(pass!=null){
                    try {
                        // Logs in by numeric user id; network or no-data failures go to ErrorUtil
                        // and reset carries on rebuilding.
                        accManager.login(new Acc(Acc.AccType.uid, Long.toString(self.getId())), pass);
                    } catch (CodeNoNetException e) {
                        ErrorUtil.processError(e);
                    } catch (CodeNoDataException e) {
                        ErrorUtil.processError(e);
                    }
                }
            }
        }

        // Replaces every lower-layer object, including the HTTP clients and the database manager;
        // references taken earlier still point to the previous instances.
        GlobalDiUnderlying.init(sConf);

        final String xmppNameSpaceBase = sConf.xmppNamespace + (sConf.xmppNamespace.startsWith("http") ? "/" : ":");
        final XmppConf xmppConf = new XmppConf(sConf.xmppEnableTls, sConf.xmppHost, sConf.xmppPort, sConf.xmppDomain, sConf.xmppRes, sConf.xmppNamespace, xmppNameSpaceBase, PathRuleUtil.getCacheDir());
        // Same construction as in initManagers, reusing the existing user and session managers.
        imManager = new XmppImManagerImpl(new XmppManager(xmppConf), GlobalDiUnderlying.dbManager(), userManager, sessManager);
        imManager.addOnMessageRcvdListener(InnerOnMessageRcvListener.INSTANCE);
        imManager.addOnNtfRcvdListener(InnerOnMessageRcvListener.INSTANCE);
        imManager.addOnCmdRcvdListener(InnerOnMessageRcvListener.INSTANCE);
        ImManager.Holder.setInstance(imManager);

    }
}
