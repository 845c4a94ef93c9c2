package com.zalrelin.telocate.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.AddFriendActivity;
import com.zalrelin.telocate.activities.RequestContactPermissionActivity;
import com.zalrelin.telocate.activities.UserDetailActivity;
import com.zalrelin.telocate.activities.misc.InviteFriendFromContactActivity;
import com.zalrelin.telocate.activities.misc.MatchContactActivity;
import com.zalrelin.telocate.support.AppTestRunner;
import com.zalrelin.telocate.support.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import static com.zalrelin.telocate.main.MainTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone contacts with a registered number show as users, the others as SMS invites. */
@RunWith(AppTestRunner.class)
public class PhoneContactsTest {
    @Test
    public void contactsMatchedAndInvitedBySms() throws Exception {
        TestEnv.Account me = TestEnv.newUser(), known = TestEnv.newUser();
        String stranger = TestEnv.newPhone();
        // The rows must be set before anything queries the provider. The known number carries a
        // "+86 " prefix, so matching has to look past it.
        Contacts.rows = new String[][]{{"Alice", "+86 " + known.phone}, {"Bob", stranger}};
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        // Creating the provider under the contacts authority routes the app's resolver queries for
        // that authority to Contacts.
        Robolectric.buildContentProvider(Contacts.class).create(info);
        login(me, 31.20, 121.40);
        AddFriendActivity hub = open(AddFriendActivity.class, new Intent());

        // without the contacts permission the screen that asks for it comes first; it closes once granted
        hub.findViewById(R.id.add_friend_ll_add_from_contact).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // next start.
        Intent askIntent = shadowOf(hub).getNextStartedActivity();
        assertEquals(RequestContactPermissionActivity.class.getName(), askIntent.getComponent().getClassName());
        ActivityController<RequestContactPermissionActivity> ask = Robolectric.buildActivity(RequestContactPermissionActivity.class, askIntent).setup();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Pausing and resuming makes the screen check the permission again, now that it has been
        // granted, and close.
        ask.pause().resume();
        assertTrue(ask.get().isFinishing());

        // With the permission now held, the same click opens the match screen directly.
        hub.findViewById(R.id.add_friend_ll_add_from_contact).performClick();
        MatchContactActivity match = (MatchContactActivity) openNext(hub);
        RecyclerView rv = match.findViewById(R.id.rv_contacts);
        waitUntil("contacts listed", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4); // A, Alice, B, Bob
        TextView aliceBtn = row(rv, 1).findViewById(R.id.item_tv_add);
        TextView bobBtn = row(rv, 3).findViewById(R.id.item_tv_add);
        // The matched contact is offered an add button and the unmatched one an invite button.
        assertEquals("添加", aliceBtn.getText().toString());
        assertEquals("邀请", bobBtn.getText().toString());
        aliceBtn.performClick();
        Intent profile = shadowOf(match).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        bobBtn.performClick();
        Intent sms = shadowOf(match).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS goes to the number exactly as the contact row stores it.
        assertEquals("smsto:" + stranger, sms.getDataString());

        hub.findViewById(R.id.add_friend_ll_invite_from_contact).performClick();
        InviteFriendFromContactActivity invite = (InviteFriendFromContactActivity) openNext(hub);
        RecyclerView irv = invite.findViewById(R.id.rv_contacts);
        waitUntil("contacts to invite", () -> irv.getAdapter() != null && irv.getAdapter().getItemCount() == 4);
        // Only Bob is selected, so the invitation has a single recipient.
        row(irv, 3).findViewById(R.id.item_cb_select).performClick(); // Bob
        invite.onOptionsItemSelected(new RoboMenuItem(R.id.menu_send));
        Intent inviteSms = shadowOf(invite).getNextStartedActivity();
        assertEquals("smsto:" + stranger, inviteSms.getDataString());
        // The text of the SMS body is not fixed here; it only has to be non-empty.
        assertTrue(inviteSms.getStringExtra("sms_body").length() > 0);
    }

    /** The phone's contacts provider, holding the rows the test gives it. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so the test can fill it before the provider is created; every instance and every
         * query shares it, and it must be non-null before the first query.
         */
        static String[][] rows;

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI, projection, selection, arguments and sort order are all ignored. Every
            // query returns all rows in these two columns, with each row read as a name followed
            // by a number.
            MatrixCursor c = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            for (String[] row : rows) c.addRow(row);
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: inserts, deletes and updates change nothing and report no
            // rows affected.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static View row(RecyclerView rv, int i) {
        rv.measure(0, 0);
        // A height of 1600 leaves room for all four rows, headers included, to get views; a
        // position that is not laid out yields null.
        rv.layout(0, 0, 480, 1600);
        return rv.getLayoutManager().findViewByPosition(i);
    }
}
