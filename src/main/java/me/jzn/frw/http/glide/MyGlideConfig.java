/*
 * Configures Glide for the whole app: a 100 MiB disk cache in the internal cache directory, debug
 * logging, and HTTP image fetching through the OkHttp client stored by ImageLoaderUtil.init.
 */
package me.jzn.frw.http.glide;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.Excludes;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

@GlideModule
@Excludes(OkHttpLibraryGlideModule.class)//OkHttp loading is registered in registerComponents instead
public final class MyGlideConfig extends AppGlideModule {
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, which fits in an int.
     */
    private static final int IMAGE_DISK_CACHE_MAX_SIZE = 100 * 1024 * 1024;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //磁盘缓存路径及大小
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, IMAGE_DISK_CACHE_MAX_SIZE));
        builder.setLogLevel(Log.DEBUG);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace removes Glide's default URL loader, so every GlideUrl fetch goes through this
        // client. The client is read once, at Glide's first initialization.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(ImageLoaderUtil.getOkHttpClient()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for module declarations.
        return false;
    }
}
