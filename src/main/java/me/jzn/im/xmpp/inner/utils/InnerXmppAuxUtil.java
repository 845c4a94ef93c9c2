/*
 * Holds the process-wide Smack setup and roster helpers for the XMPP client. staticInit runs
 * Smack's Android initializer and sets global defaults. conf stores the app configuration once,
 * builds the shared TCP connection configuration and registers the profile and cmd extension
 * providers. createConn builds a connection from that configuration and attaches the session
 * listeners, and destroyConnection removes them before disconnecting, so conf must run before
 * createConn. addFriend and acceptFriend add roster entries; acceptFriend first sends a subscribed
 * presence.
 */
package me.jzn.im.xmpp.inner.utils;

import java.util.List;

import me.jzn.alib.ALib;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.im.exeptions.ImNetException;
import me.jzn.im.xmpp.XmppConf;
import me.jzn.im.xmpp.exts.PepProfileExt;
import me.jzn.im.xmpp.exts.cmds.CmdExt;


import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.android.AndroidSmackInitializer;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.debugger.android.AndroidDebugger;
import org.jxmpp.jid.BareJid;
import org.jxmpp.stringprep.XmppStringprepException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InnerXmppAuxUtil {
    private static final Logger log = LoggerFactory.getLogger(InnerXmppAuxUtil.class);
    /**
     * Reply timeout of 60 * 1000 ms, that is 60 s, applied to each connection built by createConn.
     */
    public static final int PACKET_REPLY_TIMEOUT = 60 * 1000;
    /**
     * Connect timeout passed to the builder, also 60 000 ms.
     */
    private static final int CONNECTION_TIMEOUT = 60 * 1000;

    /**
     * Built by conf and shared by every connection createConn makes; it stays null until conf
     * runs.
     */
    private static XMPPTCPConnectionConfiguration mXmppConf;
    /**
     * Also serves as the once-only guard for conf: non-null means configuration has already
     * happened.
     */
    private static XmppConf sConf;

    /**
     * Does not connect; the caller must. Listeners are attached before any connect, and conf must
     * have run first, since mXmppConf is null until then.
     */
    public static AbstractXMPPConnection createConn() throws XmppStringprepException {
        AbstractXMPPConnection conn = new XMPPTCPConnection(mXmppConf);
        conn.setReplyTimeout(PACKET_REPLY_TIMEOUT);
        InnerXmppSessionUtil.startSession(conn);

        return conn;
    }

    /**
     * Removes the listeners held in InnerXmppSessionUtil's static fields first, then closes the
     * stream.
     */
    public static void destroyConnection(AbstractXMPPConnection conn) {
        InnerXmppSessionUtil.stopSession(conn);
        conn.disconnect();//关闭连接
    }

    /**
     * Null until conf has been called; the media path helpers read their cache directory from it.
     */
    public static XmppConf getConf() {
        return sConf;
    }

    /**
     * Initializes Smack for Android and sets global defaults
     */
    public static void staticInit() {
        // The initializer reports problems as a returned list instead of throwing; every entry is
        // logged and then turned into a single unchecked failure.
        List<Exception> exceptions = new AndroidSmackInitializer().initialize();
        if (exceptions != null && exceptions.size() > 0) {
            for (Exception e : exceptions) {
                log.error("AndroidSmackInitializer conf error", e);
            }
            throw new UnableToRunHereException("AndroidSmackInitializer conf error");
        }
        // A per-default setting, so it applies to reconnection managers created afterwards, such
        // as the ones startSession obtains.
        org.jivesoftware.smack.ReconnectionManager.setEnabledPerDefault(true);//设置自动重连

        // Manual mode leaves incoming subscription requests for the app to answer, which
        // acceptFriend does.
        Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);

    }

    /**
     * Builds the connection configuration; may only be called once
     */
    public static void conf(XmppConf conf) {
        // A second call throws even with an identical configuration.
        if (sConf != null) {
            throw new ShouldNotRunHereException("inited already!");
        }
        sConf = conf;

        // One log flag drives Smack's debug output and the Android debugger's interpreted
        // printing, and inversely stream compression, so traffic stays readable in logs while
        // logging is on.
        boolean isShowLog = ALib.isShowLog();
        SmackConfiguration.DEBUG = isShowLog;
        AndroidDebugger.printInterpreted = isShowLog;
        try {
            XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(conf.domain)//domain
                    .setHostAddressByNameOrIp(conf.host)//host
                    .setPort(conf.port)
                    .setResource(conf.resource)//客户端名称资源
                    .setConnectTimeout(CONNECTION_TIMEOUT)//连接超时
                    .setCompressionEnabled(!isShowLog)//是否启动压缩
            ;
            if (SmackConfiguration.DEBUG)
                builder.enableDefaultDebugger();
            // With TLS enabled, ifpossible uses STARTTLS only when the server offers it and
            // otherwise continues unencrypted; disabled never negotiates TLS.
            if (conf.enableTls) {
                builder.setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible);//If the server offers STARTTLS during stream negotiation
            } else {
                builder.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            }

            builder.setDnssecMode(ConnectionConfiguration.DnssecMode.disabled);//disable DNSSEC
            mXmppConf = builder.build();
            // Providers are registered globally, so profile and cmd elements in these namespaces
            // are parsed into PepProfileExt and CmdExt objects on every connection.
            ProviderManager.addExtensionProvider("profile", PepProfileExt.NAMESPACE, new PepProfileExt.Provider());
            ProviderManager.addExtensionProvider("cmd", CmdExt.NAMESPACE, new CmdExt.Provider());
        } catch (XmppStringprepException e) {
            // A stringprep failure on the configured values is raised as an unchecked error.
            throw new UnableToRunHereException(e);
        }
    }

    /**
     * 主动添加好友
     */

    public static void addFriend(XMPPConnection conn, BareJid jid, String nickname) throws ImNetException {
        // A null group list adds the contact without groups. A lost connection surfaces as the
        // checked ImNetException; any other failure, including errors, becomes unchecked.
        Roster roster = Roster.getInstanceFor(conn);
        try {
            roster.createEntry(jid, nickname, null);
        } catch (SmackException.NotConnectedException e) {
            throw new ImNetException(e);
        } catch (Throwable e) {
            throw new UnableToRunHereException(e);
        }
    }

    /**
     * 接收好友
     */
    public static void acceptFriend(XMPPConnection conn, BareJid jid, String nickname) throws ImNetException {
        Roster roster = Roster.getInstanceFor(conn);
        try {
            // The subscribed presence approves the contact's request before the roster entry is
            // created.
            Presence p = new Presence(Presence.Type.subscribed);
            p.setTo(jid);
            conn.sendStanza(p);
            roster.createEntry(jid, nickname, null);
        } catch (SmackException.NotConnectedException e) {
            throw new ImNetException(e);
        } catch (Throwable e) {
            throw new UnableToRunHereException(e);
        }
    }

}
