/*
 * Abstract About screen: it loads a fixed layout, sets the title and shows the package version,
 * while subclasses set the logo and add rows to the item container.
 */
package me.jzn.frwext.base.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import me.jzn.alib.utils.AndrUtil;
import me.jzn.framework.annos.HasToolBar;
import me.jzn.framework.baseui.BaseActivity;
import me.jzn.frwext.R;

@HasToolBar
public abstract class BaseAboutActivity extends BaseActivity {

    @Override
    protected int myContentView() {
        return R.layout.private_act_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_about);

        String vName = AndrUtil.getPkgInfo().versionName;
        TextView tv = findViewById(R.id.about_version);
        // A versionName of "1.2" is shown as "V1.2".
        tv.setText("V" + vName);
    }

    protected void setLogo(int imgId) {
        ImageView iv = findViewById(R.id.about_logo);
        iv.setImageResource(imgId);
    }

    protected View addItem(String txt) {
        LinearLayout box = findViewById(R.id.about_item_layout);
        // Inflated with attachToRoot false so that the container's layout params apply, while the
        // view is added only once, by addView below.
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.private_act_about_comm_item, box, false);
        tv.setText(txt);
        box.addView(tv);
        return tv;
    }

    protected View addItem(@LayoutRes int layoutId) {
        LinearLayout box = findViewById(R.id.about_item_layout);
        View view = getLayoutInflater().inflate(layoutId, box, false);
        box.addView(view);
        return view;
    }

    /**
     * The view is added as given; if it already has a parent, addView throws.
     */
    protected View addItem(View innerView) {
        LinearLayout box = findViewById(R.id.about_item_layout);
        box.addView(innerView);
        return innerView;
    }


}
