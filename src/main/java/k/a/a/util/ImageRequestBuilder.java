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

import k.g.a.h;
import k.g.a.i;
import k.g.a.j;
import k.g.a.o.h.b.k_2;

/**
 * Each override delegates and casts back, so chained calls stay on this builder. The superclass
 * must return an ImageRequestBuilder, or the cast throws ClassCastException.
 */
public class ImageRequestBuilder<TranscodeType> extends i implements Cloneable {
    public ImageRequestBuilder(@NonNull Glide glide, @NonNull j requestManager, @NonNull Class cls, @NonNull Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@FloatRange(from = 0.0d, to = 1.0d) float f) {
        return (ImageRequestBuilder) super.a(f);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a f() {
        return (ImageRequestBuilder) super.f();
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a i() {
        return (ImageRequestBuilder) super.i();
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a j() {
        return (ImageRequestBuilder) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a k() {
        return (ImageRequestBuilder) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@NonNull k.g.a.o.f.j strategy) {
        return (ImageRequestBuilder) super.a(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a b(boolean z) {
        return (ImageRequestBuilder) super.b(z);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> applyOptions(@NonNull k.g.a.o.f.j requestOptions) {
        return (ImageRequestBuilder) super.a(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> b() {
        return (ImageRequestBuilder) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@NonNull h priority) {
        return (ImageRequestBuilder) super.a(priority);
    }

    @Override
    @CheckResult
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@DrawableRes int i) {
        return (ImageRequestBuilder) super.a(i);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> placeholderRes(@DrawableRes int i) {
        // Same as a(int) but keeps the generic builder type.
        return (ImageRequestBuilder) super.a(i);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(boolean z) {
        return (ImageRequestBuilder) super.a(z);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(int i, int i2) {
        return (ImageRequestBuilder) super.a(i, i2);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@NonNull Key key) {
        return (ImageRequestBuilder) super.a(key);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@NonNull Option option, @NonNull Object obj) {
        return (ImageRequestBuilder) super.a(option, obj);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@NonNull Class cls) {
        return (ImageRequestBuilder) super.a(cls);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@NonNull k_2 strategy) {
        return (ImageRequestBuilder) super.a(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public i a(@Nullable Uri uri) {
        // These model setters store the source in F and set L, then return this without calling
        // the superclass. All four overloads behave the same.
        this.F = uri;
        this.L = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public i a(@Nullable File file) {
        this.F = file;
        this.L = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public i a(@Nullable Object obj) {
        this.F = obj;
        this.L = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public i a(@Nullable String str) {
        this.F = str;
        this.L = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public i a_5(@NonNull k.g.a.s.a options) {
        return (ImageRequestBuilder) super.a_5(options);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@NonNull k.g.a.s.a options) {
        // Routes to a_5 rather than the superclass a, so both names share one path.
        return (ImageRequestBuilder) super.a_5(options);
    }

    @CheckResult
    @NonNull
    public ImageRequestBuilder<TranscodeType> applyAnyOptions(@NonNull k.g.a.s.a<?> options) {
        // Accepts options with any type argument and returns the typed builder.
        return (ImageRequestBuilder) super.a_5(options);
    }

    @Override
    @CheckResult
    @NonNull
    public i a(@Nullable RequestListener requestListener) {
        // The superclass result is discarded and this builder is returned.
        super.a(requestListener);
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public i a(@Nullable Drawable drawable) {
        return (ImageRequestBuilder) super.a(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public i a(@DrawableRes @Nullable @RawRes Integer num) {
        return (ImageRequestBuilder) super.a(num);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@NonNull Transformation transformation) {
        // Goes through the two-argument overload with true rather than the superclass one-argument
        // form.
        return (ImageRequestBuilder) a(transformation, true);
    }
}
