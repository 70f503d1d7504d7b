package app.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import k.a.a.util.ImageRequestManager;

/**
 * The entry point Glide's annotation processor generates for the app module: Glide.with, typed
 * as the app's ImageRequestManager (GeneratedRequestManagerFactory builds that type).
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static ImageRequestManager with(@NonNull Context context) {
        return (ImageRequestManager) Glide.with(context);
    }
}
