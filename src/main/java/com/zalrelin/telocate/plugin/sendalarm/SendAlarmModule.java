/*
 * Adds an alarm button to the chat extension panel and sets up how command messages are drawn.
 * Init registers the command message provider. For each conversation, the panel asks for plugin
 * modules, and the alarm plugin is offered only for private chats whose target is not flagged by
 * UserUtil.isKefu. Tapping it looks up the friend by the chat's target id and opens
 * SendAlarmActivity with that friend. The connection, attach and message hooks are left empty.
 */
package com.zalrelin.telocate.plugin.sendalarm;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.SendAlarmActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.Friend;
import com.zalrelin.telocate.lib.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.baseui.BaseActivity;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.beans.messages.content.cmd.CmdMessageBody;
import me.jzn.im.ui.plugin.IEmoticonTab;
import me.jzn.im.ui.plugin.IExtensionModule;
import me.jzn.im.ui.plugin.IPluginModule;
import me.jzn.im.ui.views.PlaceHolderView;
import me.jzn.im.ui.views.chatextension.RongExtension;

public class SendAlarmModule implements IExtensionModule {


    @Override
    public void onInit() {
        // Registration is keyed by body class, so any CmdMessageBody message, whatever its command
        // type, goes to CmdMessageViewProvider.
        PlaceHolderView.registerProvider(CmdMessageBody.class, new CmdMessageViewProvider());
    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onConnect(String token) {

    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {

    }

    @Override
    public void onDetachedFromExtension() {

    }

    @Override
    public List<IPluginModule> getPluginModules(ChatType conversationType, String targetId) {
        // Group chats, other chat types and a null target get no plugins, and this returns null
        // rather than an empty list.
        if (conversationType == ChatType.PRIVATE && targetId!=null) {
            // The target id must be a decimal user id; a non-numeric value makes parseLong throw
            // NumberFormatException.
            boolean isKefu = UserUtil.isKefu(Long.parseLong(targetId));
            if(isKefu)return null;
            List<IPluginModule> pluginModules = new ArrayList<>(1);
            pluginModules.add(new SendAlarmPlugin());
            return pluginModules;
        }
        return null;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return null;
    }

    @Override
    public void onReceivedMessage(ImMessage message) {

    }

    private static class SendAlarmPlugin implements IPluginModule {
        @Override
        public Drawable obtainDrawable() {
            return ResUtil.getDrawable(R.drawable.my_ext_plugin_alarm_selector);
        }

        @Override
        public String obtainTitle() {
            return ResUtil.getString(R.string.alarm_title);
        }

        @Override
        public void onClick(Fragment currentFragment, RongExtension extension) {
            // This assumes the hosting activity is a BaseActivity. The friend found from the
            // chat's target id is passed under the "user" extra.
            BaseActivity activity = (BaseActivity)currentFragment.getActivity();
            String uid = extension.getChat().getTargetId();
            Friend friend = GlobalDi.userManager().getFriend(Long.parseLong(uid));
            Intent intent = new Intent(activity, SendAlarmActivity.class);
            intent.putExtra("user", friend);
            activity.startActivity(intent);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
