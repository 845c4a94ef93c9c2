/*
 * Routes errors to one process-wide ErrorHandler set with setErrorHandler; until one is set,
 * processError ignores every error. DefaultErrorHandler sorts errors by type. Wrapped errors are
 * unwrapped, a CodeException becomes a toast, and a CancellationException is rethrown only in
 * debug builds. Everything else is logged and rethrown.
 */
package me.jzn.framework.utils;

import java.util.concurrent.CancellationException;

import me.jzn.alib.ALib;
import me.jzn.core.exceptions.CodeException;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.core.exceptions.WrapRuntimeException;
import me.jzn.framework.Frw;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErrorUtil
{
    private static final Logger log = LoggerFactory.getLogger(ErrorUtil.class);
    private static ErrorHandler sErrorHandler;

    /**
     * 设置解析器
     * @param errorHandler
     */
    public static final void setErrorHandler(ErrorHandler errorHandler)
    {
        sErrorHandler = errorHandler;
    }

    public static final void processError(Throwable data){
        if(sErrorHandler != null)
        {
            sErrorHandler.processError(data);
        }
    }

    public interface ErrorHandler{
        public void processError(Throwable data);
    }


    /**
     * 默认的错误处理
     */
    public static class DefaultErrorHandler implements ErrorHandler
    {
        @Override
        public void processError(Throwable data)
        {
            if(data instanceof WrapRuntimeException){
                // This calls the handler's own processError, not the static one, so the cause is
                // sorted by the same rules.
                processError(data.getCause());
            }else if(data instanceof CodeException)
            {
                processCodeException(((CodeException) data).getCode(), data.getMessage(), data);
            }else if(data instanceof CancellationException){
                //可能是rxjava过早关闭导致
                if(Frw.isDebug()){
                    throw (CancellationException)data;
                }else{
                    log.error("无法处理的异常", new ShouldNotRunHereException("可能是rxjava过早关闭导致"));
                }
            }else{
                log.error("无法处理的异常", data);
                if(data instanceof RuntimeException)
                {
                    throw (RuntimeException)data;
                }else{
                    // Checked exceptions cannot be rethrown from here, so they are wrapped in
                    // ShouldNotRunHereException.
                    throw new ShouldNotRunHereException(data);
                }
            }
        }

        private static final void processCodeException(int code, String msg, Throwable data)
        {
            // Code -1 is always logged but shown only when ALib.isShowLog is on. Otherwise a
            // non-empty message is shown as it is, and an empty one is shown as a code; for
            // example, code 42 with a null message shows 错误,code:42.
            if (code == -1)
            {
                if(ALib.isShowLog()){
                    ToastUtil.showToastInMain("未知错误:" + msg);
                }
                log.error("未知错误", data);
            }else if (msg != null && msg.length() > 0)
            {
                ToastUtil.showToastInMain(msg);
            }
            else
            {
                ToastUtil.showToastInMain("错误,code:" + code);
            }
        }
    }
}
