/*
 * Makes Glide fetch URL-based images (GlideUrl to InputStream) through its OkHttp integration
 * rather than its default HTTP stack.
 */
package app;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import java.io.InputStream;

import com.bumptech.glide.load.model.GlideUrl;

public class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // register a model loader factory that yields InputStream data
        com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory factory = new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory();
        // replace removes any loaders already registered for this model and data pair, so only
        // this factory handles them.
        registry.replace(GlideUrl.class, InputStream.class, factory);
    }
}
