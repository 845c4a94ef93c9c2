/*
 * Customer-support chat screen. It hosts a KefuFragment in the single-frame layout and points it
 * at a private chat with the support user id from the remote config. The chat target is passed as
 * a URI in the fragment's arguments.
 */
package com.zalrelin.telocate.activities.misc;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.fragments.KefuFragment;
import com.zalrelin.telocate.lib.base.CommToolbarActivity;
import com.zalrelin.telocate.lib.di.GlobalDi;

import me.jzn.im.beans.enums.ChatType;
import me.jzn.im.ui.frgs.ChatFragment;
import me.jzn.im.ui.route.IMUIRouterHub;

/** 基于session kefu的客服功能
 */
public class KefuActivity extends CommToolbarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        ChatFragment fragment = new KefuFragment();

        Bundle bundle = new Bundle();
        // With kefuUid 1001, the URI is URI_CHAT with the query "type=PRIVATE&targetId=1001".
        Uri uri = Uri.parse(IMUIRouterHub.URI_CHAT).buildUpon().appendQueryParameter(
                "type", ChatType.PRIVATE.name()
        ).appendQueryParameter(
                "targetId",
                Long.toString(GlobalDi.conf().kefuUid)
        ).build();

        // The argument key "ZALRELIN_URI" must match the key the chat fragment reads its URI from.
        bundle.putParcelable("ZALRELIN_URI", uri);
        fragment.setArguments(bundle);

        // After recreation the FragmentManager restores the earlier fragment with its own
        // arguments. Adding only on first creation keeps a single chat fragment in the container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }

        setTitle("客服");
    }

    @Override
    protected int myContentView() {
        return R.layout.comm_act_single_frame;
    }
}
