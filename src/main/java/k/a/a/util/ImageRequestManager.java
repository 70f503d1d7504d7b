package k.a.a.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import k.g.a.i;
import k.g.a.j;

/**
 * Hands out ImageRequestBuilder instances so callers get the typed builder.
 */
public class ImageRequestManager extends j {
    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    @CheckResult
    @NonNull
    public i b() {
        return (ImageRequestBuilder) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public i c() {
        return (ImageRequestBuilder) super.c();
    }

    @Override
    @CheckResult
    @NonNull
    public i a(@NonNull Class cls) {
        // The casts in b(), c() and a() hold only when the superclass creates its builders through
        // this method.
        return new ImageRequestBuilder<>(this.a, this, cls, this.b);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Bitmap> a() {
        return (ImageRequestBuilder) super.a();
    }

    // Options of another type are first copied into this app's options class.
    @Override
    public void a(@NonNull k.g.a.s.d options) {
        // Options that are already ImageRequestOptions pass through unchanged.
        if (options instanceof ImageRequestOptions) {
            super.a(options);
        } else {
            super.a(new ImageRequestOptions().a(options));
        }
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> a(@Nullable String str) {
        // Each load overload starts from b() and returns a Drawable-typed builder with the model
        // set.
        return (ImageRequestBuilder) b().a(str);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> a(@Nullable Uri uri) {
        return (ImageRequestBuilder) b().a(uri);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> a(@DrawableRes @Nullable @RawRes Integer num) {
        return (ImageRequestBuilder) b().a(num);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> a(@Nullable Object obj) {
        return (ImageRequestBuilder) b().a(obj);
    }
}
