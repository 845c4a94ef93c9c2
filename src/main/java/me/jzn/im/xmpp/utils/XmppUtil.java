package me.jzn.im.xmpp.utils;

import me.jzn.core.exceptions.UnableToRunHereException;

import org.jivesoftware.smack.XMPPConnection;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Maps between app ids and JIDs: an id is the localpart of a JID on the connection's service domain.
 */
public class XmppUtil {

    /**
     * The localpart of the JID, or null for a null JID or one without localpart (e.g. the server).
     */
    public static String getName(Jid jid) {
        if (jid == null) {
            return null;
        }
        Localpart localpart = jid.getLocalpartOrNull();
        return localpart == null ? null : localpart.toString();
    }

    /**
     * The id of the logged-in user, null before login.
     */
    public static String getMyName(XMPPConnection conn) {
        return getName(conn.getUser());
    }

    public static EntityBareJid buildBareJid(String id, XMPPConnection conn) {
        try {
            return JidCreate.entityBareFrom(Localpart.from(id), conn.getXMPPServiceDomain());
        } catch (XmppStringprepException e) {
            throw new UnableToRunHereException(e);
        }
    }
}
