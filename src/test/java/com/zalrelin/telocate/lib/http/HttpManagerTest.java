/*
 * Exercises HttpManager and AccManager against the test services. One test registers a phone
 * account, logs in and starts a session from the returned uid and token. It then reads and updates
 * the user, looks users up and queries a number's city. The other test checks that server errors
 * reach the caller as a CodeException, wrapped in WrapRuntimeException, that keeps the server's
 * code and message.
 */
package com.zalrelin.telocate.lib.http;

import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.pojo.MySession;
import com.zalrelin.telocate.lib.pojo.beans.PhoneCity;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.lib.pojo.enums.UpdateField;
import com.zalrelin.telocate.support.AppTestRunner;
import com.zalrelin.telocate.support.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;

import me.jzn.alib.beans.Acc;
import me.jzn.core.exceptions.CodeException;
import me.jzn.core.exceptions.WrapRuntimeException;
import me.jzn.lib.http.beans.HttpResultClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The account calls through the app's own Retrofit services (GlobalDi's HttpManager and AccManager) against stubs/server. */
@RunWith(AppTestRunner.class)
public class HttpManagerTest {

    /**
     * Lambda target that may throw checked exceptions, so codeOf can take calls such as http.login
     * directly.
     */
    interface Call {
        void run() throws Exception;
    }

    /**
     * Returns the CodeException carried as the cause of the WrapRuntimeException the call must
     * throw. Any other exception propagates and fails the test, and a call that throws nothing
     * fails with "no error".
     */
    private static CodeException codeOf(Call call) throws Exception {
        try {
            call.run();
        } catch (WrapRuntimeException e) {
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof CodeException);
            return (CodeException) e.getCause();
        }
        fail("no error");
        // fail always throws, so this return only satisfies the method's return type.
        return null;
    }

    @Test
    public void registerLoginReadAndUpdateMyself() throws Exception {
        TestEnv.startServices();
        HttpManager http = GlobalDiUnderlying.httpManager();
        // A new number is needed because registering a phone that already exists fails with code
        // 1101, as the second test shows.
        String phone = TestEnv.newPhone();
        Acc acc = new Acc(Acc.AccType.phone, phone);
        long uid = GlobalDi.accManager().register(acc, "secret1", "Alice", "1234");
        assertTrue(uid > 0);

        HttpResultClient r = http.login(acc, "secret1");
        assertEquals(uid, (long) r.obtainDataByKey("uid", long.class));
        // The uid and token from login form the session that getMyself and updateMySelf run under.
        GlobalDi.sessManager().startSession(new MySession(uid, r.obtainStringByKey("token")));

        User me = http.getMyself();
        assertEquals(uid, (long) me.getId());
        assertEquals("Alice", me.getNick());
        assertEquals(phone, me.getPhone());

        // The change is confirmed by fetching the user again from the server.
        http.updateMySelf(UpdateField.nick, "Alicia");
        assertEquals("Alicia", http.getMyself().getNick());
        // an unknown user is no error (code 1102) but null
        assertNull(http.getUser(Acc.AccType.uid, "987654321"));
        // a user is found by phone number
        assertEquals(uid, (long) http.getUser(Acc.AccType.phone, phone).getId());
        // the city of a number, from the util host (no token)
        PhoneCity city = http.getPhoneCity("13802001234");
        assertEquals("上海", city.getProvince());
        assertEquals("上海", city.getCity());
    }

    @Test
    public void serverErrorsReachTheCallerWithTheirCodeAndMessage() throws Exception {
        // newUser has already registered this phone, which the duplicate register below depends
        // on.
        TestEnv.Account a = TestEnv.newUser();
        HttpManager http = GlobalDiUnderlying.httpManager();
        Acc acc = new Acc(Acc.AccType.phone, a.phone);

        // A login with the wrong password must give code 1103, and the message must match the
        // expected text.
        CodeException wrongPass = codeOf(() -> http.login(acc, a.password + "x"));
        assertEquals(1103, wrongPass.getCode());
        assertEquals("账号或密码错误", wrongPass.getMessage());

        CodeException exists = codeOf(() -> GlobalDi.accManager().register(acc, "other1", "Bob", "1234"));
        assertEquals(1101, exists.getCode());
    }
}
