/*
 * Deprecated, package-private sketch of link targets: a usage enum, a marker interface, and web,
 * app and Wi-Fi target holders with public fields.
 */
package com.zalrelin.telocate.lib.pojo.beans;

@Deprecated
class Todo {

    public enum Usage {
        WEB,
        APP,
        WIFI,
    }
    public interface LinkTarget{}

    public static class WebTarget implements LinkTarget {
        public String url;
    }

    public static class AppTarget implements LinkTarget {
        public String label;
        public String packageName;
    }

    public static class WifiTarget implements LinkTarget {
        public String name;
        public String mac;

    }
}
