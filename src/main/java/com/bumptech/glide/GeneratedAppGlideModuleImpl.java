/*
 * Connects Glide to the app's MyGlideConfig module. The constructor creates one MyGlideConfig, and
 * applyOptions, registerComponents and isManifestParsingEnabled each forward to it unchanged.
 * getExcludedModuleClasses keeps Glide from applying OkHttpLibraryGlideModule.
 * getRequestManagerFactory supplies a factory whose request managers are GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;

import java.util.Collections;
import java.util.Set;

import me.jzn.frw.http.glide.MyGlideConfig;

/**
 * What Glide's annotation processor writes for the app's {@link MyGlideConfig}: Glide finds this
 * class by name at start-up and applies the module through it.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyGlideConfig appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyGlideConfig();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // A one-element set, so OkHttpLibraryGlideModule's registrations run only if MyGlideConfig
        // makes them itself.
        return Collections.<Class<?>>singleton(OkHttpLibraryGlideModule.class);
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new factory on each call; it holds no state.
        return new GeneratedRequestManagerFactory();
    }
}
