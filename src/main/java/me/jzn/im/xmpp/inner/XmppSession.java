/*
 * Holds a user id and a password as two public, mutable fields.
 */
package me.jzn.im.xmpp.inner;

@Deprecated
public class XmppSession {
    public String uid;
    public String pass;

    public XmppSession(String uid, String pass) {
        this.uid = uid;
        this.pass = pass;
    }
}
