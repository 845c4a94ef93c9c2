/*
 * Flags, fixed once at class load, telling whether ButterKnife, NYBus and AndroidX AppCompat
 * classes are on the classpath.
 */
package me.jzn.framework.inner;

import me.jzn.core.utils.ClzUtil;

public class FrameworkEnv {

    public static final boolean USE_BUTTERKNIFE = ClzUtil.hasClass("butterknife.ButterKnife");
    public static final boolean USE_BUS = ClzUtil.hasClass("com.mindorks.nybus.NYBus");

    public static final boolean USE_ANDROIDX = ClzUtil.hasClass("androidx.appcompat.app.AppCompatActivity");
}
