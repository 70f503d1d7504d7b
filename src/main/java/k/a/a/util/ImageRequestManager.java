/*
 * A Glide request manager whose as() builds ImageRequestBuilder. Because asDrawable, asBitmap and
 * downloadOnly go through as() in the superclass, they return that type and their casts hold.
 * setRequestOptions keeps the stored default options as ImageRequestOptions. The load overloads
 * start from asDrawable, so they produce drawables.
 */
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

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode requestManagerTreeNode, @NonNull Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder) super.asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder downloadOnly() {
        // Declared as the plain RequestBuilder, unlike asDrawable and asBitmap, though the object
        // is still an ImageRequestBuilder.
        return (ImageRequestBuilder) super.downloadOnly();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder as(@NonNull Class cls) {
        // Every typed builder is created here with the shared Glide instance, this manager and its
        // context.
        return new ImageRequestBuilder<>(this.glide, this, cls, this.context);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder) super.asBitmap();
    }

    // Options of another type are first copied into this app's options class.
    @Override
    public void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions options) {
        if (options instanceof ImageRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // apply copies every setting of the given options onto the fresh instance.
            super.setRequestOptions(new ImageRequestOptions().apply(options));
        }
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> load(@Nullable String str) {
        return (ImageRequestBuilder) asDrawable().load(str);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> load(@Nullable Uri uri) {
        return (ImageRequestBuilder) asDrawable().load(uri);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> load(@DrawableRes @Nullable @RawRes Integer num) {
        return (ImageRequestBuilder) asDrawable().load(num);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<Drawable> load(@Nullable Object obj) {
        return (ImageRequestBuilder) asDrawable().load(obj);
    }
}
