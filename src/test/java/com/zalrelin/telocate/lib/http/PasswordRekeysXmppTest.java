/*
 * Checks that changing and resetting the app password also re-keys the XMPP account. It logs in to
 * XMPP directly with Smack, calls updateMyPass and then resetMyPass, and expects only the newest
 * password to be accepted each time.
 */
package com.zalrelin.telocate.lib.http;

import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.pojo.MySession;
import com.zalrelin.telocate.support.AppTestRunner;
import com.zalrelin.telocate.support.TestEnv;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;

import me.jzn.alib.beans.Acc;
import me.jzn.lib.http.beans.HttpResultClient;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The app logs in to XMPP with the raw app password, so the back end keeps the XMPP account in step: a password
 * change (HttpManager.updateMyPass) and a reset (resetMyPass) both re-key it, and the old password stops working.
 */
@RunWith(AppTestRunner.class)
public class PasswordRekeysXmppTest {

    /**
     * Opens a plain Smack connection with the uid as username and reports whether login succeeds.
     * Only a SASL rejection gives false, so any other failure, such as no server, throws and fails
     * the test.
     */
    private static boolean xmppLogin(long uid, String password) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("app.vendor.example").setHostAddressByNameOrIp("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(Long.toString(uid), password).setResource("test").build());
        try {
            c.connect().login();
            return true;
        } catch (SASLErrorException e) {
            return false;
        } finally {
            // Disconnects on both outcomes, so each attempt leaves no connection open.
            c.disconnect();
        }
    }

    @Test
    public void changeAndResetOfThePasswordRekeyTheXmppAccount() throws Exception {
        TestEnv.Account a = TestEnv.newUser();
        // Before any change, the new account's XMPP password must equal the app password.
        assertTrue(xmppLogin(a.uid, a.password));
        HttpManager http = GlobalDiUnderlying.httpManager();
        Acc acc = new Acc(Acc.AccType.phone, a.phone);
        HttpResultClient r = http.login(acc, a.password);
        // updateMyPass and resetMyPass run in the session started from this login's token.
        GlobalDi.sessManager().startSession(new MySession(a.uid, r.obtainStringByKey("token")));

        http.updateMyPass(a.password, "changed1");
        assertFalse(xmppLogin(a.uid, a.password));
        assertTrue(xmppLogin(a.uid, "changed1"));

        // resetMyPass takes the account, the new password and the same 1234 value given at
        // registration in these tests.
        http.resetMyPass(acc, "reset22", "1234");
        assertFalse(xmppLogin(a.uid, "changed1"));
        assertTrue(xmppLogin(a.uid, "reset22"));
    }
}
