/*
 * Stateless helpers that act on an XMPP connection supplied by the caller. They cover an
 * authentication check, stanza sending, in-band account registration, and looking up a contact's
 * current resource from roster presence. Nothing is kept between calls, so each method depends
 * only on the state of the connection it is given. Unlike XmppManager, these helpers never create
 * or store a connection themselves.
 */
package me.jzn.im.xmpp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.im.xmpp.utils.XmppUtil;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.parts.Localpart;

public class ExtraXmppManager {

    public boolean isAuthenticated(AbstractXMPPConnection conn){
        if(conn==null)return false;
        // A null connection gives false. An authenticated connection counts only while it is also
        // still connected.
        return conn.isAuthenticated()&& conn.isConnected();
    }

    /**
     * 保障conn已经是auth的才用这个
     * @param conn
     * @param stanza
     * @throws SmackException.NotConnectedException
     */
    public void sendStanza(AbstractXMPPConnection conn,Stanza stanza) throws SmackException.NotConnectedException {
        try {
            // A dropped connection propagates as the checked NotConnectedException. An interrupt
            // is wrapped in the unchecked UnableToRunHereException.
            conn.sendStanza(stanza);
        } catch (InterruptedException e) {
            throw new UnableToRunHereException(e);
        }
    }

    /**
     * @param conn
     * @param username
     * @param pass
     * @param attributes
     */
    public void register(AbstractXMPPConnection conn,String username,String pass,Map<String,String> attributes)
            throws SmackException, IOException, XMPPException, InterruptedException {
        // Connects first when needed, because account creation is sent over the open stream.
        if(!conn.isConnected()){
            conn.connect();
        }
        AccountManager accountMgr = AccountManager.getInstance(conn);
        // A null attribute map is replaced with an empty one, so only the username and password
        // are sent.
        attributes = attributes==null?new HashMap<String, String>():attributes;
        // Localpart.from parses the username as a JID local part and throws if it is not a valid
        // one.
        accountMgr.createAccount(Localpart.from(username), pass, attributes);
    }

    //已经是授权连接才有
    public String getUserResource(AbstractXMPPConnection conn, String id){
        // Returns null when any piece is missing: no authenticated connection, no roster presence
        // for the bare JID, or a presence sender without a resource.
        if(!isAuthenticated(conn)){
            return null;
        }
        Roster roster = Roster.getInstanceFor(conn);
        Presence presence = roster.getPresence(XmppUtil.buildBareJid(id, conn));
        if(presence==null){
            return null;
        }
        Jid from = presence.getFrom();
        return from==null||from.equals("")||from.getResourceOrNull()==null ? null:from.getResourceOrNull().toString();
    }

}
