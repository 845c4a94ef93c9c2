/*
 * An ImageView that loads Uri or File images through ImageLoaderUtil, using an ImageConfig filled
 * from its isCircle and roundCorner XML attributes.
 */
package me.jzn.frw.http.imageloader;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;

import me.jzn.frw.http.R;
import me.jzn.frw.http.glide.ImageLoaderUtil;

public class AsyncImageView extends AppCompatImageView {
    /**
     * Every load on this view uses this config. Only the constructor writes to it.
     */
    private ImageConfig config = new ImageConfig();

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor the styled attributes are skipped and the config keeps its
        // defaults.
        if (isInEditMode()) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AsyncImageView);
        boolean isCircle = a.getBoolean(R.styleable.AsyncImageView_isCircle, false);
        // getDimension returns pixels, truncated here; for example, 8dp at density 2.0 gives 16.
        int roundCorner = (int) a.getDimension(R.styleable.AsyncImageView_roundCorner, 0);
        a.recycle();
        // Circle takes priority: when both attributes are set, the corner radius is not stored.
        if (isCircle) {
            config.setCircle(isCircle);
        } else if (roundCorner > 0) {
            config.setRoundCorner(roundCorner);
        }
    }

    public void setImageUri(Uri data) {
        ImageLoaderUtil.load(this, data, config);
    }

    public void setImageUri(Uri data, int defPic) {
        // The copy makes the error image apply to this call only. Every field is a primitive, so
        // the shared config is untouched.
        ImageConfig _config = this.config.clone();
        _config.setErrorPic(defPic);
        ImageLoaderUtil.load(this, data, _config);
    }

    public void setImageFile(File data) {
        ImageLoaderUtil.load(this, data, this.config);
    }
}
