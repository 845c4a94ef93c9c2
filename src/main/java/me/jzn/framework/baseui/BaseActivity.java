/*
 * Base activity that applies a stored locale before the context is attached and then builds its
 * content in onCreate. With HasToolBar it installs a private toolbar root and inflates the page
 * layout into that root's content container; otherwise it sets the layout directly. The layout id
 * comes from myContentView() unless a MyContentView annotation overrides it. getContentView and
 * showSnackbar also check whether the toolbar root exists, and the tip and toast helpers are what
 * BaseFragment forwards to.
 */
package me.jzn.framework.baseui;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.InflateException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

import me.jzn.alib.pref.Pref;
import me.jzn.alib.utils.AndrUtil;
import me.jzn.alib.utils.MainThreadUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.core.exceptions.UnableToRunHereException;
import me.jzn.framework.R;
import me.jzn.framework.annos.HasToolBar;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.utils.ActivityUtils;
import me.jzn.framework.utils.compat.BugFixUtil;

public abstract class BaseActivity extends AppCompatActivity {
    private static final int FG_TIPS = 0xFF000000; //黑色
    private static final int BG_TIPS = Color.parseColor("#FF443E"); //tips背景色
    /**
     * Set in onCreate when HasToolBar is found, and decides where the page layout goes and which
     * view getContentView returns.
     */
    private boolean mHasToolbar;

    public BaseActivity() {
        mHasToolbar = false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is only changed on API 19 and later, and a missing "locale" preference keeps
        // the system locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String strLocale = Pref.def().get("locale");
            if (strLocale != null) {
                newBase = AndrUtil.updateLocale19WhenAttachBaseContext(newBase, new Locale(strLocale));
            }
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        BugFixUtil.fixOrientation(this);
        super.onCreate(bundle);
        Class clz = this.getClass();

        HasToolBar has = (HasToolBar) clz.getAnnotation(HasToolBar.class);
        if (has != null){
            mHasToolbar = true;
            // Calls the superclass method directly, so a subclass override of setContentView is
            // not run for the private root.
            super.setContentView(R.layout.private_root_toolbar); //这个是私有的布局，不需要导入
            ActivityUtils.setupToolbar(this);
        }

        try {
            int layoutId = myContentView();
            // The annotation wins: if myContentView() returns layout a and the class is annotated
            // with layout b, b is used, and a value of 0 skips inflation.
            MyContentView scv = (MyContentView)clz.getAnnotation(MyContentView.class);
            if (scv != null) {
                layoutId = scv.value();
            }
            if (layoutId != 0){
                if (mHasToolbar){ //有工具栏
                    ViewGroup root = findViewById(R.id.id_root_content_layout);
                    // attachToRoot true makes the page layout a child of the content container,
                    // and getContentView later reads it back as child 0.
                    getLayoutInflater().inflate(layoutId, root, true);
                }else{
                    setContentView(layoutId);
                }
            }
        } catch (Exception e) {
            // Inflation errors are rethrown as they are, and any other failure is wrapped in
            // UnableToRunHereException.
            if (e instanceof InflateException) {
                throw e;
            }
            throw new UnableToRunHereException(e);
        }
    }

    /**
     * 获取包含所有布局的父contentView
     * @return
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getContentView(){
        // With a toolbar this returns the inflated page layout itself; without one it returns the
        // android.R.id.content frame, not its child.
        if (mHasToolbar){
            ViewGroup root = findViewById(R.id.id_root_content_layout);
            return (T)root.getChildAt(0);
        }else{
            return findViewById(android.R.id.content);
        }
    }

    /**
     * 返回布局资源，默认返回0；若有MyContentView注解则以注解为准
     * @return 0
     */
    protected int myContentView() {
        return 0;
    }

    /**
     * 显示提示信息
     *
     * @param csq
     */
    public void showTips(CharSequence csq) {
        showToast(csq);
    }

    /**
     * 显示提示信息
     *
     * @param strId
     */
    public void showTips(int strId){
        showToast(strId);
    }

    /**
     * Posting to the main thread lets callers use this from any thread, while the CharSequence
     * overload shows the toast right away on the calling thread.
     */
    public void showToast(final int msg) {
        MainThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToast(CharSequence msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示提示
     * @param str_id
     */
    public void showSnackbar(int str_id) {
        showSnackbar(ResUtil.getString(str_id));
    }

    /**
     * 显示提示
     * @param tips
     */
    public void showSnackbar(CharSequence tips) {
        ViewGroup root = findViewById(R.id.id_root_content_layout);
        if (root == null){ //当前布局Activity中布局文件没有Toolbar
            root = findViewById(android.R.id.content);
        }
        Snackbar snackbar = Snackbar.make(root, tips, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(BG_TIPS);
        snackbar.show();
    }

    /**
     * 回退事件
     * @return
     */
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow acts as back, and returning true marks the navigation as handled.
        onBackPressed();
        return true;
    }
}
