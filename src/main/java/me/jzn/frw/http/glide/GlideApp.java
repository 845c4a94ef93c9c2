package me.jzn.frw.http.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point of this app's generated Glide API (what Glide's annotation processor writes for
 * {@link MyGlideConfig}): request managers from here are {@link GlideRequests}.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static Glide get(@NonNull Context context) {
        return Glide.get(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Glide builds its managers through GeneratedRequestManagerFactory, so they are GlideRequests.
        return (GlideRequests) Glide.with(context);
    }
}
