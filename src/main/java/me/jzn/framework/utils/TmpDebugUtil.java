/*
 * Temporary debug output that acts only while ALib.isShowLog() is true. Every debug overload
 * writes at error level to one logger with a fixed name. The floatLog methods also post the text
 * to a FloatLogProvider on the main thread once one is set through the package-private setter.
 */
package me.jzn.framework.utils;

import me.jzn.alib.ALib;
import me.jzn.alib.utils.MainThreadUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 仅在显示日志时运行
 *
 */
@Deprecated
public class TmpDebugUtil {

    private static final Logger log = LoggerFactory.getLogger("==xxxxx===");

    public static final void debug(String msg){
        if (ALib.isShowLog()){
            log.error(msg);
        }
    }

    public static final void debug(String format, Object... arguments) {
        if (ALib.isShowLog()){
            log.error(format, arguments);
        }
    }

    public static final void debug(String msg, Throwable t) {
        if (ALib.isShowLog()){
            log.error(msg, t);
        }
    }

    public static final void debug(Throwable e) {
        if (ALib.isShowLog()){
            log.error("debug tmp error", e);
        }
    }

    public static final void floatLog(CharSequence msg){
        // The provider field is read again inside run, so whichever provider is set when the
        // Runnable executes receives the text. debug is called outside the if, and a null msg
        // throws at toString.
        if ((ALib.isShowLog() && sFloatLogProvider != null)){
            final CharSequence finalMsg = msg;
            MainThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    sFloatLogProvider.log(finalMsg);
                }
            });
        }
        debug(msg.toString());
    }

    public static final void floatLog(String template, Object... arguments){
        if ((ALib.isShowLog() && sFloatLogProvider != null)){
            //slf4j格式转String.format
            template = String.format(template.replace("{}", "%s"), arguments);
            // Like the CharSequence overload, this call is posted to the main thread.
            final String finalTemplate = template;
            MainThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    sFloatLogProvider.log(finalTemplate);
                }
            });
        }
        // If the provider branch ran, template is already formatted and the arguments are passed a
        // second time; otherwise slf4j fills the {} placeholders itself.
        debug(template, arguments);
    }
    public static final void clearfloatLog(){
        if (ALib.isShowLog() && sFloatLogProvider != null){
            MainThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    sFloatLogProvider.clear();
                }
            });
        }
    }

    /**
     * Null until setFloatLogProvider is called; while it is null the floatLog methods only log.
     */
    private static FloatLogProvider sFloatLogProvider;
    final static void setFloatLogProvider(FloatLogProvider floatLogProvider){
        sFloatLogProvider = floatLogProvider;
    }

    interface FloatLogProvider{
        void log(CharSequence msg);
        void clear();
    }
}
