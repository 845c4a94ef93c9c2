/*
 * Sets up app logging and crash reporting. init routes Logback output to Android logcat, and
 * enableBugly starts the Bugly crash reporter and turns on a static flag. Both uploadLog overloads
 * forward a message or throwable to Bugly, but only once that flag is set, so calls made before
 * enableBugly are dropped. getMyProcess finds the running-process entry for the current pid, so
 * enableBugly can tell whether it is running in the app's main process.
 */
package me.jzn.android.log;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.Iterator;
import java.util.List;

import org.slf4j.impl.StaticLoggerBinder;

public class LibLog {

    /**
     * Set to true by enableBugly and never cleared here; both uploadLog overloads check it before
     * calling Bugly.
     */
    private static boolean ENABLE_BUGLY = false;

    /**
     * 初始化
     */
    public static void init(boolean enableLogback) {
        // With false nothing is configured here; each call with true builds one more logcat
        // appender and adds it to the root logger.
        if (!enableLogback) {
            return;
        }
        // The SLF4J binder's factory is cast to Logback's LoggerContext so the encoders and
        // appender can share it; each encoder is started before it is handed over, and the
        // appender is started before it is attached.
        LoggerContext loggerContext = (LoggerContext) StaticLoggerBinder.getSingleton().getLoggerFactory();
        LogcatAppender logcatAppender = new LogcatAppender();
        logcatAppender.setContext(loggerContext);
        PatternLayoutEncoder encoder0 = new PatternLayoutEncoder();
        encoder0.setContext(loggerContext);
        // The logcat tag is the logger name, which Logback abbreviates toward 12 characters.
        encoder0.setPattern("%logger{12}");
        encoder0.start();
        logcatAppender.setTagEncoder(encoder0);
        PatternLayoutEncoder encoder = new PatternLayoutEncoder();
        encoder.setContext(loggerContext);
        // Each logcat line is the thread name in brackets followed by the message.
        encoder.setPattern("[%thread] %msg");
        encoder.start();
        logcatAppender.setEncoder(encoder);
        logcatAppender.start();
        // Attaching to ROOT lets every logger that inherits from it write to logcat.
        loggerContext.getLogger("ROOT").addAppender(logcatAppender);
    }

    /**
     * Starts Bugly with a strategy that allows uploads only from the main process, meaning a
     * process whose name equals the package name, or when no process name can be found. For
     * example, with package "com.a", the process "com.a" uploads but "com.a:push" does not.
     * Reports are delayed 30000 ms, and isDebug sets both the development-device flag and Bugly's
     * debug flag.
     */
    public static void enableBugly(Application application, String buglyAppId, String channel, boolean isDebug) {
        ENABLE_BUGLY = true;
        String appId = application.getPackageName();
        ActivityManager.RunningAppProcessInfo myProcess = getMyProcess(application);
        String processName = myProcess != null ? myProcess.processName : null;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        boolean isMainProcess = processName == null || processName.equals(appId);
        strategy.setUploadProcess(isMainProcess);
        strategy.setAppChannel(channel);  //设置渠道
        strategy.setAppReportDelay(30000L);   //30s
        CrashReport.setIsDevelopmentDevice(application, isDebug);
        CrashReport.initCrashReport(application, buglyAppId, isDebug, strategy);
    }

    /**
     * 上报异常信息
     */
    public static void uploadLog(String log) {
        // Wrapping the text in a new Throwable lets Bugly record it as a caught exception with the
        // caller's stack.
        if (ENABLE_BUGLY) {
            CrashReport.postCatchedException(new Throwable(log));
        }
    }

    public static void uploadLog(Throwable e) {
        if (ENABLE_BUGLY) {
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Scans getRunningAppProcesses linearly for the entry whose pid matches; returns null when the
     * list is null or has no match, which enableBugly treats as the main process.
     */
    private static final ActivityManager.RunningAppProcessInfo getMyProcess(Context ctx) {
        int myPid = Process.myPid();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
        if (appProcessList != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcessList.iterator();
            while(iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                if(appProcess.pid == myPid) {
                    return appProcess;
                }
            }
        }
        return null;
    }
}
