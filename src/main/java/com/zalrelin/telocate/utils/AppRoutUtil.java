/*
 * Static helpers that build an explicit Intent for one screen, attach ids or a user as extras
 * under fixed keys, and start it. The screen helpers go through the inherited jump. The two
 * common-input helpers call startActivityForResult instead, so the answer comes back to the
 * caller's onActivityResult under reqCode. The extra keys used here must match the keys each
 * target activity reads.
 */
package com.zalrelin.telocate.utils;

import android.app.Activity;
import android.content.Intent;

import com.zalrelin.telocate.activities.FenceAddOrEditActivity;
import com.zalrelin.telocate.activities.FenceListActivity;
import com.zalrelin.telocate.activities.FenceViewActivity;
import com.zalrelin.telocate.activities.TraceActivity;
import com.zalrelin.telocate.activities.UserDetailActivity;
import com.zalrelin.telocate.activities.comm.CommEditTextActivity;
import com.zalrelin.telocate.activities.comm.CommSingleChoiceActivity;
import com.zalrelin.telocate.lib.RouterUtil;
import com.zalrelin.telocate.lib.pojo.beans.User;

public class AppRoutUtil extends RouterUtil {

    /**
     * Sends the whole User object under "user", while the overload below sends only the id under
     * "uid".
     */
    public static final void jumpToUserDetail(Activity from, User user) {
        Intent intent = new Intent(from, UserDetailActivity.class);
        intent.putExtra("user", user);
        jump(from, intent);
    }

    public static final void jumpToUserDetail(Activity from, long uid) {
        Intent intent = new Intent(from, UserDetailActivity.class);
        intent.putExtra("uid", uid);
        jump(from, intent);
    }

    public static final void jumpToTrace(Activity from, long uid) {
        Intent intent = new Intent(from, TraceActivity.class);
        intent.putExtra("uid", uid);
        jump(from, intent);
    }

    public static final void jumpToFenceList(Activity from, long uid) {
        Intent intent = new Intent(from, FenceListActivity.class);
        intent.putExtra("uid", uid);
        jump(from, intent);
    }

    public static final void jumpToFenceView(Activity from, long uid, long fenceId) {
        Intent intent = new Intent(from, FenceViewActivity.class);
        // Both the fence id and the owning user's uid go to the view screen.
        intent.putExtra("fence_id", fenceId);
        intent.putExtra("uid", uid);
        jump(from, intent);
    }

    public static final void jumpToFenceAddOrEdit(Activity from, long uid, long fenceId) {
        Intent intent = new Intent(from, FenceAddOrEditActivity.class);
        // A fenceId of 0 or below leaves "fence_id" out, so the screen receives only "uid". A
        // positive id is sent along with the uid.
        if(fenceId > 0) {
            intent.putExtra("fence_id", fenceId);
        }
        intent.putExtra("uid", uid);
        jump(from, intent);
    }

    /**
     * Opens the shared text-input screen with its title, help text, maximum length, starting value
     * and hint under upper-case keys. The entered text returns to from under reqCode.
     */
    public static final void jumpToCommEditText(Activity from, int reqCode, String title, String help, int maxLen,
                                                String defaultValue, String hint) {
        Intent intent = new Intent(from, CommEditTextActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("HELP", help);
        intent.putExtra("MAX_LEN", maxLen);
        intent.putExtra("DEFAULT_VALUE", defaultValue);
        intent.putExtra("HINT", hint);
        from.startActivityForResult(intent, reqCode);
    }

    /**
     * textArr arrives as a String[] extra under "TEXT_ARR", beside the int default. The chosen
     * result returns to from under reqCode.
     */
    public static final void jumpToCommSingleChoice(Activity from, int reqCode, String title, int defaultValue,
                                                    String... textArr) {
        Intent intent = new Intent(from, CommSingleChoiceActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("DEFAULT_VALUE", defaultValue);
        intent.putExtra("TEXT_ARR", textArr);
        from.startActivityForResult(intent, reqCode);
    }


}
