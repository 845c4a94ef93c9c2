/*
 * Shows a list of text options as radio buttons and returns the index of the one the user picks.
 * The options come from the TEXT_ARR string-array extra and the preselected index from the
 * DEFAULT_VALUE int extra, which defaults to 0 and so selects the first option. Each button stores
 * its position as both its view id and its tag, and on save the checked button's tag is sent back
 * in "data" with RESULT_OK.
 */
package com.zalrelin.telocate.activities.comm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;

import me.jzn.alib.utils.PixUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;

@MyContentView(R.layout.act_comm_single_choice)
public class CommSingleChoiceActivity extends CommToolbarActivity {
    public static final String EXTRA_TITLE = "TITLE", EXTRA_DEFAUT_IDX = "DEFAULT_VALUE";
    public static final String EXTRA_TEXT_ARR = "TEXT_ARR";

    @BindView(R.id.id_radio_group)
    protected RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has set the content view, so radioGroup is bound before the
        // loop below adds buttons to it.
        FeatureButterKnifeUtil.bind(this);

        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        // An index outside the array's range leaves every button unchecked.
        int idx = intent.getIntExtra(EXTRA_DEFAUT_IDX, 0);
        String[] textArr = intent.getStringArrayExtra(EXTRA_TEXT_ARR);
        if (title != null) {
            setTitle(title);
        }

        // The dp sizes become pixels for the vertical padding and for the check icon drawn at the
        // right edge.
        int space = PixUtil.dp2px(5);
        int iconSize = PixUtil.dp2px(20);
        for (int i = 0; i < textArr.length; i++) {
            String text = textArr[i];

            RadioButton rb = new RadioButton(this);
            // The view id lets RadioGroup track the checked button, and the save handler finds
            // that button through getCheckedRadioButtonId.
            rb.setId(i);
            rb.setTag(Integer.valueOf(i));  //用来标识序号，而不是用setId
            rb.setText(text);
            rb.setTextSize(18);
            rb.setButtonDrawable(null);  //用这句可以把radio button本身去掉
            rb.setPadding(0, space, 0, space);

            // The selector at the right edge shows the checked state in place of the removed radio
            // circle. setBounds is required because setCompoundDrawables uses the bounds exactly
            // as given (20dp square here).
            Drawable drawable = ResUtil.getDrawable(R.drawable.selector_checkbox);
            drawable.setBounds(0, 0, iconSize, iconSize);
            rb.setCompoundDrawables(null, null, drawable, null);
            if (i == idx) {
                rb.setChecked(true);
            }
            RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            radioGroup.addView(rb, lp);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            Intent intent = new Intent();
            RadioButton rb= radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
            // The tag is the option's position in TEXT_ARR; picking the third string returns 2.
            int idx= (Integer) rb.getTag();
            intent.putExtra("data", idx);
            setResult(Activity.RESULT_OK, intent);

            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
