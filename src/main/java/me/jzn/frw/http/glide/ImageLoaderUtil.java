/*
 * Loads images with Glide, either straight into an ImageView or as an RxJava Maybe that emits a
 * File, Drawable or Bitmap. Each path builds a Glide RequestBuilder, picks its source (from a
 * CompatImage through loadImage, or from a raw model), then lets handleConfig turn an ImageConfig
 * into size overrides, bitmap transformations, a placeholder and an error image. MyGlideConfig
 * reads the OkHttp client stored by init when Glide sets itself up, so init has to run before
 * Glide is first used.
 */
package me.jzn.frw.http.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.functions.Cancellable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.jzn.alib.compat.CompatImage;
import me.jzn.core.exceptions.ShouldNotRunHereException;
import me.jzn.frw.http.imageloader.ImageConfig;

import okhttp3.OkHttpClient;

public class ImageLoaderUtil {
    /**
     * Client handed to Glide's network loader; null until init is called.
     */
    private static OkHttpClient sOkHttpClient;

    /**
     * Glide reads this client only when it first initializes, so a call made after the first Glide
     * request has no effect on loading.
     */
    public static final void init(OkHttpClient okHttpClient) {
        sOkHttpClient = okHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    /**
     * The request is built at call time, but nothing loads until subscription. Each subscriber
     * starts its own load into a fresh target, and the Maybe succeeds with the resource or errors
     * when Glide reports failure.
     */
    public static <T> Maybe<T> load(Context context, CompatImage image, ImageConfig config, Class<T> tClass) {
        // A raw type lets one variable hold whichever File, Drawable or Bitmap builder is chosen
        // below.
        RequestBuilder builder = null;
        final RequestManager requestManager = Glide.with(context);
        if (tClass.equals(File.class)) {
            builder = requestManager.asFile();
        } else if (tClass.equals(Drawable.class)) {
            builder = requestManager.asDrawable();
        } else if (tClass.equals(Bitmap.class)) {
            builder = requestManager.asBitmap();
        }
        handleConfig(builder, config);
        final RequestBuilder finalRequestBuilder = loadImage(builder, image);
        return Maybe.create(new MaybeOnSubscribe<T>() {
            @Override
            public void subscribe(MaybeEmitter<T> emitter) throws Exception {
                // Set once Glide delivers a result or a failure, so the cancel handler can tell
                // whether the request is still in flight.
                final AtomicBoolean finished = new AtomicBoolean(false);
                // A CustomTarget built without a size asks Glide for the original size, so only an
                // override from handleConfig changes the size.
                final CustomTarget<T> target = new CustomTarget<T>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    // The error drawable is not passed on; the subscriber only gets the exception.
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        finished.set(true);
                        emitter.onError(new IllegalStateException("image load failed"));
                    }

                    @Override
                    public void onResourceReady(T resource, Transition<? super T> transition) {
                        finished.set(true);
                        emitter.onSuccess(resource);
                    }
                };
                // Disposing before completion clears the target so Glide stops the request. After
                // a result has arrived the target is left alone, so the resource already given to
                // the subscriber stays with it.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        if (!finished.get()) {
                            requestManager.clear(target);
                        }
                    }
                });
                // The load starts last, so the cancel handler is already in place when any
                // callback fires.
                finalRequestBuilder.into(target);
            }
        });
    }

    /**
     * Uses the view's own context, so the request follows that view's lifecycle owner. Calling
     * into on the same view replaces any earlier request on it.
     */
    public static void load(ImageView target, CompatImage image, ImageConfig config) {
        RequestBuilder<Drawable> builder = loadImage(GlideApp.with(target.getContext()), image);
        handleConfig(builder, config);
        builder.into(target);
    }

    /**
     * Here the caller's context decides which lifecycle the request follows.
     */
    public static void load(Context context, ImageView target, CompatImage image, ImageConfig config) {
        RequestBuilder<Drawable> builder = loadImage(GlideApp.with(context), image);
        handleConfig(builder, config);
        builder.into(target);
    }

    /**
     * Raw-model overloads skip CompatImage and pass the value straight to Glide's load.
     */
    public static void load(ImageView target, Bitmap data, ImageConfig config) {
        RequestBuilder builder = GlideApp.with(target.getContext()).load(data);
        handleConfig(builder, config);
        builder.into(target);
    }

    public static void load(ImageView target, Drawable data, ImageConfig config) {
        RequestBuilder builder = GlideApp.with(target.getContext()).load(data);
        handleConfig(builder, config);
        builder.into(target);
    }

    public static void load(ImageView target, int data, ImageConfig config) {
        RequestBuilder builder = GlideApp.with(target.getContext()).load(data);
        handleConfig(builder, config);
        builder.into(target);
    }

    public static void load(ImageView target, File data, ImageConfig config) {
        RequestBuilder builder = GlideApp.with(target.getContext()).load(data);
        handleConfig(builder, config);
        builder.into(target);
    }

    public static void load(ImageView target, Uri data, ImageConfig config) {
        RequestBuilder builder = GlideApp.with(target.getContext()).load(data);
        handleConfig(builder, config);
        builder.into(target);
    }

    /**
     * Keeps the builder's resource type T while choosing the source from the CompatImage subclass.
     */
    private static <T> RequestBuilder<T> loadImage(RequestBuilder<T> requestBuilder, CompatImage image) {
        if (image instanceof CompatImage.ResImage) {
            return requestBuilder.load(((CompatImage.ResImage) image).getResId());
        } else if (image instanceof CompatImage.UriImage) {
            return requestBuilder.load(((CompatImage.UriImage) image).getUri());
        } else if (image instanceof CompatImage.BitmapImage) {
            return requestBuilder.load(((CompatImage.BitmapImage) image).getBitmap());
        } else if (image instanceof CompatImage.DrawableImage) {
            return requestBuilder.load(((CompatImage.DrawableImage) image).getDrawable());
        }
        // Any other subclass ends here, and the message carries its simple class name. A null
        // image also gets here and fails at getClass with a NullPointerException.
        throw new ShouldNotRunHereException("暂不支持的类型:" + image.getClass().getSimpleName());
    }

    /**
     * RequestManager.load defaults to a Drawable request, which is the type the ImageView
     * overloads need.
     */
    private static RequestBuilder<Drawable> loadImage(RequestManager requestBuilder, CompatImage image) {
        if (image instanceof CompatImage.ResImage) {
            return requestBuilder.load(((CompatImage.ResImage) image).getResId());
        } else if (image instanceof CompatImage.UriImage) {
            return requestBuilder.load(((CompatImage.UriImage) image).getUri());
        } else if (image instanceof CompatImage.BitmapImage) {
            return requestBuilder.load(((CompatImage.BitmapImage) image).getBitmap());
        } else if (image instanceof CompatImage.DrawableImage) {
            return requestBuilder.load(((CompatImage.DrawableImage) image).getDrawable());
        }
        throw new ShouldNotRunHereException("暂不支持的类型:" + image.getClass().getSimpleName());
    }

    private static void handleConfig(RequestBuilder<?> builder, ImageConfig config) {
        if (config == null) {
            return;
        }
        //设置大小
        if (config.getWidth() > 0 || config.getHeight() > 0) {
            // Because the defaults are -1, only positive values reach override.
            int width = config.getWidth();
            int height = config.getHeight();
            if (width > 0 && height > 0) {
                builder.override(width, height);
            } else if (width > 0) {
                // The single-argument override uses one value for both sides, so width 200 with
                // height -1 requests a 200 by 200 image.
                builder.override(width);
            } else if (height > 0) {
                builder.override(height);
            }
        }
        // MultiTransformation applies these in list order. With gray, circle and blur 25 set, the
        // image is grayed, then cropped to a circle, then blurred.
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        if (config.isGray()) {
            transformations.add(new GrayscaleTransformation());
        }
        if (config.isCenterCrop()) {
            transformations.add(new CenterCrop());
        }
        if (config.isCircle()) {
            transformations.add(new CircleCrop());
        }
        if (config.getRoundCorner() > 0) {
            transformations.add(new RoundedCornersTransformation(config.getRoundCorner(), 0));
        }
        if (config.getBlurValue() > 0) {
            transformations.add(new BlurTransformation(config.getBlurValue()));
        }
        if (!transformations.isEmpty()) {
            // Once a transformation is set here, into(ImageView) no longer adds the transform it
            // would otherwise take from the view's scale type.
            builder.apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(transformations)));
        }
        // Resource id 0 is never valid on Android, so here it means no placeholder or error image.
        if (config.getPlaceholder() != 0) {
            builder.placeholder(config.getPlaceholder());
        }
        if (config.getErrorPic() != 0) {
            builder.error(config.getErrorPic());
        }
    }

}
