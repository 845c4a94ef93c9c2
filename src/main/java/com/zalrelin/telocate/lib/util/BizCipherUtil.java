/*
 * Builds encrypted account parameters. Each method joins the account's string form and a second
 * value with a colon and passes the result to ParamUtil.cypherParam. Extra trailing arguments are
 * ignored.
 */
package com.zalrelin.telocate.lib.util;

import com.zalrelin.telocate.utils.ParamUtil;

import me.jzn.alib.beans.Acc;
import me.jzn.core.utils.ByteUtil;
import me.jzn.core.utils.HashUtil;
import me.jzn.core.utils.StrUtil;

/**
 * 业务相关加密工具
 */

public class BizCipherUtil {
    /**
     * 加密 账号:userName
     */
    public static final String encodeAcctxt(Acc acc, String userName,
                                                  Object... unused) {
        return ParamUtil.cypherParam(acc.asString() + ":" + userName);
    }

    /**
     * 加密 账号:密码的半截md5(hex)
     */
    public static final String encodeLoginAcctxt(Acc acc, String pwd,
                                           Object... unused) {
        // The password is not joined as given: its UTF-8 bytes are hashed with md5Half and
        // hex-encoded first, and only that hex text follows the colon.
        String hexMd5 = ByteUtil.toHex(HashUtil.md5Half(StrUtil.bytesUtf8(pwd)));
        return ParamUtil.cypherParam(acc.asString() + ":" + hexMd5);
    }

}
