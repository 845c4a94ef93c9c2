/*
 * Shows a single screen with no toolbar title that hosts a SearchFragment in the shared
 * single-frame layout.
 */
package com.zalrelin.telocate.activities;

import android.os.Bundle;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.fragments.SearchFragment;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;

import me.jzn.framework.annos.MyContentView;

@MyContentView(R.layout.comm_act_single_frame)
public class SearchActivity extends CommToolbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(null);
        // Adds the fragment only on a fresh start, because after recreation the fragment manager
        // restores the existing SearchFragment and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new SearchFragment())
                    .commit();
        }
    }
}
