package me.jzn.im.ui.frgs;

import android.os.Bundle;

import me.jzn.framework.baseui.UriFragment;
import me.jzn.framework.baseui.feature.FeatureBusUtil;

/**
 * A Uri fragment whose @Subscribe methods receive bus events from onCreate until it is destroyed.
 */
public abstract class BaseBusUriFragment extends UriFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeatureBusUtil.autoRegister(this);
    }
}
