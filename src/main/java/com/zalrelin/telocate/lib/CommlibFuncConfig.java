/*
 * Global feature switches kept as mutable statics; each starts false until some code sets it.
 */
package com.zalrelin.telocate.lib;

public final class CommlibFuncConfig {
    public static boolean MOCK_API;
    public static boolean RESET_DATA;
    public static boolean LOCAL_TEST_USER;
    public static boolean MOCK_LOCATION;
    public static boolean DOWNLOAD_LOCATION;
    public static boolean UPLOAD_LOCATION;
}
