/*
 * Shows user avatars in ImageViews through ImageLoaderUtil. getAvatar picks the image source: a
 * dedicated resource for kefu users, a generated default file when no avatar was uploaded, or else
 * a server URI. The loadAvatar methods run getAvatar on the computation scheduler and tie the
 * chain to the owner's lifecycle. They then either load into a view on the main thread or return a
 * Single of a chosen type. The int flags are bits that flag2Config turns into circle,
 * rounded-corner and grey options.
 */
package com.zalrelin.telocate.lib.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.zalrelin.telocate.lib.R;
import com.zalrelin.telocate.lib.pojo.beans.User;
import com.zalrelin.telocate.utils.DefaultAvatarGenUtil;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Callable;

import me.jzn.alib.compat.CompatImage;
import me.jzn.alib.utils.PixUtil;
import me.jzn.framework.rx.RxLifecycleUtils;
import me.jzn.framework.utils.RxUtil;
import me.jzn.frw.http.glide.ImageLoaderUtil;
import me.jzn.frw.http.imageloader.ImageConfig;

/**
 * 与头像相关的
 */
public class AvatarUtil {
    /**
     * Bit flags that can be ORed together, e.g. AVATAR_FLAG_CIRCLE | AVATAR_FLAG_GREY gives 0x05.
     */
    public static final int AVATAR_FLAG_CIRCLE = 0x01;       //circle
    public static final int AVATAR_FLAG_ROUND_CORNER = 0x02; //圆角
    public static final int AVATAR_FLAG_GREY = 0x04;         //灰值化

    /**
     * The view's context is cast to LifecycleOwner, so a view whose context is not one throws
     * ClassCastException. Rounded corners are always applied.
     */
    public static void showAvatar(User user, ImageView imageView) {
        Context ctx = imageView.getContext();
        loadAvatar((LifecycleOwner)ctx, user, AVATAR_FLAG_ROUND_CORNER, imageView);
    }

    public static void showAvatar(LifecycleOwner owner, User user, ImageView imageView) {
        loadAvatar(owner, user, AVATAR_FLAG_ROUND_CORNER, imageView);
    }

    public static void showAvatar(CompatImage src, ImageView imageView) {
        ImageLoaderUtil.load(imageView, src, flag2Config(AVATAR_FLAG_ROUND_CORNER));
    }

    /**
     * The context comes from the owner: an Activity is used itself, a Fragment supplies
     * getContext, and any other owner passes null to the loader.
     */
    public static void showAvatar(LifecycleOwner owner, CompatImage src, ImageView imageView) {
        Context ctx = null;
        if (owner instanceof Activity) {
            ctx = (Context) owner;
        } else if (owner instanceof Fragment) {
            ctx = ((Fragment) owner).getContext();
        }
        ImageLoaderUtil.load(ctx, imageView, src, flag2Config(AVATAR_FLAG_ROUND_CORNER));
    }

    /**
     * 获取头像：没有上传头像时使用客服头像或自动生成的默认头像
     */
    @Deprecated
    public static final CompatImage getAvatar(User user) {
        // This path can create a default avatar file, which is why both loadAvatar methods call
        // getAvatar on the computation scheduler rather than the main thread.
        if (user.getAvatarUri() == null) {
            //客服头像
            if (UserUtil.isKefu(user.getId())) {
                return new CompatImage.ResImage(R.drawable.kefu);
            }
            //得到默认头像
            File file = DefaultAvatarGenUtil.generateDefaultAvatar(user);
            return new CompatImage.UriImage(Uri.fromFile(file));
        }
        // An uploaded avatar path is turned into a full server URI by BizUtil.
        return new CompatImage.UriImage(BizUtil.buildAvatarServerUri(user.getAvatarUri()));
    }

    /**
     * 加载头像
     *
     * @param flag        头像处理
     */
    public static final <T> void loadAvatar(LifecycleOwner owner, User user, int flag, ImageView imageView) {
        // bindUntilDestroy ties the chain to the owner's destroy event. The view is only touched
        // on the main thread, after getAvatar has finished on the computation scheduler.
        RxUtil.createSingle(owner, new Callable<CompatImage>() { //处理在计算线程
            @Override
            public CompatImage call() throws Exception {
                return getAvatar(user);
            }
        })
                .compose(RxLifecycleUtils.bindUntilDestroy(owner))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())  //显示在主线程
                .subscribe(new Consumer<CompatImage>() {
                    @Override
                    public void accept(CompatImage src) throws Exception {
                        ImageLoaderUtil.load(imageView, src, flag2Config(flag));
                    }
                }, RxUtil.DEF_ERROR_CONSUMER);//显示操作有可能失败;

    }

    /**
     * 加载头像
     *
     * @param flag     头像的处理
     */
    public static final <T> Single<T> loadAvatar(LifecycleOwner owner
            , User user, int flag, Class<T> toClass) {

        // Nothing runs until the caller subscribes. The source is resolved on the computation
        // scheduler, then flatMap gets the owner's context on the main thread and loads the image
        // as toClass on the io scheduler.
        return RxUtil.createSingle(owner, new Callable<CompatImage>() {
            @Override
            public CompatImage call() throws Exception {
                return getAvatar(user);
            }
        })
                .compose(RxLifecycleUtils.bindUntilDestroy(owner))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<CompatImage, SingleSource<T>>() {
                    @Override
                    public SingleSource<T> apply(CompatImage src) throws Exception {
                        Context ctx = null;
                        if (owner instanceof Activity) {
                            ctx = (Context) owner;
                        } else if (owner instanceof Fragment) {
                            ctx = ((Fragment) owner).getContext();
                        }
                        // The inner load is a separate chain subscribed inside flatMap, so it is
                        // bound to the owner's lifecycle on its own.
                        return ImageLoaderUtil.load(ctx, src, flag2Config(flag), toClass)
                                .subscribeOn(Schedulers.io())
                                .compose(RxLifecycleUtils.bindUntilDestroy(owner))
                                .toSingle();
                    }
                });
    }

    private static final ImageConfig flag2Config(int flag) {
        // A flag of zero or less yields no config, and the loader receives null instead of
        // options.
        if (flag <= 0) {
            return null;
        }
        ImageConfig.Builder b = ImageConfig.builder();
        // Each bit is tested on its own, e.g. 0x05 sets circle and grey but no rounded corner,
        // while 0x02 alone gives a 3dp radius converted to pixels.
        if ((flag & AVATAR_FLAG_CIRCLE) != 0) {
            b.setCircle(true);
        }
        if ((flag & AVATAR_FLAG_ROUND_CORNER) != 0) {
            b.setRoundCorner(PixUtil.dp2px(3.0F));
        }
        if ((flag & AVATAR_FLAG_GREY) != 0) {
            b.setGray(true);
        }
        return b.build();
    }
}
