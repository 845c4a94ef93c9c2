/*
 * Hosts a stack of file-list fragments in one container and tracks its depth in fragmentCount.
 * onCreate shows a first FileListFragment only when the container is empty; after recreation it
 * restores the count from the back stack. showFragment raises the count and pushes a replace
 * transaction named after the new count. Back press lowers the count: at zero it calls onDestroy
 * on each fragment found by back-stack name and finishes the activity, otherwise the normal back
 * handling pops one entry.
 */
package me.jzn.im.ui.activities;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import me.jzn.framework.baseui.BaseActivity;
import me.jzn.im.ui.R;
import me.jzn.im.ui.frgs.FileListFragment;

public class FileListActivity extends BaseActivity {

    private int fragmentCount = 0;

    @Override
    protected int myContentView() {
        return R.layout.layout_framelayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            showFragment(new FileListFragment());
        } else {
            // The container is already filled after recreation, so the depth is taken from the
            // surviving back-stack entries instead of adding a new fragment.
            fragmentCount = getSupportFragmentManager().getBackStackEntryCount();
        }
    }

    public void showFragment(Fragment fragment) {
        // The count is raised first so the entry name is the new depth, for example "1" for the
        // first fragment, "2" for the next.
        fragmentCount++;
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(fragmentCount + "")
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Example: with one fragment shown, the count drops from 1 to 0 and the activity finishes,
        // instead of popping the last entry and leaving the container empty.
        fragmentCount--;
        if (fragmentCount == 0) {
            FragmentManager fragmentManager = getSupportFragmentManager();

            for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                String name = fragmentManager.getBackStackEntryAt(i).getName();
                // Each fragment is looked up using its back-stack entry name as a tag; a null
                // result is skipped.
                Fragment f = fragmentManager.findFragmentByTag(name);
                if (f != null) {
                    f.onDestroy();
                }
            }

            finish();
        } else {
            super.onBackPressed();
        }

    }
}
