/*
 * Builds the route URIs for the conversation, sub-conversation list and chat screens, each under a
 * custom scheme whose host is the app's package name.
 */
package me.jzn.im.ui.route;

import me.jzn.framework.utils.SysUtil;

public class IMUIRouterHub {
    private static final String PREFIX = "zalrelin://" + SysUtil.getPkgName() + "/";

    public final static String URI_CONVERSATION = PREFIX + "conversation";
    public final static String URI_SUB_CONVERSATION_LIST = PREFIX + "subconversationlist";
    public static final String URI_CHAT = PREFIX + "chat";
}
