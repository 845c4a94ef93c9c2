/*
 * Static entry point of the IM UI. init stores the config and data provider in static fields, sets
 * up the extension manager, maps each message body class to its view provider, registers the
 * default extension module, and starts the album bitmap cache with the app from ALib. Other code
 * reads the stored pair through imuiProvider() and getConfig(). Before init, and after destroy
 * nulls both fields, those getters return null.
 */
package me.jzn.im.ui;

import me.jzn.alib.ALib;
import me.jzn.im.beans.messages.content.HistoryDividerMessageBody;
import me.jzn.im.beans.messages.content.TextMessageBody;
import me.jzn.im.beans.messages.content.UnkownMessageBody;
import me.jzn.im.beans.messages.content.mime.AudioMessageBody;
import me.jzn.im.beans.messages.content.mime.FileMessageBody;
import me.jzn.im.beans.messages.content.mime.ImageMessageBody;
import me.jzn.im.beans.messages.content.mime.VideoMessageBody;
import me.jzn.im.ui.plugin.DefaultExtensionModule;
import me.jzn.im.ui.plugin.RongExtensionManager;
import me.jzn.im.ui.utils.AlbumBitmapCacheHelper;
import me.jzn.im.ui.views.PlaceHolderView;
import me.jzn.im.ui.views.provider.chat.AudioMessageViewProvider;
import me.jzn.im.ui.views.provider.chat.FileMessageItemProvider;
import me.jzn.im.ui.views.provider.chat.HistoryDividerMessageProvider;
import me.jzn.im.ui.views.provider.chat.ImageMessageItemProvider;
import me.jzn.im.ui.views.provider.chat.TextMessageViewProvider;
import me.jzn.im.ui.views.provider.chat.UnkownMessageViewProvider;
import me.jzn.im.ui.views.provider.chat.VideoMessageViewProvider;

/**
 * IMUI sdk的入口
 */

public class Imui {

    public static final String BUS_CHANNEL = "imui";

    private static ImUiProvider imuiProvider;
    private static ImUiConfig sConfig;

    public static void init(ImUiConfig config, ImUiProvider imuiProvider) {
        // A null config is replaced with a fresh ImUiConfig, so getConfig returns a non-null
        // object after init; the provider is stored as given, even if null.
        sConfig = config == null ? new ImUiConfig() : config;
        Imui.imuiProvider = imuiProvider;

        // Called ahead of the getInstance() use further down, where the default module is
        // registered.
        RongExtensionManager.init();

        // Each body class is keyed to the provider that renders it; the unknown-body entry reuses
        // a shared getInstance() object, while the others get new instances.
        PlaceHolderView.registerProvider(TextMessageBody.class, new TextMessageViewProvider());
        PlaceHolderView.registerProvider(HistoryDividerMessageBody.class, new HistoryDividerMessageProvider());
        PlaceHolderView.registerProvider(UnkownMessageBody.class, UnkownMessageViewProvider.getInstance());
        PlaceHolderView.registerProvider(AudioMessageBody.class, new AudioMessageViewProvider());
        PlaceHolderView.registerProvider(ImageMessageBody.class, new ImageMessageItemProvider());
        PlaceHolderView.registerProvider(FileMessageBody.class, new FileMessageItemProvider());
        PlaceHolderView.registerProvider(VideoMessageBody.class,new VideoMessageViewProvider());

        RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());

        // The cache is started with the application object that ALib.app() returns.
        AlbumBitmapCacheHelper.init(ALib.app());
    }

    /**
     * Clears only the two stored fields; the registrations made in init are left as they are.
     */
    public static void destroy(){
        imuiProvider = null;
        sConfig = null;
    }

    public static ImUiProvider imuiProvider() {
        return imuiProvider;
    }

    public static ImUiConfig getConfig() {
        return sConfig;
    }
}
