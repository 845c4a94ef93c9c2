package me.jzn.frw.http.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * Request options of this app's generated Glide API (what Glide's annotation processor writes for
 * {@link MyGlideConfig}; the module declares no extensions, so it adds nothing to RequestOptions).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
