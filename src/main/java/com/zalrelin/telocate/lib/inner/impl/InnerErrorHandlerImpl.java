/*
 * Handles app-wide errors that need special treatment and passes all others to the parent
 * DefaultErrorHandler. Network failures are handled first by processNoNetError, which rethrows
 * anything it does not recognise. The rethrown error is then sorted by the catch clauses into
 * internal faults, server errors and everything else. Some toasts appear only when ALib logging is
 * on.
 */
package com.zalrelin.telocate.lib.inner.impl;

import com.zalrelin.telocate.lib.bus.NetworkChangeEvent;
import com.zalrelin.telocate.lib.exceptions.code.CodeServerError;
import com.zalrelin.telocate.lib.util.BizUtil;

import me.jzn.alib.ALib;
import me.jzn.alib.utils.NetUtil;
import me.jzn.android.log.LibLog;
import me.jzn.core.exceptions.CodeException;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.framework.Frw;
import me.jzn.framework.func.session.SessionTimeoutExeption;
import me.jzn.framework.utils.BusUtil;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.framework.utils.ToastUtil;
import me.jzn.im.exeptions.ImNetException;
import me.jzn.map.baidu.BaiduException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 只需要处理特殊错误,最后仍要交给父类处理,供上层去处理错误
 */
public class InnerErrorHandlerImpl extends ErrorUtil.DefaultErrorHandler {
  private static final Logger log = LoggerFactory.getLogger(InnerErrorHandlerImpl.class);

  @Override
  public void processError(Throwable throwable) {
    try {
      processNoNetError(throwable);
    } catch (ShouldNotRunHereException | UnableToRunHereException | BaiduException e) {
      if(ALib.isShowLog()){
        log.error("ShouldNotRunHere", e);

      }
      if (Frw.isDebug()) {
        BizUtil.exit();
      } else {
        ToastUtil.showToastInMain("未知错误");
        log.error("未知错误", e);
        LibLog.uploadLog(e);
      }
    } catch (SessionTimeoutExeption exception) {{
        throw new ShouldNotRunHereException("本应用session不会自动过期的");
      }
    } catch (CodeServerError e) {
      if(ALib.isShowLog()){
        ToastUtil.showToastInMain("服务器未知错误");
      }
      log.error("未知错误",e);
    } catch (Throwable e) {
      // The parent handles the remaining errors, and if the parent itself throws, that error is
      // logged and uploaded instead of being propagated.
      try {
        super.processError(e);//使父类处理未知错误
      } catch (Throwable t) {
        log.error("未知错误", t);
        LibLog.uploadLog(t);
      }
    }
  }

  /*
      没网处理
       */
  private static final void processNoNetError(final Throwable e) throws Throwable {
    // Network errors are CodeException with code 1001, ConnectException, SocketTimeoutException or
    // ImNetException. For example, a ConnectException while the network is up gives the "server
    // network error" toast.
    boolean isNoNet = (e instanceof CodeException && ((CodeException) e).getCode() == 1001)
        || e instanceof java.net.ConnectException
        || e instanceof java.net.SocketTimeoutException
        ||e instanceof ImNetException;
    if (isNoNet) {
      // When the device has no network, the offline event is posted for every error type; the
      // timeout and connect toasts only apply while the network is up.
      if (!NetUtil.isAvailable()) {
        BusUtil.post(new NetworkChangeEvent(false));
        if(ALib.isShowLog()){
          ToastUtil.showToastInMain("没有网络");

        }
      } else if (e instanceof java.net.SocketTimeoutException) {
        if(ALib.isShowLog()){
          ToastUtil.showToastInMain("服务端链接超时,可能防火墙没打开");
        }else{

          ToastUtil.showToastInMain("服务端链接超时");
        }

      } else if (e instanceof java.net.ConnectException) {
        if(ALib.isShowLog()){
          ToastUtil.showToastInMain("服务端网络错误,找不到服务器");

        }else{
          ToastUtil.showToastInMain("服务端网络错误");

        }
      }
    } else {
      // Errors that are not network errors go back to processError's catch clauses.
      throw e;
    }
  }
}
