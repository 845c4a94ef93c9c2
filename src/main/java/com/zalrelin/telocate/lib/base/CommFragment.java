/*
 * Base fragment that registers itself with the framework feature bus in onCreate, after the
 * superclass has set the fragment up.
 */
package com.zalrelin.telocate.lib.base;

import android.os.Bundle;

import me.jzn.framework.baseui.feature.FeatureBusUtil;
import me.jzn.frwext.base.ExtFragment;

public abstract class CommFragment extends ExtFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeatureBusUtil.autoRegister(this);
    }
}
