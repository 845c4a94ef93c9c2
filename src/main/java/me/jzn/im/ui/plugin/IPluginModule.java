package me.jzn.im.ui.plugin;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import me.jzn.im.ui.views.chatextension.RongExtension;

/**
 * One cell of the "+" panel of the chat input bar.
 */
public interface IPluginModule {
    Drawable obtainDrawable();

    String obtainTitle();

    void onClick(Fragment currentFragment, RongExtension extension);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Called when the bar builds its plugin panel, so that a plugin rebuilt after its screen was
     * recreated can still take the result of an activity it started.
     */
    default void onAttached(RongExtension extension) {
    }
}
