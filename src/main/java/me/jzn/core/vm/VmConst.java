/*
 * Works out once, when the class loads, whether Java 8 library classes and the Android framework
 * are present, by probing for one class each.
 */
package me.jzn.core.vm;

import me.jzn.core.utils.ClzUtil;

public class VmConst {
    public static final boolean isJava8 = isJava8();
    public static final boolean isAndroid = isAndroid();

    private static final boolean isJava8(){
        return ClzUtil.hasClass("java.util.Optional");
    }

    private static final boolean isAndroid() {
        return ClzUtil.hasClass("android.os.Build");
    }
}
