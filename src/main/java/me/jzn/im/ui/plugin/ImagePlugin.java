/*
 * Opens the system content picker for one or more images and videos, turns each returned URI into
 * a local file with a MIME type, and hands the list to the bar's onImageResult. Videos also get
 * their length in seconds, read from the file's metadata.
 */
package me.jzn.im.ui.plugin;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.jzn.alib.ALib;
import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.utils.compat.FilePathCompatUtil;
import me.jzn.im.ui.R;
import me.jzn.im.ui.beans.SelectedMultiMetiaFileInfo;
import me.jzn.im.ui.views.chatextension.RongExtension;
import me.jzn.im.utils.MimeUtil;

/**
 * Picks pictures or videos from the gallery; they reach the chat through
 * IExtensionClickListener.onImageResult (media type 1 picture, 3 video).
 */
public class ImagePlugin implements IPluginModule {
    /**
     * Kept under 256 because RongExtension passes back only the low 8 bits of the code.
     */
    private static final int REQUEST_IMAGE = 105;
    private RongExtension mExtension;

    @Override
    public Drawable obtainDrawable() {
        return ResUtil.getDrawable(R.drawable.rc_ext_plugin_image_selector);
    }

    @Override
    public String obtainTitle() {
        return ResUtil.getString(R.string.rc_plugin_image);
    }

    @Override
    public void onAttached(RongExtension extension) {
        mExtension = extension;
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        mExtension = extension;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The broad type together with EXTRA_MIME_TYPES lets a single picker offer both images and
        // videos.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        extension.startActivityForPluginResult(intent, REQUEST_IMAGE, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_IMAGE || resultCode != Activity.RESULT_OK || data == null || mExtension == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // With multiple selection the picker returns ClipData; a single pick may only set getData.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<SelectedMultiMetiaFileInfo> infos = new ArrayList<>(uris.size());
        for (Uri uri : uris) {
            File file = FilePathCompatUtil.getFile(uri);
            // URIs that cannot be mapped to a file are dropped.
            if (file == null) {
                continue;
            }
            String mime = ALib.app().getContentResolver().getType(uri);
            if (mime == null) {
                mime = MimeUtil.getMimeBySuffix(file.getName());
            }
            // Anything that is not a video, including a type that stays null, is sent as a picture
            // with duration 0.
            if (mime != null && mime.startsWith("video/")) {
                infos.add(new SelectedMultiMetiaFileInfo(mime, 3, Uri.fromFile(file), videoSeconds(file)));
            } else {
                infos.add(new SelectedMultiMetiaFileInfo(mime, 1, Uri.fromFile(file), 0));
            }
        }
        // Nothing is reported when no file could be resolved.
        if (!infos.isEmpty()) {
            mExtension.onImageResult(infos, false);
        }
    }

    /**
     * Reads the duration in milliseconds and truncates it to whole seconds, so "65400" gives 65.
     * An unreadable source or an unparsable number gives 0. The retriever is always released, and
     * errors from release are ignored.
     */
    private static int videoSeconds(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }
}
