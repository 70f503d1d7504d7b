/*
 * Narrows Glide's request builder to this app's type. Each override calls the matching superclass
 * method and then casts the result or returns this, so a chained call keeps ImageRequestBuilder as
 * its static type. The casts hold because the superclass returns this builder or a clone of it,
 * and cloning keeps the runtime class. applyOptions, placeholderRes and applyAnyOptions are extra
 * names for diskCacheStrategy, placeholder and apply.
 */
package k.a.a.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {
    /**
     * Created by ImageRequestManager.as with the class of resource the request produces.
     */
    public ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class cls, @NonNull Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0d, to = 1.0d) float f) {
        // The factor, between 0 and 1, scales the target size before loading.
        return (ImageRequestBuilder) super.sizeMultiplier(f);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> dontAnimate() {
        return (ImageRequestBuilder) super.dontAnimate();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (ImageRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder) super.optionalCenterInside();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        // Chooses which data Glide keeps in its disk cache for this request.
        return (ImageRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean z) {
        return (ImageRequestBuilder) super.useAnimationPool(z);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> applyOptions(@NonNull com.bumptech.glide.load.engine.DiskCacheStrategy requestOptions) {
        // Sets only the disk cache strategy, the same as diskCacheStrategy.
        return (ImageRequestBuilder) super.diskCacheStrategy(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> centerCrop() {
        return (ImageRequestBuilder) super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
        return (ImageRequestBuilder) super.priority(priority);
    }

    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        // Returns a copy whose later settings leave this builder unchanged.
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> placeholder(@DrawableRes int i) {
        return (ImageRequestBuilder) super.placeholder(i);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> placeholderRes(@DrawableRes int i) {
        // The same call as placeholder(int) under another name.
        return (ImageRequestBuilder) super.placeholder(i);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean z) {
        // True bypasses the memory cache for this request.
        return (ImageRequestBuilder) super.skipMemoryCache(z);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> override(int i, int i2) {
        // Width then height in pixels, used instead of the target's own size.
        return (ImageRequestBuilder) super.override(i, i2);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> signature(@NonNull Key key) {
        // The key joins the cache key, so a new key makes earlier cached results miss.
        return (ImageRequestBuilder) super.signature(key);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> set(@NonNull Option option, @NonNull Object obj) {
        return (ImageRequestBuilder) super.set(option, obj);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> decode(@NonNull Class cls) {
        return (ImageRequestBuilder) super.decode(cls);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (ImageRequestBuilder) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        // These model setters store the source through the superclass, then return this. All four
        // overloads behave the same.
        super.load(uri);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable File file) {
        super.load(file);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable Object obj) {
        super.load(obj);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable String str) {
        super.load(str);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions options) {
        return (ImageRequestBuilder) super.apply(options);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> applyAnyOptions(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Like apply, but typed for options of any wildcard type.
        return (ImageRequestBuilder) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> listener(@Nullable RequestListener requestListener) {
        // Returns this instead of casting the superclass result, like the four load overloads
        // above.
        super.listener(requestListener);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        // Unlike those overloads, this one and the Integer overload cast the superclass result, so
        // a clone returned by the superclass reaches the caller.
        return (ImageRequestBuilder) super.load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer num) {
        return (ImageRequestBuilder) super.load(num);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> transform(@NonNull Transformation transformation) {
        // Applies the given transformation to the decoded resource.
        return (ImageRequestBuilder) super.transform(transformation);
    }
}
