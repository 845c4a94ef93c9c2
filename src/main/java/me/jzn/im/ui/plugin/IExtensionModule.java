package me.jzn.im.ui.plugin;

import java.util.List;

import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.ui.views.chatextension.RongExtension;

/**
 * A module registered with RongExtensionManager; it supplies plugins for the input bar of a chat.
 */
public interface IExtensionModule {
    void onInit();

    void onConnect(String token);

    void onDisconnect();

    void onAttachedToExtension(RongExtension extension);

    void onDetachedFromExtension();

    /**
     * Plugins for the chat of this type and target; null for none.
     */
    List<IPluginModule> getPluginModules(ChatType chatType, String targetId);

    List<IEmoticonTab> getEmoticonTabs();

    void onReceivedMessage(ImMessage message);
}
