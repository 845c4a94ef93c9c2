/*
 * Opens the chat screen by turning a chat type, a target id and an optional title into query
 * parameters on the chat route URI, then starting the activity that handles it.
 */
package me.jzn.im.ui.route;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import me.jzn.framework.utils.ActivityUtils;
import me.jzn.im.beans.enums.ChatType;

public class IMUIRouterUtil {
    public static final void jumpToChat(final Activity cxt, final ChatType type,
                                        final String targetId, final String title) {
        // The enum constant's name is sent as the value, so renaming ChatType constants changes
        // the URIs produced.
        final Uri.Builder builder = Uri.parse(IMUIRouterHub.URI_CHAT)
                .buildUpon()
                .appendQueryParameter("type", type.name())
                .appendQueryParameter("targetId", targetId)
                ;
        // The title parameter is omitted entirely when it is null.
        if (title != null)
            builder.appendQueryParameter("title", title);
        final Uri uri = builder.build();
        jump(cxt, uri);
    }

    protected static void jump(final Context cxt, final Uri uri) {
        ActivityUtils.startUriActivity(cxt, uri);
    }
}
