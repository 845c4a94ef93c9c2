/*
 * Callbacks the chat input bar sends to its chat screen for taps, key presses, text edits (through
 * TextWatcher), board changes and picked media.
 */
package me.jzn.im.ui.plugin;

import android.net.Uri;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.List;

import me.jzn.im.ui.beans.SelectedMultiMetiaFileInfo;

/**
 * Callbacks of the chat input bar (RongExtension) to its chat screen.
 */
public interface IExtensionClickListener extends TextWatcher {
    void onSendToggleClick(View v, String text);

    /**
     * RongExtension passes itself as inputBoard.
     */
    void onSwitchToggleClick(View v, ViewGroup inputBoard);

    void onEmoticonToggleClick(View v, ViewGroup extensionBoard);

    void onPluginToggleClick(View v, ViewGroup extensionBoard);

    void onImageResult(List<SelectedMultiMetiaFileInfo> selectedMedias, boolean fullImageSelected);

    void onLocationResult(double lat, double lng, String poi, Uri thumbnailUri);

    void onVoiceInputToggleTouch(View v, MotionEvent event);

    /**
     * The result is returned from the edit text's key listener, so true consumes the key.
     */
    boolean onKey(View v, int keyCode, KeyEvent event);

    void onEditTextClick(EditText editText);

    void onMenuClick(int tab, int index);

    void onPluginClicked(IPluginModule pluginModule, int position);

    /**
     * Receives the board's layout-params height, not a measured one.
     */
    void onExtensionExpanded(int height);

    void onExtensionCollapsed();
}
