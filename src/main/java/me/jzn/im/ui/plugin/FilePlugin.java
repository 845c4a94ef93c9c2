/*
 * Opens the file list screen and, when it returns paths, sends each existing regular file as a
 * file message to the chat the bar is bound to. The chat is captured on attach and again on click.
 * The request goes through RongExtension's request-code encoding, and the sends run one after
 * another on a background thread.
 */
package me.jzn.im.ui.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.utils.BgThreadUtil;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.im.beans.chat.ImChat;
import me.jzn.im.beans.messages.content.mime.FileMessageBody;
import me.jzn.im.exeptions.ImNetException;
import me.jzn.im.ui.R;
import me.jzn.im.ui.activities.FileListActivity;
import me.jzn.im.ui.frgs.FileListFragment;
import me.jzn.im.ui.views.chatextension.RongExtension;
import me.jzn.im.utils.MimeUtil;

/**
 * Picks files in FileListActivity and sends each as a file message to the chat.
 */
public class FilePlugin implements IPluginModule {
    /**
     * Must stay below 256, because RongExtension keeps only the low 8 bits of a plugin's request
     * code.
     */
    private static final int REQUEST_FILE = 106;
    private ImChat mChat;

    @Override
    public Drawable obtainDrawable() {
        return ResUtil.getDrawable(R.drawable.rc_ext_plugin_file_selector);
    }

    @Override
    public String obtainTitle() {
        return ResUtil.getString(R.string.rc_plugin_file);
    }

    @Override
    public void onAttached(RongExtension extension) {
        mChat = extension.getChat();
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        mChat = extension.getChat();
        Intent intent = new Intent(currentFragment.getActivity(), FileListActivity.class);
        extension.startActivityForPluginResult(intent, REQUEST_FILE, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests, cancelled picks, and a plugin that never learned its chat
        // are all dropped.
        if (requestCode != REQUEST_FILE || resultCode != Activity.RESULT_OK || data == null || mChat == null) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(FileListFragment.EXTRA_SELECTED_FILES);
        if (paths == null || paths.isEmpty()) {
            return;
        }
        final List<FileMessageBody> bodies = new ArrayList<>(paths.size());
        for (String path : paths) {
            File file = new File(path);
            // Paths that no longer exist or that name a folder are skipped silently.
            if (file.isFile()) {
                bodies.add(new FileMessageBody(MimeUtil.getMimeBySuffix(file.getName()), file));
            }
        }
        // Captured in a final local so the queued task sends to the chat that was current when the
        // result came in.
        final ImChat chat = mChat;
        BgThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                for (FileMessageBody body : bodies) {
                    // A failure on one file goes to the error handler, and the loop carries on
                    // with the next file.
                    try {
                        chat.sendMessage(body);
                    } catch (ImNetException e) {
                        ErrorUtil.processError(e);
                    }
                }
            }
        });
    }
}
