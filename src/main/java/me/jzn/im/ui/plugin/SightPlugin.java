/*
 * Lets the user record a short video from the chat extension panel and send it as a video message
 * in the current chat. A click checks camera, audio and storage permissions, then either opens
 * SightRecordActivity right away or asks the extension for them, and onRequestPermissionResult
 * picks up from there. The recorder is launched through the extension with REQUEST_SIGHT, so its
 * result comes back to onActivityResult. That method reads the file path and duration from the
 * result, builds a VideoMessageBody and sends it on a background thread. mChat is the shared
 * state: onAttached and onClick set it, and the send reads it.
 */
package me.jzn.im.ui.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.utils.BgThreadUtil;
import me.jzn.framework.utils.ErrorUtil;
import me.jzn.im.beans.chat.ImChat;
import me.jzn.im.beans.messages.content.mime.VideoMessageBody;
import me.jzn.im.exeptions.ImNetException;
import me.jzn.im.ui.R;
import me.jzn.im.ui.activities.SightRecordActivity;
import me.jzn.im.ui.utils.ImUiPathUtil;
import me.jzn.im.ui.utils.ImUiPermissionUtil;
import me.jzn.im.ui.views.chatextension.IPluginRequestPermissionResultCallback;
import me.jzn.im.ui.views.chatextension.RongExtension;
import me.jzn.im.utils.MimeUtil;

public class SightPlugin implements IPluginModule
        , IPluginRequestPermissionResultCallback {
    /**
     * Request code that onActivityResult matches to tell the recorder's result apart from any
     * other result delivered to this plugin.
     */
    private final static int REQUEST_SIGHT = 104;
    /**
     * Chat the recording is sent to; it is set again on every click, so a later result goes to the
     * chat that was current when recording began.
     */
    private ImChat mChat;

    @Override
    public Drawable obtainDrawable() {
        return ResUtil.getDrawable(R.drawable.rc_ext_plugin_sight_selector);
    }

    @Override
    public String obtainTitle() {
        return ResUtil.getString(R.string.rc_plugin_sight);
    }

    @Override
    public void onAttached(RongExtension extension) {
        mChat = extension.getChat();
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        final String[] perm = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.READ_EXTERNAL_STORAGE};
        mChat = extension.getChat();
        if (ImUiPermissionUtil.hasPermissions(perm)) {
            startSightRecord(currentFragment, extension);
        } else {
            // 0xFF is the permission request code; onRequestPermissionResult does not compare it,
            // so any permission result sent to this plugin is handled the same way.
            extension.requestPermissionForPluginResult(perm, 0xFF, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled recording, another request code or a missing Intent sends nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SIGHT && data != null) {
            String recordSightPath = data.getStringExtra("recordSightUrl");
            File file = new File(recordSightPath);
            // If the recorded file is not on disk, nothing is sent and no error is shown.
            if (file.exists()) {
                // Duration defaults to 0 when the recorder supplies none.
                int sightTime = data.getIntExtra("recordSightTime", 0);
                String mime = MimeUtil.getMimeBySuffix(file.getName());
                VideoMessageBody sightMessage = new VideoMessageBody(mime, file, sightTime);
                // sendMessage can throw ImNetException, so it runs off the calling thread; a
                // failure is passed to ErrorUtil rather than thrown back here.
                BgThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mChat.sendMessage(sightMessage);
                        } catch (ImNetException e) {
                            ErrorUtil.processError(e);
                        }
                    }
                });
            }
        }
    }

    private void startSightRecord(Fragment currentFragment, RongExtension extension) {
        // A save directory is chosen only when write-storage permission is currently held.
        File sightSaveFile = ImUiPermissionUtil.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                ? new File(ImUiPathUtil.getVideoSavePath())
                : null;
        FragmentActivity context = currentFragment.getActivity();
        Intent intent = new Intent(context, SightRecordActivity.class);
        intent.putExtra("recordSightDir", sightSaveFile.getAbsolutePath());
        intent.putExtra("maxRecordDuration", 10);
        // Sent through the extension so the result returns to this plugin with REQUEST_SIGHT.
        extension.startActivityForPluginResult(intent, REQUEST_SIGHT, this);
    }

    @Override
    public boolean onRequestPermissionResult(Fragment currentFragment, RongExtension extension, int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array is treated as handled and starts nothing.
        if (permissions.length == 0) return true;
        // Checks the live grant state of the requested permissions instead of reading
        // grantResults.
        if (ImUiPermissionUtil.hasPermissions(permissions)) {
            startSightRecord(currentFragment, extension);
        } else {
            extension.showRequestPermissionFailedAlter(ImUiPermissionUtil.getNotGrantedPermissionMsg(currentFragment.getActivity(), permissions, grantResults));
        }
        // Always reports the permission result as consumed.
        return true;
    }
}
