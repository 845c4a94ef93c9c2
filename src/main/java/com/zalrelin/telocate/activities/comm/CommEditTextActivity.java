/*
 * Collects one line of text from the user and returns it to the caller. The launching intent may
 * carry a title, a counter limit, a hint, helper text and a starting value, and each one is
 * applied only when it is present. Tapping the save menu item puts the field's current text in the
 * "data" extra with RESULT_OK and closes the screen.
 */
package com.zalrelin.telocate.activities.comm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import me.jzn.framework.annos.MyContentView;

@MyContentView(R.layout.act_comm_edit_text)
public class CommEditTextActivity extends CommToolbarActivity {
    public static final String EXTRA_TITLE="TITLE", EXTRA_MAX_LEN="MAX_LEN";
    public static final String EXTRA_HINT="HINT", EXTRA_DEFAUT_VALUE="DEFAULT_VALUE";
    public static final String EXTRA_HELP="HELP";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent=getIntent();
        String title=intent.getStringExtra(EXTRA_TITLE);
        // A missing max length reads as 0, which leaves the counter limit unset below; a value of
        // 20 sets the layout's counter maximum to 20.
        int maxLen=intent.getIntExtra(EXTRA_MAX_LEN, 0);
        String hint=intent.getStringExtra(EXTRA_HINT);
        String defautValue=intent.getStringExtra(EXTRA_DEFAUT_VALUE);
        String help=intent.getStringExtra(EXTRA_HELP);
        if (title!=null) {
            setTitle(title);
        }

        TextInputLayout inputLayout= findViewById(R.id.id_edittext_layout);
        TextInputEditText editText=findViewById(R.id.id_edittext);
        if (maxLen>0) {
            inputLayout.setCounterMaxLength(maxLen);
        }
        if (help!=null) {
            inputLayout.setHelperText(help);
        }
        if (hint!=null) {
            editText.setHint(hint);
        }
        // The starting value goes in as real text, not as a hint, so it is returned unchanged if
        // the user saves without editing.
        if (defautValue!=null) {
            editText.setText(defautValue);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, such as toolbar navigation, goes straight to the superclass; the save
        // path also reaches super after finish().
        if (item.getItemId()==R.id.menu_save) {
            TextInputEditText editText=findViewById(R.id.id_edittext);
            Intent intent=new Intent();
            // The text is returned even when it is empty; the caller reads it from the "data"
            // extra.
            intent.putExtra("data", editText.getText().toString());
            setResult(Activity.RESULT_OK, intent);

            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
