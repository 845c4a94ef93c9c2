/*
 * Displays either the privacy policy or the software license agreement, chosen by the "type"
 * extra, from a raw resource holding HTML. The resource is read whole, decoded as UTF-8, and its
 * {app_name} and {company_name} placeholders are filled from string resources. The result is then
 * rendered with HtmlCompat into a scrollable TextView.
 */
package com.zalrelin.telocate.activities.misc;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;

import me.jzn.alib.utils.ResUtil;
import me.jzn.core.utils.IoUtil;
import me.jzn.core.utils.StrUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.utils.UIUtil;

/**
 * 隐私政策和软件证书协议
 *
 */
@MyContentView(R.layout.act_privacy_agreement)
public class PrivacyOrAgreementActivity extends CommToolbarActivity{
    /**
     * Extra key; only TYPE_AGREEMENT changes the page, since any other value shows the privacy
     * policy.
     */
    public static final String KEY_TYPE="type";
    public static final String TYPE_PRIVACY="privacy";
    public static final String TYPE_AGREEMENT="agreement";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra(KEY_TYPE);

        // Only "agreement", in any letter case, selects the agreement; a missing (null) or unknown
        // type shows the privacy policy.
        boolean privacy = !TYPE_AGREEMENT.equalsIgnoreCase(type);
        int rid;
        String title;
        if(privacy){
            rid = R.raw.privacy;
            title = "隐私政策";
        }else{
            rid = R.raw.agreement;
            title = "软件许可及服务协议";
        }
        setTitle(title);

        ((TextView)findViewById(R.id.title)).setText(title);


        // The whole raw resource is loaded into memory before decoding.
        byte[] arr = IoUtil.readAll(ResUtil.getRaw(rid));

        String content = StrUtil.newUtf8(arr);
        // String.replace substitutes every occurrence of the placeholder, not just the first.
        content = content.replace("{app_name}",ResUtil.getString(R.string.app_name));
        content = content.replace("{company_name}",ResUtil.getString(R.string.company_name));

        TextView textView = findViewById(R.id.text);
        UIUtil.makeScroll(textView);
        // FROM_HTML_MODE_COMPACT separates block-level elements with single line breaks.
        textView.setText(HtmlCompat.fromHtml(content,  HtmlCompat.FROM_HTML_MODE_COMPACT));
    }
}
