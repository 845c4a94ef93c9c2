/*
 * A horizontal row with a label and a Switch, filled from android:label and android:checked, that
 * reports toggles through XOnCheckedChangeListener tagged with this row's view id. Inflation must
 * come before attribute reading, because initAttrs writes into the label and Switch that initView
 * finds.
 */
package me.jzn.frwext.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import me.jzn.frwext.R;
import me.jzn.frwext.views.listeners.XOnCheckedChangeListener;

public class SettingItemSwitch extends LinearLayout {
    private TextView mTxtLabel;
    private Switch mSwitch;

    public SettingItemSwitch(Context context) {
        super(context);
        initView();
    }

    public SettingItemSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initAttrs(context, attrs);
    }

    public SettingItemSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttrs(context, attrs);
    }

    public void setLabel(CharSequence text) {
        mTxtLabel.setText(text);
    }

    public void setChecked(boolean bool) {
        mSwitch.setChecked(bool);
    }

    /**
     * Passing null removes the Switch's listener. Otherwise the callback is wrapped so the
     * receiver gets this row's id rather than the inner Switch's, which lets one listener tell
     * several rows apart.
     */
    public void setOnCheckedChangeListener(final XOnCheckedChangeListener listener) {
        if (listener == null) {
            mSwitch.setOnCheckedChangeListener(null);
        } else {
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // getId() here resolves to the enclosing row, since the anonymous listener has
                    // no such method of its own.
                    listener.onCheckedChanged(getId(), isChecked);
                }
            });
        }
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);

        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(android.R.color.white);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(R.layout.view_setting_item_switch, this, true);

        mTxtLabel = v.findViewById(R.id.setting_item_switch_id_label);
        mSwitch = v.findViewById(R.id.setting_item_switch_id_cb);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SettingItemSwitch);
        String label = typedArray.getString(R.styleable.SettingItemSwitch_android_label);
        // A missing android:checked reads as false.
        boolean checked = typedArray.getBoolean(R.styleable.SettingItemSwitch_android_checked, false);
        typedArray.recycle();

        if (label != null) {
            mTxtLabel.setText(label);
        }

        // Only a true value is applied; false leaves the Switch in whatever state the layout set.
        // This runs inside the constructor, before any caller can attach a listener through this
        // class.
        if (checked) {
            mSwitch.setChecked(checked);
        }
    }
}
