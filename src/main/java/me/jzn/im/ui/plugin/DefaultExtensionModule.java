/*
 * Supplies the three built-in cells of the plugin panel and leaves every module lifecycle callback
 * empty.
 */
package me.jzn.im.ui.plugin;

import java.util.ArrayList;
import java.util.List;

import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.ui.views.chatextension.RongExtension;

/**
 * The built-in plugins of the "+" panel: pictures and videos from the gallery, a recorded short
 * video, and a file.
 */
public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public void onInit() {
    }

    @Override
    public void onConnect(String token) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
    }

    @Override
    public void onDetachedFromExtension() {
    }

    /**
     * The chat type and target are ignored, so every chat gets the same cells, in this order:
     * gallery images and videos, short video, file. Fresh plugin instances are built on each call.
     */
    @Override
    public List<IPluginModule> getPluginModules(ChatType chatType, String targetId) {
        List<IPluginModule> list = new ArrayList<>(3);
        list.add(new ImagePlugin());
        list.add(new SightPlugin());
        list.add(new FilePlugin());
        return list;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // Null means no extra emoticon tabs.
        return null;
    }

    @Override
    public void onReceivedMessage(ImMessage message) {
    }
}
