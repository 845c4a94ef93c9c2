/*
 * Shows the user's QR code and decodes the image with ZXing to get its text. It then saves the
 * image through the save button and checks the written file, and feeds texts back to the
 * add-friend hub as scan results. The decoded text must open the user's own profile, and a foreign
 * link must be shown as a toast. A group code built by QrManagerUtil must parse back to its group
 * id and sharer. Native graphics mode gives bitmaps real pixels, which the decoding depends on.
 */
package com.zalrelin.telocate.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.zalrelin.telocate.R;
import com.zalrelin.telocate.activities.AddFriendActivity;
import com.zalrelin.telocate.activities.QrCodeDisplayActivity;
import com.zalrelin.telocate.activities.UserDetailActivity;
import com.zalrelin.telocate.pojo.enums.QRCodeResult;
import com.zalrelin.telocate.pojo.enums.QRCodeType;
import com.zalrelin.telocate.qr.QrManagerUtil;
import com.zalrelin.telocate.support.AppTestRunner;
import com.zalrelin.telocate.support.TestEnv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static com.zalrelin.telocate.main.MainTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My QR code encodes me and can be saved; the text a scan reads opens that user's profile. */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {
    @Test
    public void myQrCodeSavesAndItsScannedTextOpensMyProfile() throws Exception {
        TestEnv.Account me = TestEnv.newUser();
        login(me, 31.20, 121.40);
        AddFriendActivity hub = open(AddFriendActivity.class, new Intent());
        hub.findViewById(R.id.add_friend_tv_my_qrcode).performClick();
        Activity show = openNext(hub);
        assertEquals(QrCodeDisplayActivity.class, show.getClass());
        ImageView qr = show.findViewById(R.id.profile_iv_qr_code);
        // The image is set after background work, so the test waits until the view holds a bitmap.
        waitUntil("QR image", () -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bmp = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Pixels are read as ARGB ints, row by row, into an array of width times height; a 300 by
        // 300 image gives 90000 ints.
        int[] px = new int[bmp.getWidth() * bmp.getHeight()];
        bmp.getPixels(px, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
        // HybridBinarizer turns luminance into black and white; decode throws when it finds no
        // code, which fails the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), px)))).getText();

        // save to the phone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        show.findViewById(R.id.profile_tv_qr_save_phone).performClick();
        // Waiting for ".png" in the text makes sure the toast comes from this save and not an
        // earlier one.
        waitUntil("saved", () -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(".png"));
        String toast = ShadowToast.getTextOfLatestToast();
        // The file path is taken to be everything after the first colon in the toast.
        File saved = new File(toast.substring(toast.indexOf(':') + 1));
        assertTrue(saved + " written", saved.length() > 0);

        // scan: the hub opens the capture screen and reads the text it hands back
        hub.findViewById(R.id.add_friend_ll_scan).performClick();
        Intent scan = shadowOf(hub).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Stands in for the capture screen's reply: IntentIntegrator's request code, with the
        // decoded text under SCAN_RESULT.
        hub.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        Intent profile = shadowOf(hub).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        // A default of -1 makes a missing uid extra fail the check.
        assertEquals(me.uid, profile.getLongExtra("uid", -1));

        // another app's link, with a key of its own, is shown as text
        String foreign = "http://example.com/join?key=abc";
        hub.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", foreign));
        // Text that is not one of the app's own codes is shown unchanged as a toast.
        assertEquals(foreign, ShadowToast.getTextOfLatestToast());

        // a group's code reads back as that group
        QRCodeResult group = QrManagerUtil.getQRCodeType(QrManagerUtil.generateGroupQRCodeContent("g7", "1234"));
        assertEquals(QRCodeType.GROUP_INFO, group.getType());
        assertEquals("g7", group.getGroupInfoResult().getGroupId());
        assertEquals("1234", group.getGroupInfoResult().getSharedUserId());
    }
}
