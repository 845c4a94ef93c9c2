/*
 * Wraps one image source (a Bitmap, a Drawable, a drawable resource id or a Uri) behind a common
 * marker interface. Callers can accept any of the four and branch on the concrete class. Each
 * holder stores one value, set in its constructor and read through its single getter.
 */
package me.jzn.alib.compat;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;

public interface CompatImage {

    class BitmapImage implements CompatImage{
        private Bitmap bitmap;

        public BitmapImage(Bitmap bitmap){
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    class DrawableImage implements CompatImage{
        private Drawable drawable;

        public DrawableImage(Drawable drawable){
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    class ResImage implements CompatImage{
        /**
         * Package-private, unlike the other holders' private fields, so code in the same package
         * can read it directly.
         */
        int resId;

        public ResImage(@DrawableRes int resId){
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

    class UriImage implements CompatImage {
        private Uri uri;

        public UriImage(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
