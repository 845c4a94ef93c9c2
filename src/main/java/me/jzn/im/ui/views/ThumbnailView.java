package me.jzn.im.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;

/**
 * Shows the thumbnail file of an image or video message.
 */
public class ThumbnailView extends AppCompatImageView {
    private File mFile;

    public ThumbnailView(Context context) {
        super(context);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public File getImageFile() {
        return mFile;
    }

    /**
     * A missing or undecodable file clears the view.
     */
    public void setImageFile(File file) {
        mFile = file;
        Bitmap bitmap = file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
        setImageBitmap(bitmap);
    }
}
