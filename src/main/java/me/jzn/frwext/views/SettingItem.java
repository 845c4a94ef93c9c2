/*
 * A horizontal LinearLayout row that inflates a label and a value TextView into itself and fills
 * them from the android:label and android:text XML attributes. Each constructor inflates first and
 * reads attributes second, because initAttrs writes into the TextViews that initView finds;
 * setLabel and setText update them later.
 */
package me.jzn.frwext.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.jzn.frwext.R;

public class SettingItem extends LinearLayout {
    private TextView mTxtLabel;
    private TextView mTxtText;
    /**
     * Built from code, so no attributes are read and both texts keep whatever the layout gives
     * them.
     */
    public SettingItem(Context context) {
        super(context);
        initView();
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initAttrs(context,attrs);
    }

    public SettingItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttrs(context,attrs);
    }

    public void setLabel(CharSequence text){
        mTxtLabel.setText(text);
    }

    public void setText(CharSequence text){
        mTxtText.setText(text);
    }

    private void initView(){
        setOrientation(LinearLayout.HORIZONTAL);

        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(android.R.color.white);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With attachToRoot true, the layout's views become children of this row and inflate
        // returns this row, so the lookups below search its new children.
        View v = inflater.inflate(R.layout.view_setting_item, this, true);

        mTxtLabel=v.findViewById(R.id.setting_item_id_label);
        mTxtText=v.findViewById(R.id.setting_item_id_text);
    }

    private void initAttrs(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SettingItem);
        String label = typedArray.getString(R.styleable.SettingItem_android_label);
        String text = typedArray.getString(R.styleable.SettingItem_android_text);
        typedArray.recycle();

        // An attribute left out of the XML reads as null, which leaves the layout's own text in
        // place.
        if (label != null) {
            mTxtLabel.setText(label);
        }
        if (text != null) {
            mTxtText.setText(text);
        }
    }
}
