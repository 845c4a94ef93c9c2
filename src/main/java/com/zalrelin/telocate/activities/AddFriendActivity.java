/*
 * Screen whose clicks lead to the ways of adding a friend. onClick dispatches on the clicked
 * view's id to search, the user's own QR code, the two contact screens, a ZXing scan or a WeChat
 * invite. Both contact screens go through startWithContacts, which sends the user to the
 * permission screen first when READ_CONTACTS is not granted. A scan comes back through
 * onActivityResult. There QrManagerUtil classifies the contents, and a user code carrying an id
 * opens that user's detail page.
 */
package com.zalrelin.telocate.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.misc.InviteFriendFromContactActivity;
import com.zalrelin.telocate.activities.misc.MatchContactActivity;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;
import com.zalrelin.telocate.pojo.enums.QRCodeResult;
import com.zalrelin.telocate.pojo.enums.QRCodeType;
import com.zalrelin.telocate.qr.QrManagerUtil;
import com.zalrelin.telocate.utils.AppRoutUtil;
import com.zalrelin.telocate.utils.WXUtil;

import me.jzn.alib.utils.AndrUtil;
import me.jzn.alib.utils.AuxUtil;
import me.jzn.framework.annos.MyContentView;
import me.jzn.framework.baseui.feature.FeatureButterKnifeUtil;

/**
 * The add-friend hub: search by phone, my QR code, friends among the phone contacts, scan a QR
 * code, invite through WeChat or by SMS to contacts.
 */
@MyContentView(R.layout.act_add_friend)
public class AddFriendActivity extends CommToolbarActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.seal_main_title_add_friends);
        FeatureButterKnifeUtil.bind(this);
    }

    @Override
    public void onClick(View v) {
        // A view id that matches no branch does nothing.
        int id = v.getId();
        if (id == R.id.add_friend_tv_search_friend) {
            AuxUtil.startActivity(this, SearchFriendActivity.class);
        } else if (id == R.id.add_friend_tv_my_qrcode) {
            Intent intent = new Intent(this, QrCodeDisplayActivity.class);
            // The logged-in user travels under the "user" extra key.
            intent.putExtra("user", GlobalDi.accManager().getSelf());
            startActivity(intent);
        } else if (id == R.id.add_friend_ll_add_from_contact) {
            startWithContacts(MatchContactActivity.class);
        } else if (id == R.id.add_friend_ll_scan) {
            // Starts ZXing's scanner with orientation unlocked and the beep off. The answer
            // arrives in onActivityResult, not here.
            new IntentIntegrator(this).setOrientationLocked(false).setBeepEnabled(false).initiateScan();
        } else if (id == R.id.add_friend_ll_add_from_wechat) {
            WXUtil.inviteToSealTalk();
        } else if (id == R.id.add_friend_ll_invite_from_contact) {
            startWithContacts(InviteFriendFromContactActivity.class);
        }
    }

    /**
     * Both contact screens read the phone book; without the permission the screen that asks for
     * it comes first.
     */
    private void startWithContacts(Class<? extends Activity> clz) {
        if (AndrUtil.hasPermission(Manifest.permission.READ_CONTACTS)) {
            AuxUtil.startActivity(this, clz);
        } else {
            AuxUtil.startActivity(this, RequestContactPermissionActivity.class);
        }
    }

    /**
     * A scanned user code opens that user's profile; anything else is only shown.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for a request that is not ZXing's, so such results go
        // on to super unchanged.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result == null) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Null contents mean the scan was cancelled, so nothing is shown.
        if (result.getContents() == null) {
            return;
        }
        QRCodeResult qr = QrManagerUtil.getQRCodeType(result.getContents());
        // The user id arrives as a string, so Long.parseLong throws NumberFormatException if it is
        // not a plain number, e.g. "12a".
        if (qr.getType() == QRCodeType.USER_INFO && qr.getUserInfoResult().getUserId() != null) {
            AppRoutUtil.jumpToUserDetail(this, Long.parseLong(qr.getUserInfoResult().getUserId()));
        } else {
            // Any other code, and a user code without an id, is shown as raw text.
            showTips(result.getContents());
        }
    }
}
