/*
 * Lists purchasable SKUs and runs an Alipay purchase. A server order is created first, and its
 * payinfo string is then either passed to the mock notifier or handed to alipayManager. Sandbox
 * mode is taken from the order response.
 */
package com.zalrelin.telocate.lib.di.managers;

import android.app.Activity;

import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.di.GlobalDiUnderlying;
import com.zalrelin.telocate.lib.exceptions.code.CodeNoNetException;
import com.zalrelin.telocate.lib.pojo.beans.Sku;

import java.util.List;

import me.jzn.framework.utils.TmpDebugUtil;
import me.jzn.lib.http.beans.HttpResultClient;
import me.jzn.pay.alipay.AlipayException;

public class ProductManager {
    public List<Sku> getSkus() throws CodeNoNetException {
        return GlobalDiUnderlying.httpManager().getSkus();
    }

    @SuppressWarnings("Duplicates")
    public String payByAli(Activity activity, String skuId, boolean mock) throws CodeNoNetException, AlipayException {
        HttpResultClient result = GlobalDiUnderlying.httpManager().createAliOrder(skuId);
        String payinfo = result.obtainStringByKey("payinfo");
        String ret = null;

        // mock first
        if(mock) {
            // In mock mode no payment is made; the mock notify response for the current account
            // and payinfo is returned directly.
            ret = GlobalDiUnderlying.mockManager().mockAlipayNotify(
                    GlobalDi.accManager().getSelf().getId(),
                    payinfo);
            TmpDebugUtil.debug("alimock resp:" + ret);
            return ret;
        }

        try {
            // sandbox or real
            Boolean isSandbox = result.obtainDataByKey("isSandbox", Boolean.class);
            // A missing isSandbox flag means a real payment.
            if(isSandbox == null) isSandbox = false;

            // pay
            ret = GlobalDiUnderlying.alipayManager().pay(activity, payinfo, isSandbox);
        } catch (AlipayException e) {
            // Only code 6002 becomes a CodeNoNetException; 6001 and every other code reach the
            // caller as the original AlipayException.
            if(e.getCode() == 6002) {
                throw new CodeNoNetException(e); //网络连接出错
            } else if(e.getCode() == 6001) {
                //侧面根据失败状态吗判断用户取消
                throw e;
            } else {
                //其他错误
                throw e;
            }
        }

        return ret;
    }
}
