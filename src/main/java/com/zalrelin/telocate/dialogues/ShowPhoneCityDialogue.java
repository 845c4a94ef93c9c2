/*
 * Shows where a searched phone number is registered and offers a next step. When VIP is enabled
 * and the own account has no VIP status, the positive button opens VipListActivity; otherwise it
 * starts a share to invite the number. The phone and PhoneCity travel in the arguments, so the
 * dialog can be rebuilt after recreation.
 */
package com.zalrelin.telocate.dialogues;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;

import androidx.appcompat.app.AlertDialog;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.misc.VipListActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.lib.pojo.beans.PhoneCity;
import com.zalrelin.telocate.lib.util.BizUtil;

import me.jzn.alib.utils.AuxUtil;
import me.jzn.alib.utils.ResUtil;
import me.jzn.core.utils.CommUtil;
import me.jzn.framework.baseui.dlgs.AbsOkDlgFrg;
import me.jzn.frwext.utils.StringSpanUtil;

public class ShowPhoneCityDialogue extends AbsOkDlgFrg {
    private PhoneCity phoneCity;
    private String phone;

    public ShowPhoneCityDialogue() {
    }

    public ShowPhoneCityDialogue(String phone, PhoneCity pc) {
        this.phone = phone;
        this.phoneCity = pc;
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putSerializable("phoneCity", pc);
        setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reads from the arguments even on first creation, so a fragment recreated through the
        // no-arg constructor gets the same data.
        phone = getArguments().getString("phone");
        phoneCity = (PhoneCity) getArguments().getSerializable("phoneCity");
        // Uses the province alone when the city equals it, else "province--city": 北京/北京 gives "北京"
        // and 广东/深圳 gives "广东--深圳". getCity must not return null, since equals is called on it.
        String where = phoneCity.getProvince();
        if (!phoneCity.getCity().equals(phoneCity.getProvince()))
            where = phoneCity.getProvince() + "--" + phoneCity.getCity();

        // A null or empty VIP status counts as not a member. With enableVip off, members and
        // non-members both get the invite branch.
        if (GlobalDi.conf().enableVip && CommUtil.isEmpty(GlobalDi.accManager().getSelf().getVipStatus())) {
            String msg1 = String.format("您好,此号码位于: %s.\n如需获取该号码详细位置和足迹，建议您开通会员，即刻享受紧急录音，快速加好友，查看轨迹等功能!", where);
            SpannableString span = new SpannableString(msg1);
            // Passes the location text so StringSpanUtil can color that part of the message with
            // comm_blue.
            StringSpanUtil.setTextColorSpan(span, where, ResUtil.getColor(R.color.comm_blue));

            return new AlertDialog.Builder(getContext())
                    .setTitle("搜索结果")
                    .setMessage(span)
                    .setPositiveButton("开通", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AuxUtil.startActivity(ShowPhoneCityDialogue.this, VipListActivity.class);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        } else {
            String msg = String.format("您好,此号码位于: %s.\n如需获取该号码位置和足迹等信息，请添加此号码为好友，是否发起邀请!", where);
            SpannableString span = new SpannableString(msg);
            StringSpanUtil.setTextColorSpan(span, where, ResUtil.getColor(R.color.comm_blue));

            return new AlertDialog.Builder(getContext())
                    .setTitle("搜索结果")
                    .setMessage(span)
                    .setPositiveButton("邀请", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The invitation is a share started from the host activity.
                            BizUtil.share(getActivity());
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .create();
        }
    }
}
