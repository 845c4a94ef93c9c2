/*
 * Adapter for a file picker list. Each row shows a file or folder with its name, an icon chosen by
 * FileTypeUtils and a detail line. Folders show their child count and no check mark. Regular files
 * show their size and a checked or unchecked mark taken from the shared selection set, and are
 * dimmed when larger than the configured maximum size. The set is held by reference, so changes
 * made by its owner appear the next time a row is bound.
 */
package me.jzn.im.ui.adapters;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.baseui.BaseVH;
import me.jzn.framework.view.list.AbsListViewAdapter;
import me.jzn.im.ui.Imui;
import me.jzn.im.ui.R;
import me.jzn.im.ui.utils.FileTypeUtils;

public class FileListAdapter extends AbsListViewAdapter<File> {
    /**
     * Kept as passed to the constructor and only read here; lookups use File.equals, so entries
     * must equal the listed File objects.
     */
    private HashSet<File> mSelectedFiles;

    public FileListAdapter(List<File> datas, HashSet<File> inSelectedFiles) {
        super(datas);
        mSelectedFiles = inSelectedFiles;
    }

    @Override
    public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThisViewHolder(parent);
    }

    /**
     * The view lookups are field initializers that read mView. Java runs them after the super
     * constructor returns, so mView already holds the inflated row.
     */
    private class ThisViewHolder extends BaseVH<File> {
        ImageView fileCheckStateImageView = mView.findViewById(R.id.rc_wi_ad_iv_file_check_state);
        ImageView fileIconImageView = mView.findViewById(R.id.rc_wi_ad_iv_file_icon);
        TextView fileNameTextView = mView.findViewById(R.id.rc_wi_ad_tv_file_name);
        TextView fileDetailsTextView = mView.findViewById(R.id.rc_wi_ad_tv_file_details);

        private ThisViewHolder(ViewGroup parent) {
            super(R.layout.rc_wi_file_list_adapter, parent);
        }

        @Override
        public void bind(int position, File data) {
            fileNameTextView.setText(data.getName());
            // Alpha is reset on every bind because a recycled row may still carry the 0.4 dimming
            // from an oversized file.
            mView.setAlpha(1f);

            // Folders show a child count and icon only. The check-state image is cleared for
            // folders.
            if (data.isDirectory()) { // Folder view
                fileCheckStateImageView.setImageDrawable(null);
                long n = FileTypeUtils.getNumFilesInFolder(data);

                // A count of zero uses a separate "no files" string instead of formatting 0 into
                // the count string.
                if (n == 0) {
                    fileDetailsTextView.setText(ResUtil.getString(R.string.rc_ad_folder_no_files));
                } else {
                    fileDetailsTextView.setText(ResUtil.getString(R.string.rc_ad_folder_files_number, n));
                }
                fileIconImageView.setImageResource(FileTypeUtils.getFileIconResource(data));
            } else {
                // checked file status
                if (mSelectedFiles.contains(data)) {
                    fileCheckStateImageView.setImageResource(R.drawable.rc_ad_list_file_checked);
                } else {
                    fileCheckStateImageView.setImageResource(R.drawable.rc_ad_list_file_unchecked);
                }

                fileDetailsTextView.setText(ResUtil.getString(R.string.rc_ad_file_size,
                        FileTypeUtils.formatFileSize(data.length())));
                fileIconImageView.setImageResource(FileTypeUtils.getFileIconResource(data));

                // The limit is multiplied out as megabytes: a limit of 10 gives 10 × 1024 × 1024 =
                // 10,485,760 bytes. The L suffixes make the product a long, so large limits don't
                // overflow an int. An oversized file is only dimmed; the row stays bound as
                // normal.
                if (data.length() > (Imui.getConfig().getMaxFileSize() * 1024L * 1024L)) {
                    mView.setAlpha(0.4f);
                }
            }

        }
    }
}
