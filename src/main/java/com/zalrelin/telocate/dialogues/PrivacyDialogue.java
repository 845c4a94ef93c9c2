/*
 * Consent dialog whose text is read from a raw resource; two bracketed titles in that text become
 * clickable links. Agreeing runs the action given to init, and declining exits through
 * BizUtil.exit. Call init before the dialog is shown, since onCreateDialog reads mNextAction.
 */
package com.zalrelin.telocate.dialogues;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.misc.PrivacyOrAgreementActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.util.BizUtil;

import me.jzn.alib.utils.PixUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.core.utils.IoUtil;
import me.jzn.core.utils.StrUtil;
import me.jzn.framework.baseui.BaseDlgfrg;
import me.jzn.frwext.utils.StringSpanUtil;

public class PrivacyDialogue extends BaseDlgfrg {
    private DialogInterface.OnClickListener mNextAction;

    public void init(DialogInterface.OnClickListener nextAction) {
        mNextAction = nextAction;
        // Back presses and outside taps cannot close it, so the user has to pick one of the two
        // buttons.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The raw file is read in full and decoded as UTF-8 before the spans are applied.
        byte[] bs = IoUtil.readAll(ResUtil.getRaw(R.raw.privacy_dlg));
        final String text = StrUtil.newUtf8(bs);
        SpannableString span = new SpannableString(text);
        setupMessageSpan(getContext(), text, span, "《服务协议》", "agreement");
        setupMessageSpan(getContext(), text, span, "《隐私政策》", "privacy");

        TextView message = new AppCompatTextView(getContext());
        message.setTextSize(16);
        // Gives 21dp left and right, half of that on top (integer division) and none at the
        // bottom.
        int padding = PixUtil.dp2px(21);
        message.setPadding(padding, padding / 2, padding, 0);
        // ARGB value with alpha DE, which is black at about 87% opacity.
        message.setTextColor(Color.parseColor("#DE000000"));
        // Without a LinkMovementMethod, the click spans would not receive taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setText(span);

        return getAlertDlg()
                .setTitle("隐私条款")
                .setView(message)
                .setPositiveButton("同意", mNextAction)
                .setNegativeButton("暂不使用", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BizUtil.exit();
                    }
                }).create();
    }

    private static void setupMessageSpan(final Context context, String text, SpannableString span, final String target, final String jumpTgt) {
        // The raw text must contain target; only its first occurrence is colored and made
        // clickable.
        int start = text.indexOf(target);
        StringSpanUtil.setTextColorSpan(span, start, start + target.length(), ResUtil.getColor(R.color.comm_blue));
        StringSpanUtil.setTextClickSpan(span, start, start + target.length(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Case-insensitive match. "privacy" opens the configured privacyUrl in an external
                // viewer, and any other tag opens PrivacyOrAgreementActivity with the tag as the
                // "type" extra.
                if ("privacy".equalsIgnoreCase(jumpTgt)) {
                    String url = GlobalDi.conf().privacyUrl;
                    Intent i = new Intent();
                    i.setData(Uri.parse(url));
                    i.setAction(Intent.ACTION_VIEW);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, PrivacyOrAgreementActivity.class);
                    i.putExtra("type", jumpTgt);
                    context.startActivity(i);
                }
            }
        });
    }
}
