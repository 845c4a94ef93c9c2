/*
 * About screen. It shows the installed version name and flags a newer build when the remote
 * config's version code is higher. Taps go to the support chat, the update download, the agreement
 * page or the privacy URL. latestVersion is read from config once in initView and reused by the
 * check-version click, so the label and the click use the same value. The QQ entry is registered
 * as clickable but is hidden right after.
 */
package com.zalrelin.telocate.activities.misc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.util.BizUtil;
import com.zalrelin.telocate.update.DownLoadService;

import me.jzn.alib.utils.AndrUtil;
import me.jzn.alib.utils.AuxUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.utils.UIUtil;

@MyContentView(R.layout.act_about)
public class AboutActivity extends CommToolbarActivity implements View.OnClickListener {
    /**
     * Floor that a config version must exceed to count as real, so a missing or small value such
     * as 0 never offers an update.
     */
    private static final int MIN_VERSION=10000;
    private int latestVersion;  //最新版本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_about);

        initView();

        AuxUtil.setAsOnlickListener(this, R.id.id_feedback, R.id.id_qq,
                R.id.id_check_new_version, R.id.id_agreement, R.id.id_privacy);
        AppInfoActivity.setToJumpAppInfo(findViewById(R.id.logo),
                AppInfoActivity.class);
        findViewById(R.id.id_qq).setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view ){
        switch (view.getId()){
            case R.id.id_feedback:
                AuxUtil.startActivity(this, KefuActivity.class);
                break;
            case R.id.id_qq:
                // With no QQ list configured, a tip is shown. Otherwise the first entry is used,
                // and any exception, for example when QQ is not installed, falls back to a
                // different tip.
                if (GlobalDi.conf().kefuQq==null) {
                    showTips("暂不支持客服Qq");
                    break;
                }
                try {
                    BizUtil.addQQfriend(this, GlobalDi.conf().kefuQq[0]);
                } catch (Throwable e) {
                    showTips("您可能尚未安装QQ");
                }
                break;
            case R.id.id_check_new_version:
                // If config ver is 10205 and the installed code is 10200, this starts
                // DownLoadService with the config's apkUrl. If config ver is 10200 or lower, or
                // 10000 or lower, it shows the up-to-date toast.
                if (latestVersion>MIN_VERSION && AndrUtil.getVerCode()<latestVersion) {
                    Intent intent = new Intent(this, DownLoadService.class);
                    intent.putExtra("URL", GlobalDi.conf().apkUrl);
                    startService(intent);
                } else {
                    showToast("已经是最新版本了");
                }
                break;
            case R.id.id_agreement:
            case R.id.id_privacy:
                // The two ids share one case. The agreement opens an in-app page with type
                // "agreement", and privacy opens the config's privacyUrl in whatever app handles
                // ACTION_VIEW.
                if (view.getId()==R.id.id_agreement) {
                    Intent intent = new Intent(this, PrivacyOrAgreementActivity.class);
                    intent.putExtra("type", "agreement");
                    startActivity(intent);
                } else {
                    Uri uri = Uri.parse(GlobalDi.conf().privacyUrl);
                    Intent intent = new Intent();
                    intent.setData(uri);
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivity(intent);
                }
                break;
        }
    }

    /** 初始化view*/
    private void initView() {
        String verName=AndrUtil.getPkgInfo().versionName;
        TextView versionView= findViewById(R.id.version);
        versionView.setText("V"+verName);

        latestVersion=GlobalDi.conf().ver;
        // This is the same test as in the update click, so the "New" label appears exactly when
        // tapping check-version would start a download.
        if (latestVersion>MIN_VERSION && AndrUtil.getVerCode()<latestVersion) {
            TextView latestVer=findViewById(R.id.id_latest_version);
            latestVer.setText("New  "+latestVersion);
            latestVer.setVisibility(View.VISIBLE);
        }

        // Both link texts are underlined so they read as tappable.
        UIUtil.makeUnderline((TextView) findViewById(R.id.id_agreement));
        UIUtil.makeUnderline((TextView) findViewById(R.id.id_privacy));
    }
}
