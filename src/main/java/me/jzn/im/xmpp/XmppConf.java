/*
 * Immutable XMPP connection settings: a TLS switch, server host and port, XMPP domain, resource, a
 * namespace with its prefix, and a multimedia cache directory. Every field is final and set once
 * by the constructor.
 */
package me.jzn.im.xmpp;

import java.io.File;

public class XmppConf {
    public final boolean enableTls;
    public final String host;
    public final int port;
    public final String domain;
    public final String resource;
    public final String namespace;
    public final String namespacePrefix;
    public final File multiMediaCacheDir;

    public XmppConf(boolean enableTls, String host, int port, String domain, String resource, String namespace, String namespacePrefix, File multiMediaCacheDir) {
        this.enableTls = enableTls;
        this.host = host;
        this.port = port;
        this.domain = domain;
        this.resource = resource;
        this.namespace = namespace;
        this.namespacePrefix = namespacePrefix;
        this.multiMediaCacheDir = multiMediaCacheDir;
    }
}
