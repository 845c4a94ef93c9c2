/*
 * Base fragment whose content is a Uri, looked for in onCreate first in saved state, then in
 * arguments, then in the host activity's intent data, and written back in onSaveInstanceState.
 */
package me.jzn.framework.baseui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import me.jzn.core.exceptions.UnableToRunHereException;

/**
 * 内容以Uri形式显示的Fragment
 *
 */
public abstract class UriFragment extends BaseFragment {
    public final static String EXTRA_URI = "ZALRELIN_URI";
    protected Uri mUri;

    /**
     * Needs an accessible no-argument constructor, and reflection failures are wrapped in
     * UnableToRunHereException. The Uri is set as a field, not an argument, so after recreation it
     * comes back only through onSaveInstanceState.
     */
    public static final <T extends UriFragment> T newInstance(Class<T> frgClass, Uri uri) {
        try {
            T frg = frgClass.newInstance();
            frg.mUri = uri;
            return frg;
        } catch (Exception e) {
            throw new UnableToRunHereException(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = savedInstanceState;
        if (bundle != null) {
            mUri = savedInstanceState.getParcelable(EXTRA_URI);
        }
        // Each later source is checked only while mUri is still null, so with no saved state and
        // no arguments the intent data is used, and that may be null too.
        if (mUri == null) {
            bundle = getArguments();
            if (bundle != null) {
                mUri = bundle.getParcelable(EXTRA_URI);
            }
        }
        if (mUri == null) {
            Intent intent = getActivity().getIntent();
            if (intent != null) {
                mUri = intent.getData();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(EXTRA_URI, mUri);
        super.onSaveInstanceState(outState);
    }
}
