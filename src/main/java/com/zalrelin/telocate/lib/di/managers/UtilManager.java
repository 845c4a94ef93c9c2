/*
 * Resolves a phone number to a PhoneCity by asking the server through the global HTTP manager,
 * without caching; it may throw CodeNoNetException.
 */
package com.zalrelin.telocate.lib.di.managers;

import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoNetException;
import com.zalrelin.telocate.lib.pojo.beans.PhoneCity;

@SuppressWarnings({"WeakerAccess"})
public class UtilManager {

    public PhoneCity getPhoneCity(String phone) throws CodeNoNetException {
        return GlobalDiUnderlying.httpManager().getPhoneCity(phone);
    }
}
