/*
 * Per-application setup and teardown. onCreate logs a process banner, turns on ButterKnife
 * debugging when the library is present and registers component callbacks. onTerminate unregisters
 * them and drops the application reference.
 */
package me.jzn.framework.inner;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.jzn.framework.utils.SysUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InnerAppDelegate {

    private static final Logger log = LoggerFactory.getLogger(InnerAppDelegate.class);

    private Application mApplication;

    private ComponentCallbacks2 mComponentCallback;

    /**
     * All three callbacks are empty; the class only holds the application.
     */
    private static class AppComponentCallbacks implements ComponentCallbacks2 {

        private Application mApplication;

        public AppComponentCallbacks(Application application) {

            mApplication = application;
        }

        @Override
        public void onTrimMemory(int level) {

        }

        @Override
        public void onLowMemory() {

        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }
    }

    public void onCreate(Application application) {

        mApplication = application;

        // 输出进程名、进程ID和启动时间
        final int myPid = android.os.Process.myPid();
        String processName = SysUtil.getProcessName(application);
        // Keeps the text after the last dot, so a.b.app becomes app; a name with no dot stays
        // whole because lastIndexOf returns -1.
        processName = processName.substring(processName.lastIndexOf(".") + 1);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String str = String.format("APP[pname:%s/pid:%d@%s]", processName, myPid, simpleDateFormat.format(new Date()));
        // Logged at error level with the short process name, pid and start time as MM-dd HH:mm.
        log.error("===$$= {} =$$===", str);

        if (FrameworkEnv.USE_BUTTERKNIFE) {
            ButterKnife.setDebug(true);
        }

        mComponentCallback = new AppComponentCallbacks(mApplication);
        mApplication.registerComponentCallbacks(mComponentCallback);
    }

    public void onTerminate(Application application) {

        // The null check lets onTerminate run without a prior onCreate, or run twice.
        if (mComponentCallback != null) {

            mApplication.unregisterComponentCallbacks(mComponentCallback);
            mComponentCallback = null;
        }
        mApplication = null;
    }
}
