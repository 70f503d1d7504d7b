package k.a.a.util;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

import k.g.a.h;
import k.g.a.o.f.j;
import k.g.a.o.h.b.k_2;

/**
 * Each override calls the superclass and casts the result to this class, so chained calls keep
 * this type. The superclass must return an ImageRequestOptions, or the cast throws
 * ClassCastException.
 */
public final class ImageRequestOptions extends k.g.a.s.d implements Cloneable {
    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a b(boolean z) {
        return (ImageRequestOptions) super.b(z);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a c() {
        return (ImageRequestOptions) super.c();
    }

    @Override
    @CheckResult
    public k.g.a.s.a clone() {
        // The clone must also be an ImageRequestOptions for the cast to hold.
        return (ImageRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a d() {
        return (ImageRequestOptions) super.d();
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a e() {
        return (ImageRequestOptions) super.e();
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a f() {
        return (ImageRequestOptions) super.f();
    }

    @Override
    @NonNull
    public k.g.a.s.a h() {
        // Sets the flag and returns this without calling the superclass.
        this.t = true;
        return this;
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a i() {
        return (ImageRequestOptions) super.i();
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a j() {
        return (ImageRequestOptions) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a k() {
        return (ImageRequestOptions) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@FloatRange(from = 0.0d, to = 1.0d) float f) {
        return (ImageRequestOptions) super.a(f);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@NonNull j strategy) {
        return (ImageRequestOptions) super.a(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@NonNull h priority) {
        return (ImageRequestOptions) super.a(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@DrawableRes int i) {
        return (ImageRequestOptions) super.a(i);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(boolean z) {
        return (ImageRequestOptions) super.a(z);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(int i, int i2) {
        return (ImageRequestOptions) super.a(i, i2);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@NonNull Key key) {
        return (ImageRequestOptions) super.a(key);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@NonNull Option option, @NonNull Object obj) {
        return (ImageRequestOptions) super.a(option, obj);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@NonNull Class cls) {
        return (ImageRequestOptions) super.a(cls);
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@NonNull k_2 strategy) {
        return (ImageRequestOptions) super.a(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public ImageRequestOptions a(@NonNull k.g.a.s.a<?> options) {
        // Declared to return ImageRequestOptions directly, unlike the other overrides.
        return (ImageRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public k.g.a.s.a a() {
        return (ImageRequestOptions) super.a();
    }

    @Override
    @CheckResult
    @NonNull
    public k.g.a.s.a a(@NonNull Transformation transformation) {
        // Goes through the two-argument overload with true rather than the superclass one-argument
        // form.
        return (ImageRequestOptions) a(transformation, true);
    }
}
