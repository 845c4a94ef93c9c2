/*
 * Plays one video, given as a URI string in the fragment arguments, inside an EasyVideoPlayer
 * view, and receives that player's callbacks. Most of the callbacks do nothing. A sight-list
 * request either finishes the host activity or opens SightListActivity for the current chat, and
 * close always finishes the activity. The fragment needs newInstance, because the chat and the
 * sight-list flag are stored only in fields, not in the argument bundle.
 */
package me.jzn.im.ui.frgs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import me.jzn.framework.baseui.BaseFragment;
import me.jzn.im.beans.chat.ImChat;
import me.jzn.im.ui.R;
import me.jzn.im.ui.activities.SightListActivity;
import me.jzn.im.ui.plugin.video.EasyVideoCallback;
import me.jzn.im.ui.plugin.video.EasyVideoPlayer;

public class PlaybackVideoFragment extends BaseFragment implements EasyVideoCallback {

    private EasyVideoPlayer mPlayer;
    private ImChat mChat;
    private boolean isFromSightList;
    /**
     * This flag is static, so every instance shares it. Each newInstance call overwrites it, and
     * onViewCreated reads whatever value was set last.
     */
    static boolean fromSightListImageVisible = true;

    public static PlaybackVideoFragment newInstance(String path, ImChat chat, boolean isFromSightList, boolean fromSightListImageVisible) {
        PlaybackVideoFragment frg = new PlaybackVideoFragment();
        // Retaining the instance keeps mChat and isFromSightList, which live only in fields,
        // across configuration changes.
        frg.setRetainInstance(true);
        Bundle args = new Bundle();
        args.putString("output_uri", path);
        PlaybackVideoFragment.fromSightListImageVisible = fromSightListImageVisible;
        frg.setArguments(args);
        // This is the only place mChat is set. onSightListRequest dereferences it when
        // isFromSightList is false, so that case needs a non-null chat.
        frg.mChat = chat;
        frg.isFromSightList = isFromSightList;
        return frg;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Orientation is reset to unspecified each time the fragment resumes, so the screen
        // follows the device rotation while the video shows.
        if (getActivity() != null)
            getActivity().setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that happens after onDestroyView has released and cleared
        // the player.
        if (mPlayer != null)
            mPlayer.pause();
    }

    @Override
    protected int myContentView() {
        return R.layout.im_frg_sight_palyer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view ,savedInstanceState);
        mPlayer = view.findViewById(R.id.playbackView);
        mPlayer.setCallback(this);
        // The path passed to newInstance is parsed as a Uri here, so a plain file path becomes a
        // Uri without a scheme.
        mPlayer.setSource(Uri.parse(getArguments().getString("output_uri")));
        if (!fromSightListImageVisible) {
            mPlayer.setFromSightListImageInVisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPlayer != null) {
            // Clearing the field after release makes onPause skip the player once the view is
            // gone.
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    public void onStarted(EasyVideoPlayer player) {
    }

    @Override
    public void onPaused(EasyVideoPlayer player) {
    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {
    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {
    }

    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {
    }

    @Override
    public void onSightListRequest() {
        // When playback was opened from the sight list, finishing returns to that list. Otherwise
        // a new list is started with the chat type name and target id as extras.
        if (isFromSightList) {
            if (getActivity()!=null) getActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), SightListActivity.class);
            intent.putExtra("chatType", mChat.getChatType().name());
            intent.putExtra("targetId", mChat.getTargetId());
            startActivity(intent);
        }
    }

    @Override
    public void onClose() {
        if (getActivity() != null)
            getActivity().finish();
    }

}
