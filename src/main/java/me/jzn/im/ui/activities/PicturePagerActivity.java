/*
 * Reads the serialized image message from the intent, decodes its body's file with no sampling and
 * shows it in one ImageView. When the message, body or file is missing or decoding fails, a tip is
 * shown instead.
 */
package me.jzn.im.ui.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import me.jzn.framework.baseui.BaseActivity;
import me.jzn.im.beans.ImMessage;
import me.jzn.im.beans.messages.content.mime.ImageMessageBody;
import me.jzn.im.ui.R;

/**
 * Shows the full picture of the image message passed as the "message" extra; a tap closes it.
 */
public class PicturePagerActivity extends BaseActivity {
    protected ImMessage<ImageMessageBody> mMessage;
    protected ImageView mImageView;

    @Override
    protected int myContentView() {
        return R.layout.rc_act_picture_pager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMessage = (ImMessage<ImageMessageBody>) getIntent().getSerializableExtra("message");
        mImageView = findViewById(R.id.rc_photo);
        File file = mMessage == null || mMessage.getBody() == null ? null : mMessage.getBody().getFile();
        // decodeFile returns null for a file it cannot read or decode, which leads to the failure
        // tip below.
        Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap != null) {
            mImageView.setImageBitmap(bitmap);
        } else {
            showTips(R.string.rc_picture_load_failed);
        }
        // The close-on-tap listener is set in both cases, so a failed load can still be dismissed
        // with a tap.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
