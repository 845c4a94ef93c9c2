// Stand-in for the Alipay SDK (com.alipay.sdk, a billing service): which Alipay environment pay uses.
package com.alipay.sdk.app;

public class EnvUtils {
    private static EnvEnum sEnv = EnvEnum.ONLINE;

    public enum EnvEnum {
        ONLINE, SANDBOX
    }

    public static void setEnv(EnvEnum env) {
        sEnv = env;
    }

    public static boolean isSandBox() {
        return sEnv == EnvEnum.SANDBOX;
    }
}
