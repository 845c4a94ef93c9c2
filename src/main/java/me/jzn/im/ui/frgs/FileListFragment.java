/*
 * Shows one folder as a list and lets the user pick files across folders: opening a subfolder
 * pushes a new fragment through FileListActivity, and every page reads and changes the one static
 * selection set. A page created without a dir argument starts a fresh selection at the external
 * storage root; a page created with one keeps the current selection. Each tap updates the set,
 * redraws the adapter and refreshes the send button. The send button hands every selected path
 * back to the activity as its result and finishes the activity.
 */
package me.jzn.im.ui.frgs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.utils.ToastUtil;
import me.jzn.im.ui.Imui;
import me.jzn.im.ui.R;
import me.jzn.im.ui.activities.FileListActivity;
import me.jzn.im.ui.adapters.FileListAdapter;

/**
 * One folder of the file picker: folders first, then files, by name. A tap on a folder opens it,
 * a tap on a file selects or unselects it (at most 20; files above the configured size limit
 * are refused), and the send button returns the selected paths as EXTRA_SELECTED_FILES.
 */
public class FileListFragment extends Fragment {
    public static final String EXTRA_SELECTED_FILES = "selectedFiles";
    private static final String ARG_DIR = "dir";
    /**
     * Most files one picker may hold; a tap on a further unselected file is ignored without a
     * message.
     */
    private static final int MAX_SELECTED = 20;

    /**
     * Shared by the folder pages of one picker.
     */
    private static HashSet<File> sSelected = new HashSet<>();

    private File mDir;
    private Button mSend;

    public static FileListFragment newInstance(File dir) {
        FileListFragment frg = new FileListFragment();
        Bundle args = new Bundle();
        // Only the path is stored; onCreate rebuilds the File from it.
        args.putString(ARG_DIR, dir.getAbsolutePath());
        frg.setArguments(args);
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dir = getArguments() == null ? null : getArguments().getString(ARG_DIR);
        // A missing dir argument marks the first page of a picker, so any selection left from an
        // earlier picker is cleared.
        if (dir == null) {
            sSelected = new HashSet<>();
            mDir = Environment.getExternalStorageDirectory();
        } else {
            mDir = new File(dir);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fr_file_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.rc_title)).setText(mDir.getAbsolutePath());
        ListView list = view.findViewById(R.id.rc_list);
        View empty = view.findViewById(R.id.rc_empty);
        mSend = view.findViewById(R.id.rc_send_toggle);
        // Listed once when the view is built; changes on disk after that show only when the view
        // is built again.
        final List<File> files = listFiles(mDir);
        empty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        // The shared set is passed as is, and each change to it below is followed by
        // notifyDataSetChanged.
        final FileListAdapter adapter = new FileListAdapter(files, sSelected);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                File file = files.get(position);
                if (file.isDirectory()) {
                    ((FileListActivity) getActivity()).showFragment(newInstance(file));
                    return;
                }
                // Unselecting is checked first, so a selected file can always be removed, even
                // when the limit is reached.
                if (sSelected.contains(file)) {
                    sSelected.remove(file);
                } else if (file.length() > Imui.getConfig().getMaxFileSize() * 1024L * 1024L) {
                    ToastUtil.showToast(R.string.rc_ad_file_too_large);
                    return;
                } else if (sSelected.size() >= MAX_SELECTED) {
                    return;
                } else {
                    sSelected.add(file);
                }
                adapter.notifyDataSetChanged();
                updateSend();
            }
        });
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths come out in HashSet iteration order, not in the order the files were
                // picked.
                ArrayList<String> paths = new ArrayList<>(sSelected.size());
                for (File f : sSelected) {
                    paths.add(f.getAbsolutePath());
                }
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_SELECTED_FILES, paths);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
        // Sets the button for the selection carried over from earlier pages.
        updateSend();
    }

    private void updateSend() {
        mSend.setEnabled(!sSelected.isEmpty());
        // The count fills the format's number, e.g. three selected files put 3 into the label.
        mSend.setText(ResUtil.getString(R.string.rc_ad_send_file_format, sSelected.size()));
    }

    private static List<File> listFiles(File dir) {
        File[] arr = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                // Entries whose names start with a dot are hidden and not listed.
                return !f.getName().startsWith(".");
            }
        });
        // File.listFiles returns null when the path is not a folder or cannot be read, and that
        // case shows as an empty list.
        if (arr == null) {
            return new ArrayList<>(0);
        }
        Arrays.sort(arr, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Folders sort before files; within each group, names are compared ignoring case,
                // so a.txt comes before B.txt.
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return new ArrayList<>(Arrays.asList(arr));
    }
}
