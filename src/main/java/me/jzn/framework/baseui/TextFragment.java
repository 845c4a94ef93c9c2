/*
 * Plain fragment that shows one scrollable text: newInstance stores the text under "content" in
 * its arguments, and onCreateView reads it back into a padded TextView.
 */
package me.jzn.framework.baseui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import me.jzn.alib.utils.PixUtil;
import me.jzn.framework.utils.UIUtil;

public class TextFragment extends Fragment {

    public static TextFragment newInstance(String text) {
        Bundle bundle = new Bundle();
        // The text goes into arguments rather than a field because the system keeps arguments when
        // it recreates the fragment.
        bundle.putString("content", text);
        TextFragment frg = new TextFragment();
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getContext());
        Bundle bundle = getArguments();
        String text = null;
        if (bundle != null) {
            text = (String) bundle.get("content");
        }
        // Missing arguments or a null text show "hello world" instead.
        if (text == null) {
            text = "hello world";
        }
        textView.setText(text);
        UIUtil.makeScroll(textView);
        // The 5dp padding is converted to pixels for the current screen density.
        int pad = PixUtil.dp2px(5.0F);
        textView.setPadding(pad,pad,pad,pad);
        return textView;
    }
}
