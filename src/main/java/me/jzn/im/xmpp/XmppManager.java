/*
 * Wraps one Smack XMPP connection held in mConn and offers messaging operations over it: login and
 * logout, chats, command messages, presence checks and roster-based friend management. Settings
 * from the constructor's XmppConf go to the static InnerXmppAuxUtil helper, which also creates and
 * destroys the connection. Chat, roster and send operations all use mConn, so login must succeed
 * before they are called. Only login and logout are synchronized. Listener and interceptor
 * registration simply forwards to static methods of the inner listener classes, so it does not
 * depend on mConn.
 */
package me.jzn.im.xmpp;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.jzn.alib.ALib;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.im.MessageInterceptor;
import me.jzn.im.beans.ImFriendInfo;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.ImUser;
import me.jzn.im.beans.chat.ImChat;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.content.cmd.CmdMessageBody;
import me.jzn.im.beans.messages.ntf.ProfileNtfMessageBody;
import me.jzn.im.exeptions.ImNetException;
import me.jzn.im.listeners.OnMessageRcvdListener;
import me.jzn.im.listeners.OnNtfRcvdListener;
import me.jzn.im.xmpp.hack.HackOnRosterLoadedListener;
import me.jzn.im.xmpp.inner.delegates.convertes.ImCmdConvertUtil;
import me.jzn.im.xmpp.inner.delegates.servicebeans.XmppImChatImpl;
import me.jzn.im.xmpp.inner.listeners.InnerCmdListener;
import me.jzn.im.xmpp.inner.listeners.InnerIncomingChatMessageListener;
import me.jzn.im.xmpp.inner.listeners.InnerPepListener;
import me.jzn.im.xmpp.inner.listeners.InnerRosterRcvListener;
import me.jzn.im.xmpp.inner.utils.InnerXmppAuxUtil;
import me.jzn.im.xmpp.utils.XmppUtil;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.packet.RosterPacket;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 【注意】登录（即connect+login）跟重连auth（login）分开调用
 */
public class XmppManager {
    private static final Logger log = LoggerFactory.getLogger(XmppManager.class);

    /**
     * Null before the first login and after logout; replaced when login is called for a different
     * account.
     */
    private AbstractXMPPConnection mConn;
    /**
     * Returns 0 only when a connection exists and reports connected; otherwise returns 2.
     */
    public int getConnetStatus(){
        if(mConn!=null&&mConn.isConnected()){
            return 0;//已连接
        }
        return 2;//未连接
    }
    static{
        // Runs once, when the class is loaded, before any constructor or login call.
        InnerXmppAuxUtil.staticInit();
    }

    public XmppManager(XmppConf conf) {
        // The conf goes to the static helper; login later reads enableTls back through
        // InnerXmppAuxUtil.getConf().
        InnerXmppAuxUtil.conf(conf);
    }

    public synchronized void login(String account,String password){
        try{
            // A connection left from a different account is dropped: it is logged out if still
            // connected, then discarded so a fresh one is created below. A connection with no user
            // yet is reused as is.
            if(mConn != null && mConn.getUser() != null && !account.equals(XmppUtil.getName(mConn.getUser()))){
                if(mConn.isConnected()) {
                    logout();
                }
                mConn = null;
            }
            if(mConn == null){
                mConn = InnerXmppAuxUtil.createConn();
            }

            // Connects only when needed; an already open connection goes straight to login.
            if(!mConn.isConnected()){
                mConn.connect();
            }
            // Every failure below is rethrown as an unchecked ShouldNotRunHereException, except an
            // existing login, which is treated as success.
            mConn.login(account, password);
        }catch(InterruptedException e){
            throw new ShouldNotRunHereException("xmpp_domain可能不一致或者服务器端插件崩溃",e);
        }catch(SmackException.SecurityRequiredByServerException e){
            throw new ShouldNotRunHereException("xmpp服务端要求必须用ssl，而客户端确实plain");
        }catch(SmackException.NoResponseException e){
            // No response with TLS enabled is reported as a TLS setup problem that suggests
            // switching to plain. Without TLS, the original exception is wrapped instead.
            boolean enableTls = InnerXmppAuxUtil.getConf().enableTls;
            if(enableTls){
                throw new ShouldNotRunHereException("xmpp TLS配置错误，导致，换回plain试一试");
            }else{
                throw new ShouldNotRunHereException(e);
            }
        }catch(SmackException.AlreadyLoggedInException e){
            // An existing login counts as success, so calling login again returns normally.
            return;
        }catch(Exception e){
            throw new ShouldNotRunHereException(e);
        }

    }


    public ImChat chatWith(ChatType chatType, String id) {
        // Relies on mConn having been set by a prior login; the bare JID is built from the id and
        // this connection.
        ChatManager chatMgr = ChatManager.getInstanceFor(mConn);
        Chat chat = chatMgr.chatWith(XmppUtil.buildBareJid(id,mConn));
        return new XmppImChatImpl(mConn,chat);
    }

    synchronized public void logout() {
        if(mConn != null){
            // The helper tears the connection down. Clearing mConn makes the next login create a
            // new one.
            InnerXmppAuxUtil.destroyConnection(mConn);
            mConn = null;
        }
    }

    public void sendCmd(String id, CmdMessageBody body) throws ImNetException {
        // A command travels as a private message addressed to id; ImCmdConvertUtil turns it into a
        // Smack Message for this connection.
        ImMessage.ImPrivateMessage msg = new ImMessage.ImPrivateMessage(id, 1);
        msg.setBody(body);
        Message im = ImCmdConvertUtil.im2xmpp(mConn, msg);
        // A lost connection surfaces as the checked ImNetException; an interrupt is wrapped as
        // unchecked.
        try {
            mConn.sendStanza(im);
        } catch(SmackException.NotConnectedException e){
            throw new ImNetException(e);
        } catch(InterruptedException e){
            throw new ShouldNotRunHereException(e);
        }
    }


    public void pepMessage(ProfileNtfMessageBody body) {
    }


    public boolean isUserOnline(String id) {
        AbstractXMPPConnection conn = mConn;
        // Reports offline unless the connection is authenticated and connected and the roster
        // holds an available presence for the bare JID.
        if(!isAuthenticated(conn))return false;
        Roster roster = Roster.getInstanceFor(conn);
        Presence presence = roster.getPresence(XmppUtil.buildBareJid(id, conn));
        if(presence==null||!presence.isAvailable()){
            return false;
        }
        return true;
    }

    public boolean isRoasterLoaded() {
        Roster roster = Roster.getInstanceFor(mConn);
        // True once the roster has been received on this connection.
        return roster.isLoaded();
    }

    public ImFriendInfo getFriendInfo(String id) {
        Roster roster = Roster.getInstanceFor(mConn);
        // A contact missing from the roster gives null.
        RosterEntry entry = roster.getEntry(XmppUtil.buildBareJid(id,mConn));
        if(entry==null){
            return null;
        }


        if(entry!=null){
            RosterPacket.ItemType type = entry.getType();
            boolean isSubscriptionPending = entry.isSubscriptionPending();
            {
                // 0: 中间状态, 10: 已发好友请求, 20: 好友
                int status = 0;
                // Example: type none with a pending request gives 10. Type from or to without a
                // pending request, or type both, gives 20. Any other state stays 0, for example
                // type to with a pending request.
                if((type == RosterPacket.ItemType.none)&& isSubscriptionPending){
                    status = 10;
                }else{
                    if((type == RosterPacket.ItemType.from&&!isSubscriptionPending)
                            ||(type == RosterPacket.ItemType.to&&!isSubscriptionPending)
                            ||(type == RosterPacket.ItemType.both)){
                        status = 20;
                    }
                }
                // A status of 0 falls through to the debug log below and a null result.
                if(status!=0){
                    return new ImFriendInfo(id, status,entry.getName());
                }
            }
            if(ALib.isShowLog()){
                TmpDebugUtil.debug("理论不会走到这里中间状态的rosterentry:{}_{}_[{}/{}]",
                        entry.getJid(), entry.getName(), entry.getType(),entry.isSubscriptionPending());
            }
        }
        return null;
    }

    public List<ImFriendInfo> getAllFriendInfo() {
        Roster roster = Roster.getInstanceFor(mConn);
        Set<RosterEntry> entries = roster.getEntries();
        List<ImFriendInfo> ret = new ArrayList<>(entries.size());
        // Only mutual subscriptions (type both) are included. Entries of type from or to, which
        // getFriendInfo reports as 20, are left out here.
        for(RosterEntry entry:entries){
            if(entry.getType()==RosterPacket.ItemType.both){
                // The id is the name part of the entry's JID.
                String id = XmppUtil.getName(entry.getJid());
                ret.add(new ImFriendInfo(id, 20,entry.getName()));
            }
        }
        return ret;
    }

    public void addFriend(ImUser info, String msg) throws ImNetException {
        InnerXmppAuxUtil.addFriend(mConn,XmppUtil.buildBareJid(info.getId(),mConn),info.getNick());
    }

    public void acceptFriend(ImUser user) throws ImNetException {
        InnerXmppAuxUtil.acceptFriend(mConn, XmppUtil.buildBareJid(user.getId(), mConn),user.getNick());
    }

    public void rejectFriend(ImUser user) throws ImNetException {
        // Rejecting sends an unsubscribed presence to the user's bare JID; nothing is removed from
        // the local roster here.
        Presence presence = new Presence(Presence.Type.unsubscribed);
        presence.setTo(XmppUtil.buildBareJid(user.getId(),mConn));
        try {
            mConn.sendStanza(presence);
        } catch (SmackException.NotConnectedException e) {
            throw new ImNetException(e);
        } catch (InterruptedException e) {
            throw new UnableToRunHereException(e);
        }
    }

    public void deleteFriend(String id) throws ImNetException {
        Roster roster = Roster.getInstanceFor(mConn);
        RosterEntry entry = roster.getEntry(XmppUtil.buildBareJid(id, mConn));
        // An id that is not in the local roster is ignored without contacting the server.
        if(entry!=null){
            try {
                roster.removeEntry(entry);
            } catch (SmackException.NotConnectedException e) {
                throw new ImNetException(e);
            } catch (XMPPException.XMPPErrorException e) {
                StanzaError.Condition condition = e.getStanzaError().getCondition();
                // If the server no longer has the item, deletion has nothing left to do, so only a
                // debug line is written. Any other server error is rethrown as unchecked.
                if(condition.equals(StanzaError.Condition.item_not_found)){
                    TmpDebugUtil.debug("entry is not null in roster,but server is null,do nothing");
                }else{
                    throw new UnableToRunHereException(e);
                }
            } catch(Throwable e){
                throw new UnableToRunHereException(e);
            }
        }
    }

    public void updateAlias(String id, String alias) throws ImNetException{
        Roster roster = Roster.getInstanceFor(mConn);
        RosterEntry entry  = roster.getEntry(XmppUtil.buildBareJid(id, mConn));
        try {
            // setName sends the new alias to the server. Not being connected maps to
            // ImNetException; any other throwable is wrapped as unchecked.
            entry.setName(alias);
        } catch (SmackException.NotConnectedException e) {
            throw new ImNetException(e);
        } catch(Throwable e){
            throw new UnableToRunHereException(e);
        }
    }

    public void addMessageInterceptor(MessageInterceptor interceptor) {
        // Interceptors are held by the incoming chat message listener, not by this instance or its
        // connection.
        InnerIncomingChatMessageListener.addInterceptor(interceptor);
    }
    public void removeMessageInterceptor(MessageInterceptor interceptor){
        InnerIncomingChatMessageListener.removeInterceptor(interceptor);
    }



    public void addOnMessageRcvdListener(OnMessageRcvdListener listener) {
        InnerIncomingChatMessageListener.addListener(listener);
    }
    public void removeOnMessageRcvdListener(OnMessageRcvdListener listener){
        InnerIncomingChatMessageListener.removeListener(listener);
    }

    public void addOnCmdRcvdListener(OnMessageRcvdListener listener) {
        // Command listeners share the OnMessageRcvdListener type with chat listeners but are kept
        // separately, by InnerCmdListener.
        InnerCmdListener.addListener(listener);
    }
    public void removeOnCmdRcvdListener(OnMessageRcvdListener listener) {
        InnerCmdListener.removeListener(listener);
    }

    public void addOnNtfRcvdListener(OnNtfRcvdListener listener) {
        // Each notification listener is registered with both the roster listener and the PEP
        // listener; removal undoes both.
        InnerRosterRcvListener.addListener(listener);
        InnerPepListener.addListener(listener);
    }

    public void removeOnNtfRcvdListener(OnNtfRcvdListener listener){
        InnerRosterRcvListener.removeListene(listener);
        InnerPepListener.removeListene(listener);
    }
    public void setHackOnRosterLoadedListener(HackOnRosterLoadedListener listener){
        // Passes the roster-loaded hook on to the roster listener.
        InnerRosterRcvListener.setHackOnRosterLoadedListener(listener);
    }

    private static boolean isAuthenticated(AbstractXMPPConnection conn){
        // Null-safe check that requires the connection to be both authenticated and still
        // connected.
        return conn!=null&& conn.isAuthenticated()&& conn.isConnected();
    }
}
