package com.zalrelin.telocate.lib.http;

import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.support.AppTestRunner;
import com.zalrelin.telocate.support.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;

import me.jzn.alib.beans.Acc;
import me.jzn.lib.http.beans.HttpResultClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The app's login call (HttpManager as App.onCreate builds it) against stubs/server: the credential cipher agrees. */
@RunWith(AppTestRunner.class)
public class BackendLoginTest {
    @Test
    public void phoneLoginGivesUidAndToken() throws Exception {
        TestEnv.Account acc = TestEnv.newUser();
        HttpResultClient r = GlobalDiUnderlying.httpManager().login(new Acc(Acc.AccType.phone, acc.phone), acc.password);
        assertEquals(acc.uid, (long) r.obtainDataByKey("uid", long.class));
        assertNotNull(r.obtainStringByKey("token"));
    }
}
