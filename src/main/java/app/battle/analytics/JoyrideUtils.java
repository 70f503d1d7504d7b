package app.battle.analytics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.Base64;
import app.notification.model.NotificationStyle;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.draviria.joyride.utils.JoyrideAnimationUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.common.image.ImageUtils;
import app.device.AppEnvironment;
import com.draviria.joyride.chat.model.topic.TopicType;
import app.core.main.battle.analytics.CommonUtils;
import app.support.AlphanumericInputFilter;
import app.support.ElapsedTimeClock;
import app.support.NetworkType;
import k.a.a.util.ImageRequestManager;
import android.net.Uri;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.draviria.joyride.AppManager;
import com.draviria.joyride.broadcaster.model.PartnershipQuestionModel;
import com.draviria.joyride.opentok.model.SessionData;
import com.draviria.joyride.opentok.model.SessionListData;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.FriendsApi;
import com.draviria.joyride.remote.GameShowApi;
import com.draviria.joyride.remote.LobbyRewardApi;
import com.draviria.joyride.remote.SessionsApi;
import com.draviria.joyride.remote.UserNetworksApi;
import com.draviria.joyride.remote.UsersApi;

import java.io.File;

import app.domain.Gender;
import app.network.request.RequestManager;
import app.network.request.RequestWrapper;
import app.quest.UserManager;
import app.support.PreferenceStore;
import app.support.UploadProgressListener;
import retrofit2.Call;

/**
 * The app's shared helpers: image requests, colours, JSON, view animations, keyboard, text and time.
 */
public final class JoyrideUtils {

    private JoyrideUtils() {
    }

    // ---- images (the app's Glide request manager) ----

    public static ImageRequestManager getGlideRequestManagerFromContext(Context context) {
        return (ImageRequestManager) ImageUtils.getGlideRequestManagerFromContext(context);
    }

    public static ImageRequestManager getGlideRequestManagerFromView(View view) {
        return (ImageRequestManager) Glide.with(view);
    }

    public static ImageRequestManager getGlideRequestManagerFromActivity(Activity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    public static ImageRequestManager imageRequests(Context context) {
        return getGlideRequestManagerFromContext(context);
    }

    public static ImageRequestManager requestsFor(Context context) {
        return getGlideRequestManagerFromContext(context);
    }

    public static ImageRequestManager with(Context context) {
        return getGlideRequestManagerFromContext(context);
    }

    public static ImageRequestManager imageLoader(Context context) {
        return getGlideRequestManagerFromContext(context);
    }

    public static Bitmap scaleAndCropBitmap(Bitmap bitmap, int width, int height) {
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int scaledWidth = Math.max(width, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
    }

    // ---- colours and sizes ----

    /** The colour of a resource; 0 (transparent) when the resource is missing. */
    public static int getColorOrDefault(Context context, int colorRes) {
        return getColorSafely(context, colorRes);
    }

    /** Parses a colour string such as "#ff0000"; the fallback when empty or malformed. */
    public static int getColorOrDefault(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            return android.graphics.Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public static int getColorSafely(Context context, int colorRes) {
        if (context == null) {
            return 0;
        }
        try {
            return ContextCompat.getColor(context, colorRes);
        } catch (android.content.res.Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void setPosition(View view, int x, int y) {
        view.setX(x);
        view.setY(y);
    }

    /** Sets the view's size to the base dp size times the scale, with the given margins in dp. */
    public static void resizeViewForScale(View view, Context context, int leftMarginDp, int topMarginDp, float scale, int widthDp, int heightDp) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = Math.round(dpToPx(context, widthDp) * scale);
        params.height = Math.round(dpToPx(context, heightDp) * scale);
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = dpToPx(context, leftMarginDp);
            ((ViewGroup.MarginLayoutParams) params).topMargin = dpToPx(context, topMarginDp);
        }
        view.setLayoutParams(params);
    }

    // ---- JSON ----

    // Null for empty or malformed JSON, so callers fall back to their defaults.
    public static <T> T parseJsonToClass(String json, Class<T> type) {
        return parseJsonToType(json, type);
    }

    public static <T> T parseJsonToType(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return appGson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The app's shared Gson (GsonParser, with its type adapters), looked up by name so that this
     * class does not depend on all the models GsonParser registers; plain Gson if it is absent.
     */
    private static Gson appGson() {
        if (appGson == null) {
            try {
                Class<?> parser = Class.forName("com.draviria.joyride.GsonParser");
                Object shared = parser.getMethod("getSharedInstance").invoke(null);
                appGson = (Gson) parser.getField("gson").get(shared);
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                return new Gson();
            }
        }
        return appGson;
    }

    private static Gson appGson;

    /** A JSON string's text without quotes; other elements as written; null for null. */
    public static String toUnquotedString(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return element.toString();
    }

    /** JSON-logic truth: null, false, 0, "" and empty arrays are false. */
    public static boolean isTruthy(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof JsonElement) {
            JsonElement element = (JsonElement) value;
            if (element.isJsonNull()) {
                return false;
            }
            if (element.isJsonArray()) {
                return element.getAsJsonArray().size() > 0;
            }
            if (element.isJsonPrimitive()) {
                com.google.gson.JsonPrimitive primitive = element.getAsJsonPrimitive();
                if (primitive.isBoolean()) {
                    return primitive.getAsBoolean();
                }
                if (primitive.isNumber()) {
                    return primitive.getAsDouble() != 0;
                }
                return !primitive.getAsString().isEmpty();
            }
            return true;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() > 0;
        }
        if (value instanceof List) {
            return !((List<?>) value).isEmpty();
        }
        return true;
    }

    // ---- text ----

    public static boolean equalsNullSafe(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean textContains(String text, String part) {
        if (text == null || part == null) {
            return false;
        }
        return text.toLowerCase(Locale.getDefault()).contains(part.toLowerCase(Locale.getDefault()));
    }

    public static boolean startsWithIgnoreCase(String text, String prefix) {
        if (text == null || prefix == null) {
            return false;
        }
        return text.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /** The name without its last ".ext"; the name itself when it has none. */
    public static String stripFileExtension(String name) {
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot > name.lastIndexOf('/') && dot >= 0 ? name.substring(0, dot) : name;
    }

    /** The last ".ext" of the name or URL path, dot included; "" when it has none. */
    public static String getFileExtension(String name) {
        if (name == null) {
            return "";
        }
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int dot = name.lastIndexOf('.');
        return dot > name.lastIndexOf('/') && dot >= 0 ? name.substring(dot) : "";
    }

    /** Replaces the index-th occurrence (from 0) of target in text by replacement. */
    public static String replaceAtIndex(String target, String replacement, String text, int index) {
        if (text == null || TextUtils.isEmpty(target) || replacement == null) {
            return text;
        }
        int position = -1;
        for (int i = 0; i <= index; i++) {
            position = text.indexOf(target, position + 1);
            if (position < 0) {
                return text;
            }
        }
        return text.substring(0, position) + replacement + text.substring(position + target.length());
    }

    public static CharSequence buildBulletList(int gapWidth, String... items) {
        return CommonUtils.buildBulletList(gapWidth, items);
    }

    public static String generateRandomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }

    /** A whole number with grouping separators, e.g. "12500" gives "12,500"; other text unchanged. */
    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return amount;
        }
        try {
            return NumberFormat.getIntegerInstance(Locale.US).format(Long.parseLong(amount.trim()));
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    // ---- keyboard and input ----

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view, Context context) {
        hideSoftInput(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Adds the alphanumeric filter to the field's own filters. */
    public static void addInputFilter(EditText field, Context context) {
        InputFilter[] current = field.getFilters();
        InputFilter[] filters = new InputFilter[current.length + 1];
        System.arraycopy(current, 0, filters, 0, current.length);
        filters[current.length] = new AlphanumericInputFilter(context);
        field.setFilters(filters);
    }

    // ---- time ----

    public static long getLocalClockMillis() {
        return System.currentTimeMillis();
    }

    /** The current server time in milliseconds (device time corrected by the synced offset). */
    public static long getClockSkewMillis() {
        return ElapsedTimeClock.getInstance().getElapsedMillis();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static Date getCurrentDate() {
        return new Date(System.currentTimeMillis());
    }

    public static long countDaysBetween(Date from, Date to) {
        return TimeUnit.MILLISECONDS.toDays(to.getTime() - from.getTime());
    }

    public static boolean isSameDay(Date first, Date second) {
        if (first == null || second == null) {
            return false;
        }
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isTimeAfterNow(Date date) {
        return date != null && date.getTime() > System.currentTimeMillis();
    }

    /** Seconds since local midnight. */
    public static int getSecondOfDay(long timeMillis) {
        return (int) getSecondsOfDayInZone(timeMillis, null);
    }

    /** Seconds since midnight in the zone (the device's zone when null). */
    public static long getSecondsOfDayInZone(long timeMillis, TimeZone zone) {
        Calendar calendar = Calendar.getInstance(zone != null ? zone : TimeZone.getDefault());
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600L + calendar.get(Calendar.MINUTE) * 60L + calendar.get(Calendar.SECOND);
    }

    /** Day of week, 1 (Sunday) to 7 (Saturday), in the device's zone. */
    public static int getDayOfWeekNumber(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /** Seconds since the start of the week (Sunday midnight, local time). */
    public static int getWeekdaySeconds(long timeMillis) {
        return (getDayOfWeekNumber(timeMillis) - 1) * 86400 + getSecondOfDay(timeMillis);
    }

    /**
     * Whether both times fall in the same slot of slotMinutes (a whole UTC day when null or not
     * positive). A negative stored time marks no slot yet.
     */
    public static boolean isSameTimeSlot(long now, long stored, Long slotMinutes) {
        if (stored < 0) {
            return false;
        }
        long slotMillis = slotMinutes != null && slotMinutes > 0 ? TimeUnit.MINUTES.toMillis(slotMinutes) : TimeUnit.DAYS.toMillis(1);
        return now / slotMillis == stored / slotMillis;
    }

    // ---- preferences ----

    public static long getAppRatePrefLong(String key, Context context) {
        return context.getSharedPreferences("AppRateManager", Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public static int getAppRatePrefInt(String key, Context context) {
        return context.getSharedPreferences("AppRateManager", Context.MODE_PRIVATE).getInt(key, 0);
    }

    // ---- animations ----

    private static Animator.AnimatorListener endListener(final JoyrideAnimationUtils.AnimationListener listener) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        };
    }

    /** Leaves the view invisible when the animation ends, then tells listener. */
    private static Animator.AnimatorListener hideOnEnd(final View view, final JoyrideAnimationUtils.AnimationListener listener) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        };
    }

    /** Grows from nothing to full size with an overshoot while fading in. */
    public static void playAppearsBubbleAnimation(View view, Context context, JoyrideAnimationUtils.AnimationListener listener) {
        playAppearsBubbleWithDuration(view, 400, listener);
    }

    public static void playAppearsBubble(View view, Context context, JoyrideAnimationUtils.AnimationListener listener) {
        playAppearsBubbleWithDuration(view, 400, listener);
    }

    public static void playAppearsBubbleFastAnimation(View view, Context context, JoyrideAnimationUtils.AnimationListener listener) {
        playAppearsBubbleWithDuration(view, 200, listener);
    }

    private static void playAppearsBubbleWithDuration(View view, long duration, JoyrideAnimationUtils.AnimationListener listener) {
        view.setVisibility(View.VISIBLE);
        view.setScaleX(0f);
        view.setScaleY(0f);
        view.setAlpha(0f);
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(duration)
                .setInterpolator(new OvershootInterpolator()).setListener(endListener(listener)).start();
    }

    /** Rises from below the view's place while growing; fromRight also slides it in from the side. */
    public static void playAppearsBubbleFromBottom(View view, Context context, boolean fromRight) {
        view.setVisibility(View.VISIBLE);
        float height = view.getHeight() > 0 ? view.getHeight() : dpToPx(context, 100);
        view.setTranslationY(height);
        view.setTranslationX(fromRight ? height / 2 : -height / 2);
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.setAlpha(0f);
        view.animate().translationY(0f).translationX(0f).scaleX(1f).scaleY(1f).alpha(1f).setDuration(500)
                .setInterpolator(new OvershootInterpolator()).setListener(null).start();
    }

    /** Shrinks away while fading out; the view is left invisible. */
    public static void playZoomOutAlphaAnimation(final View view, Context context, JoyrideAnimationUtils.AnimationListener listener) {
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(300).setInterpolator(new AccelerateInterpolator())
                .setListener(hideOnEnd(view, listener)).start();
    }

    /** Shrinks away; the view is left invisible. */
    public static void playZoomOutAnimation(final View view, Context context) {
        view.animate().scaleX(0f).scaleY(0f).setDuration(300).setInterpolator(new AccelerateInterpolator())
                .setListener(hideOnEnd(view, null)).start();
    }

    /** A short press-and-release bounce. */
    public static void playBounceAnimation(View view) {
        ObjectAnimator x = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.85f, 1.1f, 1f);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.85f, 1.1f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(300);
        set.start();
    }

    public static void playBounceBubble(View view, Context context) {
        playBounceAnimation(view);
    }

    /** Shrinks a little and grows back, then calls the listener. */
    public static void playShrinkGrowAnimation(View view, Context context, JoyrideAnimationUtils.AnimationListener listener) {
        ObjectAnimator x = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 0.9f, 1f);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.9f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(400);
        set.addListener(endListener(listener));
        set.start();
    }

    /** Grows to the scale and back, then calls the listener. */
    public static void playScaleAnimation(View view, float scale, JoyrideAnimationUtils.AnimationListener listener) {
        ObjectAnimator x = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, scale, 1f);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scale, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(300);
        set.addListener(endListener(listener));
        set.start();
    }

    /** Fades the view's alpha to the value and back to fully opaque, then calls the listener. */
    public static void animateAlphaWithView(View view, float scale, JoyrideAnimationUtils.AnimationListener listener) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, scale, 1f);
        alpha.setDuration(300);
        alpha.addListener(endListener(listener));
        alpha.start();
    }

    /** Pulses the animation view, then gives the button its new background, text colour and "emoji text" label. */
    public static void playTransitionAnimation(View animationView, View container, android.widget.TextView textView, int backgroundRes, int textColorRes, String text, String emoji) {
        playScaleAnimation(animationView, 1.2f, null);
        container.setBackgroundResource(backgroundRes);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), textColorRes));
        textView.setText(emoji + " " + text);
    }

    public static void animateAlpha(View view, float alpha) {
        view.animate().alpha(alpha).setDuration(300).setListener(null).start();
    }

    /** Fades the view to the alpha, then hands the view to the listener. */
    public static void animateAlpha(final View view, float alpha, final JoyrideAnimationUtils.AnimationListenerWithView listener) {
        view.animate().alpha(alpha).setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd(view);
                }
            }
        }).start();
    }

    /** Pulses the view, and the icon with it when given, over the duration. */
    public static void playPulseAnimation(View view, View icon, int duration) {
        pulse(view, 1.1f, duration);
        if (icon != null) {
            pulse(icon, 1.3f, duration);
        }
    }

    public static void playPulseTextAnimation(View view, View icon, int duration) {
        pulse(view, 0.9f, duration);
        if (icon != null) {
            pulse(icon, 1.2f, duration);
        }
    }

    private static void pulse(View view, float scale, int duration) {
        ObjectAnimator x = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, scale, 1f);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, scale, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        set.setDuration(duration);
        set.start();
    }

    /** Slides down into place from above while fading in. */
    public static void playSlideInAlphaTop(View view, Context context) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.setTranslationY(-dpToPx(context, 40));
        view.animate().alpha(1f).translationY(0f).setDuration(400).setInterpolator(new DecelerateInterpolator())
                .setListener(null).start();
    }

    /** Fades in and slides up into place. */
    public static void animateViewIn(View view, Context context, JoyrideAnimationUtils.AnimationListener listener) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.setTranslationY(dpToPx(context, 30));
        view.animate().alpha(1f).translationY(0f).setDuration(400).setInterpolator(new DecelerateInterpolator())
                .setListener(endListener(listener)).start();
    }

    /** Fades out while sliding down; the view is left invisible. */
    public static void animateViewOut(final View view, Context context, JoyrideAnimationUtils.AnimationListener listener) {
        view.animate().alpha(0f).translationY(dpToPx(context, 30)).setDuration(400)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(hideOnEnd(view, listener)).start();
    }

    /** Shrinks the view's width to zero over the duration in seconds. */
    public static void shrinkViewToZero(View view, float seconds) {
        animateWidth(view, 0, Math.round(seconds * 1000));
    }

    private static ValueAnimator animateSize(final View view, int target, int duration, final boolean width,
                                             JoyrideAnimationUtils.AnimationListener listener) {
        int start = width ? view.getWidth() : view.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(start, target);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params == null) {
                return;
            }
            if (width) {
                params.width = (int) animation.getAnimatedValue();
            } else {
                params.height = (int) animation.getAnimatedValue();
            }
            view.setLayoutParams(params);
        });
        animator.addListener(endListener(listener));
        animator.start();
        return animator;
    }

    public static ValueAnimator animateWidth(View view, int targetWidth, int duration) {
        return animateSize(view, targetWidth, duration, true, null);
    }

    public static ValueAnimator animateWidthWithListener(View view, int targetWidth, int duration, JoyrideAnimationUtils.AnimationListener listener) {
        return animateSize(view, targetWidth, duration, true, listener);
    }

    public static ValueAnimator animateHeight(View view, int targetHeight, int duration, JoyrideAnimationUtils.AnimationListener listener) {
        return animateSize(view, targetHeight, duration, false, listener);
    }

    /**
     * Animates the view towards the target over the duration: a target up to 5 is a scale factor
     * (e.g. 0.75 or 1.3), a larger one a width in pixels.
     */
    public static ValueAnimator playScaleSequence(final View view, float target, int duration, JoyrideAnimationUtils.AnimationListener listener) {
        if (target > 5f) {
            return animateSize(view, Math.round(target), duration, true, listener);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(view.getScaleX(), target);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            view.setScaleX(value);
            view.setScaleY(value);
        });
        animator.addListener(endListener(listener));
        animator.start();
        return animator;
    }

    public static ValueAnimator playScaleSequenceWithDuration(View view, float target, int duration, JoyrideAnimationUtils.AnimationListener listener) {
        return playScaleSequence(view, target, duration, listener);
    }

    /** Moves the view to (x, y) over 600 ms. */
    public static AnimatorSet playTranslateSet(View view, int x, int y) {
        return translate(view, x, y, 600, 0, null);
    }

    public static AnimatorSet playTranslateSetWithListener(View view, int x, int y, JoyrideAnimationUtils.AnimationListener listener) {
        return translate(view, x, y, 600, 0, listener);
    }

    /** Moves the view to (x, y) over the given milliseconds. */
    public static AnimatorSet playTranslateSetWithListener(View view, int x, int y, JoyrideAnimationUtils.AnimationListener listener, int duration) {
        return translate(view, x, y, duration, 0, listener);
    }

    /** Moves the view to (x, y) over 600 ms after the delay. */
    public static AnimatorSet playTranslateSetWithDelay(View view, int x, int y, int delay) {
        return translate(view, x, y, 600, delay, null);
    }

    private static AnimatorSet translate(View view, int x, int y, int duration, int delay, JoyrideAnimationUtils.AnimationListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.X, view.getX(), x), ObjectAnimator.ofFloat(view, View.Y, view.getY(), y));
        set.setDuration(duration);
        set.setStartDelay(delay);
        set.addListener(endListener(listener));
        set.start();
        return set;
    }

    // ---- notifications ----

    /** A copy of the notification data for analytics, so additions leave the original alone. */
    public static Map<String, String> buildNotificationPayload(Map<String, String> data) {
        return data != null ? new HashMap<>(data) : new HashMap<>();
    }

    /**
     * The alert text of the payload's "aps" entry (JSON, or a map): the alert itself when it is a
     * string, else its "body"; null when there is none. An "aps" of plain text is the text itself.
     */
    public static String extractAlertBody(Map<String, Object> payload) {
        Object aps = payload != null ? payload.get("aps") : null;
        if (aps == null) {
            return null;
        }
        try {
            JsonElement element = aps instanceof String ? JsonParser.parseString((String) aps) : appGson().toJsonTree(aps);
            if (!element.isJsonObject()) {
                return aps instanceof String ? (String) aps : null;
            }
            JsonElement alert = element.getAsJsonObject().get("alert");
            if (alert == null || alert.isJsonNull()) {
                return null;
            }
            if (alert.isJsonPrimitive()) {
                return alert.getAsString();
            }
            if (alert.isJsonObject()) {
                JsonElement body = alert.getAsJsonObject().get("body");
                return body != null && body.isJsonPrimitive() ? body.getAsString() : null;
            }
            return null;
        } catch (RuntimeException e) {
            return aps instanceof String ? (String) aps : null;
        }
    }

    /** Friend and session types: a tap joins the sender's call or show instead of showing a screen. */
    public static boolean isNonDisplayableNotification(String type) {
        if (type == null) {
            return false;
        }
        switch (type.toUpperCase(Locale.US)) {
            case "HI":
            case "SESSION_HI":
            case "ONLINE":
            case "HIDDEN_ONLINE":
            case "GAME":
            case "IN_SESSION":
            case "IN_PR_SESSION":
            case "GAME_START":
            case "SHOW_JOIN":
            case "GAMESHOW_JOIN_TEAM":
            case "HIDDEN_SHOW_JOIN":
            case "CHALLENGER_SHOW_JOIN":
            case "CHALLENGER_INFLUENCER_SHOW_JOIN":
                return true;
            default:
                return false;
        }
    }

    /** A show going live, or a local reminder of one. */
    public static boolean isGameShowNotificationType(String type) {
        return "gameshowStart".equalsIgnoreCase(type) || "local_newbie_show".equalsIgnoreCase(type)
                || "local_show".equalsIgnoreCase(type);
    }

    public static boolean isContestsRewardedType(String type) {
        return "CONTESTS_REWARDED".equalsIgnoreCase(type);
    }

    public static boolean isChatMessageType(String type) {
        return "CHAT_MESSAGE".equalsIgnoreCase(type);
    }

    /**
     * Banners of friends' activity follow the user's social notification setting (on when the
     * user has no data yet); every other banner may show.
     */
    public static boolean canShowInAppNotification(Map<String, Object> payload) {
        if (payload == null || !isNonDisplayableNotification((String) payload.get("type"))) {
            return true;
        }
        com.draviria.joyride.models.user.UserModel user = app.quest.UserManager.getInstance().getUserModel();
        com.draviria.joyride.models.user.UserDataModel userData = user != null ? user.getUserData() : null;
        return userData == null || userData.isFriendsNotificationEnabled();
    }

    public static boolean isPreScheduledNotification(String type) {
        return type != null && type.toLowerCase(Locale.US).startsWith("pre_scheduled_notification");
    }

    /** The style named (case-insensitive); Default for an empty or unknown name. */
    public static NotificationStyle parseNotificationStyle(String style) {
        if (style != null) {
            for (NotificationStyle value : NotificationStyle.values()) {
                if (value.name().equalsIgnoreCase(style.trim())) {
                    return value;
                }
            }
        }
        return NotificationStyle.Default;
    }

    // ---- network and security ----

    /** Downloads and decodes the image; null on any failure. Call off the main thread. */
    public static Bitmap downloadBitmap(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException | RuntimeException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Checks the purchase data's SHA1withRSA signature against the base64 public key. */
    public static boolean verifySignature(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * A nine-patch of the bitmap whose stretchable middle lies inside the insets (pixels from each
     * edge); the content padding is the same insets.
     */
    public static NinePatchDrawable createNinePatch(Resources resources, Bitmap bitmap, int top, int left, int bottom, int right, String srcName) {
        ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * 2 + 4 * 2 + 4 * 9).order(ByteOrder.nativeOrder());
        chunk.put((byte) 1);
        chunk.put((byte) 2);
        chunk.put((byte) 2);
        chunk.put((byte) 9);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(left);
        chunk.putInt(right);
        chunk.putInt(top);
        chunk.putInt(bottom);
        chunk.putInt(0);
        chunk.putInt(left);
        chunk.putInt(bitmap.getWidth() - right);
        chunk.putInt(top);
        chunk.putInt(bitmap.getHeight() - bottom);
        for (int i = 0; i < 9; i++) {
            chunk.putInt(1);
        }
        return new NinePatchDrawable(resources, bitmap, chunk.array(), new Rect(left, top, right, bottom), srcName);
    }

    // ---- device ----

    /** The running application, asked of the framework so these helpers need no context argument. */
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** Whether the package is installed on the device; quiet skips the log line for a missing one. */
    /**
     * Makes an RSA key pair under alias in the Android keystore, unless one is there already; its
     * certificate then seeds the app's preference encryption. Throws where no keystore is available.
     */
    public static void createKeyPair(Context context, String alias) throws Exception {
        java.security.KeyStore keyStore = java.security.KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        if (keyStore.containsAlias(alias)) {
            return;
        }
        java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        generator.initialize(new android.security.keystore.KeyGenParameterSpec.Builder(alias,
                android.security.keystore.KeyProperties.PURPOSE_SIGN | android.security.keystore.KeyProperties.PURPOSE_VERIFY)
                .setDigests(android.security.keystore.KeyProperties.DIGEST_SHA256)
                .setSignaturePaddings(android.security.keystore.KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .build());
        generator.generateKeyPair();
    }

    public static boolean isPackageInstalled(String packageName, boolean quiet) {
        Context context = appContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            if (!quiet) {
                Log.d("JoyrideUtils", "not installed: " + packageName);
            }
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected() {
        Context context = appContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /** The kind of the active connection; None when there is none. */
    @SuppressWarnings("deprecation")
    public static NetworkType getNetworkType() {
        Context context = appContext();
        if (context == null) {
            return NetworkType.None;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return getNetworkTypeFromInfo(manager != null ? manager.getActiveNetworkInfo() : null);
    }

    @SuppressWarnings("deprecation")
    public static NetworkType getNetworkTypeFromInfo(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return NetworkType.None;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.Wifi;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NetworkType.Mobile;
        }
        return NetworkType.Other;
    }

    // ---- values kept for crash reports ----

    /** Values that identify the device and user in crash reports, by key. */
    public static final Map<String, String> cachedValues = java.util.Collections.synchronizedMap(new HashMap<String, String>());

    public static void setCacheValue(String key, String value) {
        cachedValues.put(key, value);
    }

    /** Keeps the signed-in user's identity with the other crash-report values. */
    public static void identifyUser(String userId, String userName, String email, String digitsId, String phone) {
        setCacheValue("userId", userId);
        setCacheValue("userName", userName);
        setCacheValue("email", email);
        setCacheValue("digitsId", digitsId);
        setCacheValue("phone", phone);
    }

    // ---- chat ----

    /** The private (one-to-one) chat channel with the user, as the messaging client names it. */
    public static String getP2pChannelName(long userId) {
        return TopicType.P2P.getTopicPrefix() + AppEnvironment.instance.envType.getName() + "_" + userId;
    }

    /** Opens the chat of the topic, from a background thread; the trigger is reported with it. */
    public static void enqueueTask(String topicId, String trigger) {
        app.concurrent.ThreadManager.getInstance().backgroundPool.execute(
                new app.chat2.OpenChatTask(app.concurrent.priority.Priority.HIGH, topicId, trigger));
    }

    /** The tooltip on screen now, if any. */
    public static com.draviria.joyride.gue.view.tooltip.TooltipView currentTooltip;

    public static void hideTooltip() {
        if (currentTooltip != null) {
            currentTooltip.hide();
            currentTooltip = null;
        }
    }

    // ---- startup sync requests ----

    /** The current user's social challenges; the listener gets the list or the failure. */
    public static void fetchSocialChallenges(com.draviria.joyride.network.interfaces.IResponseListener listener) {
        retrofit2.Call call = com.draviria.joyride.AppManager.getInstance().getCallbackHolder().apiClient
                .create(com.draviria.joyride.remote.SocialApi.class).challenges(app.support.AppUtils.getCurrentUserIdString());
        app.network.request.RequestManager.getInstance().enqueue(new app.network.request.RequestWrapper(call, null, listener,
                app.network.request.RequestWrapper.RequestType.APP_REQUEST));
    }

    /** Reports the Facebook attribution id of this install with the user's id. */
    public static void trackAdvertisingId(String attributionId, com.draviria.joyride.network.interfaces.IResponseListener<Object> listener) {
        Map<String, String> query = new HashMap<>();
        query.put("userId", app.support.AppUtils.getCurrentUserIdString());
        query.put("attributionId", attributionId);
        retrofit2.Call<Object> call = com.draviria.joyride.AppManager.getInstance().getCallbackHolder().apiClient
                .create(com.draviria.joyride.remote.AdvertisingApi.class).track(query);
        app.network.request.RequestManager.getInstance().enqueue(new app.network.request.RequestWrapper(call, null, listener,
                app.network.request.RequestWrapper.RequestType.ERROR_FREE_REQUEST));
    }

    /**
     * Posts a batch of serialised BI events for the app id; the listener, when given, hears the
     * answer.
     */
    public static void sendBiJsonData(String appId, String json, com.draviria.joyride.network.interfaces.IResponseListener listener,
                                      app.network.request.RequestWrapper.RequestType requestType) {
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), json);
        retrofit2.Call<Object> call = com.draviria.joyride.AppManager.getInstance().getCallbackHolder().adapter
                .create(com.draviria.joyride.bi.network.BiServerCall.class).sendBIJsonData(appId, body);
        app.network.request.RequestManager.getInstance().enqueue(new app.network.request.RequestWrapper(call, null, listener, requestType));
    }

    /** Reports a party-room state change (join, leave, game start or end); values are sent as text. */
    public static void sendSessionState2(Map data) {
        Map<String, String> state = new HashMap<>();
        for (Object entry : data.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            state.put(String.valueOf(e.getKey()), e.getValue() == null ? null : String.valueOf(e.getValue()));
        }
        retrofit2.Call<Void> call = com.draviria.joyride.AppManager.getInstance().getCallbackHolder().retrofit
                .create(com.draviria.joyride.remote.PartyRoomApi.class).sendSessionState(state);
        app.network.request.RequestManager.getInstance().enqueue(new app.network.request.RequestWrapper(call, null, null,
                app.network.request.RequestWrapper.RequestType.ERROR_FREE_REQUEST));
    }

    // ---- user data and backend requests ----

    private static UsersApi usersApi() {
        return AppManager.getInstance().getCallbackHolder().apiClient.create(UsersApi.class);
    }

    private static String currentUserId() {
        return UserManager.getInstance().getUserModel().getUserIdAsString();
    }

    private static void send(Call call, IResponseListener listener, RequestWrapper.RequestType type) {
        RequestManager.getInstance().enqueue(new RequestWrapper(call, null, listener, type));
    }

    /** 1 while the user still gets the newbie shows, 2 once past them; 0 before any is stored. */
    public static int getGameshowUserStatus() {
        Map<String, Object> status = PreferenceStore.getObject("USER_STATUS", null, HashMap.class);
        Object value = status == null ? null : status.get("user_status_for_gameshow");
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** Tells the server the user has played past the newbie shows. */
    public static void sendPlayedNewbieShowUpdate() {
        UserModel userModel = UserManager.getInstance().getUserModel();
        if (userModel != null) {
            send(usersApi().updatePlayedNewbieShowData(userModel.getUserId()), null, RequestWrapper.RequestType.ERROR_FREE_REQUEST);
        }
    }

    /** The gender with the given index (1 male, 2 female, 3 non-binary); null for any other. */
    public static Gender getGenderType(int index) {
        for (Gender gender : Gender.values()) {
            if (gender.getIndex() == index) {
                return gender;
            }
        }
        return null;
    }

    public static Gender getGameTypeByIndex(int index) {
        return getGenderType(index);
    }

    public static void registerUser2(Map<String, Object> params, IResponseListener listener) {
        send(usersApi().registerUser(params), listener, RequestWrapper.RequestType.APP_REQUEST);
    }

    public static void updateProfile(UserModel userModel, IResponseListener listener) {
        send(usersApi().updateProfile(userModel.getUserIdAsString(), userModel), listener, RequestWrapper.RequestType.APP_REQUEST);
    }

    /** Its listener reads the answer as a UserModel, as v1's answer is (v2's is a user diff). */
    public static void updateProfile2(UserModel userModel, IResponseListener listener) {
        send(usersApi().updateProfile(userModel.getUserIdAsString(), userModel), listener, RequestWrapper.RequestType.APP_REQUEST);
    }

    /** status is "initiated", "accepted" or "rejected"; the request goes from fromUserId to friendUserId. */
    public static void updateFriendRequest2(String fromUserId, String friendUserId, String status, IResponseListener listener) {
        Call call = AppManager.getInstance().getCallbackHolder().apiClient.create(FriendsApi.class)
                .updateFriendRequest(fromUserId, friendUserId, status, new HashMap<String, String>());
        send(call, listener, RequestWrapper.RequestType.APP_REQUEST);
    }

    public static void blockUser2(String blockedUserId) {
        Call call = AppManager.getInstance().getCallbackHolder().apiClient.create(UserNetworksApi.class)
                .blockUser(currentUserId(), blockedUserId);
        send(call, null, RequestWrapper.RequestType.APP_REQUEST);
    }

    public static void fetchOnDemandUserData(String profileUserId, IResponseListener listener) {
        send(usersApi().getOnDemandUserData(profileUserId, true), listener, RequestWrapper.RequestType.USER_PROFILE_REQUEST);
    }

    /**
     * Asks for count video sessions (a null sessionId for any free ones); the sessions that come
     * back are marked remote and cache-bound as asked before the listener gets them.
     */
    public static void fetchUserSessions(String sessionId, int count, final boolean remoteSession, final boolean storeInCache,
                                         final IResponseListener listener) {
        Map<String, Object> extraInfo = new HashMap<>();
        if (sessionId != null) {
            extraInfo.put("sessionId", sessionId);
        }
        extraInfo.put("remoteSession", remoteSession);
        extraInfo.put("storeSessionInCache", storeInCache);
        Call<SessionListData> call = AppManager.getInstance().getCallbackHolder().apiClient.create(SessionsApi.class)
                .getUserSessionsWithCount(UserManager.getInstance().getUserModel().getUserId(), count, extraInfo);
        send(call, new IResponseListener<SessionListData>() {
            @Override
            public void success(SessionListData data) {
                if (data != null && data.getSessions() != null) {
                    for (SessionData session : data.getSessions()) {
                        if (session != null) {
                            session.setRemoteSession(remoteSession);
                            session.setStoreSessionInCache(storeInCache);
                        }
                    }
                }
                listener.success(data);
            }

            @Override
            public void failure(Throwable error, String message) {
                listener.failure(error, message);
            }
        }, RequestWrapper.RequestType.APP_REQUEST);
    }

    public static void fetchBroadcasterTier(IResponseListener listener) {
        send(usersApi().getBroadcasterCurrentTierDetails(currentUserId()), listener, RequestWrapper.RequestType.APP_REQUEST);
    }

    /** Records the user's answer to the broadcaster terms, e.g. "ACCEPTED". */
    public static void updateBroadcasterTnc2(String tncStatus, IResponseListener listener) {
        Map<String, String> body = new HashMap<>();
        body.put("tncStatus", tncStatus);
        send(usersApi().updateBroadcasterTnc(currentUserId(), body), listener, RequestWrapper.RequestType.APP_REQUEST);
    }

    public static void sendBroadcasterApplication2(List<PartnershipQuestionModel> answers, IResponseListener listener) {
        send(usersApi().sendBroadcasterApplication(currentUserId(), answers), listener, RequestWrapper.RequestType.APP_REQUEST);
    }

    public static void updateRating2(Map<String, String> rating, IResponseListener listener) {
        send(usersApi().updateRating(rating), listener, RequestWrapper.RequestType.APP_REQUEST);
    }

    /** The link parameters the app was opened with, for this device. */
    public static void updateDeviceUtm(long deviceId, Map<String, String> linkParams) {
        Map<String, Object> body = new HashMap<String, Object>(linkParams);
        body.put("deviceId", deviceId);
        send(usersApi().updateDeviceUtmDetails(body), null, RequestWrapper.RequestType.ERROR_FREE_REQUEST);
    }

    public static void trackDeepLink(Map<String, String> linkParams) {
        send(usersApi().trackDeepLinkDetails(new HashMap<String, Object>(linkParams)), null, RequestWrapper.RequestType.ERROR_FREE_REQUEST);
    }

    /** Grants the reward of a lobby card; keyChange holds the local key change to report. */
    public static void giveLobbyReward(long lobbyContentId, Map<String, String> keyChange) {
        Call call = AppManager.getInstance().getCallbackHolder().apiClient.create(LobbyRewardApi.class)
                .giveLobbyContentReward(UserManager.getInstance().getUserModel().getUserId(), lobbyContentId, keyChange);
        send(call, null, RequestWrapper.RequestType.APP_REQUEST);
    }

    /** drop false activates the show's loot drop (its keys spent); true then drops it (LootDropListener). */
    public static void dropOrActivateLoot(long gameShowId, boolean drop) {
        GameShowApi api = AppManager.getInstance().getCallbackHolder().gameShowClient.create(GameShowApi.class);
        String showId = String.valueOf(gameShowId);
        send(drop ? api.dropLoot(currentUserId(), showId) : api.activateLoot(currentUserId(), showId), null,
                RequestWrapper.RequestType.APP_REQUEST);
    }

    private static final String S3_BUCKET = "joyride-user-media";

    /**
     * Saves the profile picture and starts its upload: a still picked image as a PNG, captured
     * frames as a looping GIF (300x300), each with a one-frame GIF thumbnail. The local file
     * becomes the user's profile URI until the upload's URL arrives.
     */
    public static void saveProfileGif(com.draviria.joyride.launchpad.LaunchPadActivity activity, List<Bitmap> frames,
                                      String triggerSource, boolean isStill, app.profile.dialog.EntryPoint entryPoint) {
        if (activity == null || frames == null || frames.isEmpty()) {
            return;
        }
        List<Bitmap> scaled = new java.util.ArrayList<>();
        for (Bitmap frame : frames) {
            scaled.add(scaleAndCropBitmap(frame, 300, 300));
        }
        File media = new File(activity.getCacheDir(), isStill ? "profile_image.png" : "profile_image.gif");
        File thumbnail = new File(activity.getCacheDir(), "profile_image_thumbnail.gif");
        try {
            if (isStill) {
                try (java.io.FileOutputStream out = new java.io.FileOutputStream(media)) {
                    scaled.get(0).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            } else {
                app.profile.dialog.ProfileGifWriter.write(scaled, media.getPath());
            }
            app.profile.dialog.ProfileGifWriter.write(scaled.subList(0, 1), thumbnail.getPath());
        } catch (IOException e) {
            app.crash.CrashHandler.reportException(e);
            return;
        }
        UserManager.getInstance().profileImageUri = Uri.fromFile(media);
        UserManager.getInstance().thumbnailUri = Uri.fromFile(thumbnail);
        activity.uploadProfileMedia(media, thumbnail, triggerSource, true, entryPoint, !isStill);
        activity.onProfileGifUploaded(media, thumbnail, media.getPath(), !isStill, entryPoint, !isStill);
    }

    /** Uploads the file under key; the listener, if any, gets the file's URL or the failure. */
    public static void uploadFileToS3(File file, String key, String contentType, IResponseListener listener) {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(contentType);
        TransferObserver observer = AppManager.getInstance().getTransferUtility().upload(S3_BUCKET, key, file, metadata);
        if (listener != null) {
            observer.setTransferListener(new UploadProgressListener(listener, key));
        }
    }

    // ---- asset downloads ----

    /** One download manager per game type and server environment, made on first use. */
    public static final Map<String, app.download.AssetDownloadManager> downloadManagers = new HashMap<>();

    public static synchronized app.download.AssetDownloadManager getOrCreateGameInfo(app.domain.GameType type,
                                                                                     app.domain.ServerEnvironment config) {
        String key = type.name() + "/" + config.name();
        app.download.AssetDownloadManager manager = downloadManagers.get(key);
        if (manager == null) {
            manager = new app.download.AssetDownloadManager(type, config);
            downloadManagers.put(key, manager);
        }
        return manager;
    }

    /** The download manager of the asset's game in the current environment. */
    public static app.download.AssetDownloadManager getDownloadManager(app.download.AssetInfo info) {
        return getOrCreateGameInfo(info.source, AppEnvironment.instance.envType);
    }

    /** Sets the touch animation on the view; the delegate hears the click once it has played. */
    public static void setTouchAnimation(View view, View animatedView, com.draviria.joyride.views.ViewClickedAnimDelegate delegate) {
        view.setOnTouchListener(new app.support.ClickFeedbackTouchListener(view, animatedView, delegate));
    }

    public static java.util.List<k.a.a.util.CountryDialCode> countryList;

    /**
     * Every region the phone number library knows, with its dial code, in CountryDialCode order (the
     * device's country first, then the main region of a shared code, then by name). Built once.
     */
    public static java.util.List<k.a.a.util.CountryDialCode> getCountryList() {
        if (countryList == null) {
            k.a.a.util.CountryDialCode.detectCountryCode();
            io.michaelrocks.libphonenumber.android.PhoneNumberUtil util =
                    io.michaelrocks.libphonenumber.android.PhoneNumberUtil.createInstance(com.draviria.joyride.JoyrideApplication.instance);
            java.util.List<k.a.a.util.CountryDialCode> list = new java.util.ArrayList<>();
            for (String region : util.getSupportedRegions()) {
                int dialCode = util.getCountryCodeForRegion(region);
                short priority = (short) (region.equals(util.getRegionCodeForCountryCode(dialCode)) ? 1 : 0);
                list.add(new k.a.a.util.CountryDialCode(new Locale("", region), dialCode, priority));
            }
            java.util.Collections.sort(list);
            countryList = list;
        }
        return countryList;
    }

    /** The first country of getCountryList whose dial code has these digits ("91"), or null. */
    public static k.a.a.util.CountryDialCode findCountryInfoByCode(String dialCodeDigits) {
        for (k.a.a.util.CountryDialCode country : getCountryList()) {
            if (country.getDialCodeDigits().equals(dialCodeDigits)) {
                return country;
            }
        }
        return null;
    }

    // ---- pushes ----

    /**
     * A push about a show this app version cannot play is not shown. Pushes that name no show, or
     * a show not loaded yet, are shown.
     */
    public static boolean isGameShowSupported(Map<String, String> data) {
        String gameShowId = data.get("gameShowId");
        if (TextUtils.isEmpty(gameShowId)) {
            gameShowId = data.get("game_id");
        }
        if (TextUtils.isEmpty(gameShowId) || !TextUtils.isDigitsOnly(gameShowId)) {
            return true;
        }
        com.draviria.joyride.models.gameshow.common.GameShowInfo show =
                app.support.GameShowManager.getInstance().findShowById(Long.parseLong(gameShowId));
        return show == null || show.isSupported();
    }

    // ---- games ----

    /** A new game object of the type; types with no game of their own get the plain video chat. */
    public static app.game.base.BaseGame createGameHandler(app.domain.GameType type) {
        switch (type) {
            case Trivia:
                return new app.trivia.ui.TriviaGame();
            case HEADSHOT:
                return new app.headshot.game.HeadshotGame();
            case PopTrivia:
                return new trivia.pop.PopTriviaGame();
            case AudioTrivia:
                return new app.game.trivia.AudioTriviaMode();
            case EvviRo:
                return new app.evviro.game.EvviRoGame();
            case GameShowTrivia:
                return new app.gameshow.quizzo.controller.QuizzoController();
            case GameShowTCrush:
                return new app.animation.TCrushRound();
            case GameShowMusicMania:
                return new gameshow.ui.musicmania.MusicManiaGameShowConfig();
            case GameShowTCrushButton:
                return new app.gameshow.tcrushbutton.TCrushButtonGame();
            case GameShowSold:
                return new app.gameshow.sold.controller.SoldShowController();
            case GameShowFilmFrenzy:
                return new app.gameshow.scene.FilmFrenzyGameShow();
            case GameShowTopPop:
                return new app.gameshow.toppop.TopPopGame();
            case GameShowSwipe:
                return new app.gameshow.swipe.profile.SwipeProfileGame();
            case GameShowCrush:
                return new app.crush.round.CrushGameShow();
            case GameShowDrawzzle:
                return new gameshow.drawzzle.DrawzzleRules();
            case GameShowFeatured:
                return new gameshow.featured.FeaturedRules();
            case GameShowAskAway:
                return new app.game.gameshow.askaway.AskAwayGameController();
            case GameTypeGameShowWebViewScore:
                return new app.gameshow.webview.WebScoreGame();
            case GameShowViewingExperienceWebView:
                return new app.gameshow.askaway.AskAwayGameHandler();
            default:
                return new app.game.mode.JoyRideGameMode();
        }
    }

    /** Shows whose players race each other for points, so winners are ranked by score. */
    public static boolean isPvpGameType(app.domain.GameType type) {
        return type == app.domain.GameType.GameShowTCrushButton || type == app.domain.GameType.GameTypeGameShowWebViewScore;
    }

    public static boolean hasWinningScore(app.domain.GameType type) {
        return isPvpGameType(type);
    }

    /**
     * Asks the stream manager at host which edge serves streamName for the role (subscribe or
     * broadcast); the answer is an R5PStreamInfo.
     */
    public static void fetchStreamInfo(String host, app.messaging.role.MessageRole role, String streamName,
                                       com.draviria.joyride.network.interfaces.IResponseListener listener) {
        String url = host + "/streammanager/api/4.0/event/live/" + streamName + "?action="
                + app.messaging.role.MessageRole.getRoleAction(role);
        retrofit2.Call call = com.draviria.joyride.AppManager.getInstance().getCallbackHolder().retrofit
                .create(com.draviria.joyride.red5pro.serverapis.R5PServerApi.class).getStreamInfo(url);
        app.network.request.RequestManager.getInstance().enqueue(new app.network.request.RequestWrapper(call, null, listener));
    }

    // ---- tournament lobby ----

    /** A tournament show the user does not qualify for yet. */
    public static boolean isTournamentRequirementUnmet(com.draviria.joyride.models.gameshow.common.GameShowInfo info) {
        return info != null && info.isTournamentShow() && !info.isQualifiedForTournamentShow();
    }

    /** Without a product the user is told keys are needed; with one, how to get them. */
    public static String getTournamentLobbyTitle(com.draviria.joyride.monetization.models.Product product) {
        com.draviria.joyride.models.AppParamModel params = com.draviria.joyride.models.AppParamModel.getInstance();
        if (product == null) {
            return params.getTournamentShowRequirementLobbyTitleForInsufficientKeys();
        }
        if (product.isValid(com.draviria.joyride.monetization.models.SubscriptionProduct.class)) {
            return params.getTournamentShowRequirementLobbyTitleForBuyingSubscriptionKeys();
        }
        return params.getTournamentShowRequirementLobbyTitleForBuyingKeys();
    }

    /**
     * Fills the app param's placeholders: <num> the keys the show needs, <req> the keys still
     * missing, <product_reward> and <price> the product's keys and price.
     */
    public static String getTournamentLobbyDescription(com.draviria.joyride.monetization.models.Product product,
                                                       com.draviria.joyride.models.gameshow.common.GameShowInfo info) {
        com.draviria.joyride.models.AppParamModel params = com.draviria.joyride.models.AppParamModel.getInstance();
        int required = info.getMinKeyCountForPlay();
        if (product == null) {
            return params.getTournamentShowRequirementLobbyDescriptionForInsufficientKeys().replace("<num>", String.valueOf(required));
        }
        if (product.isValid(com.draviria.joyride.monetization.models.SubscriptionProduct.class)) {
            int missing = required - info.getCurrentCount(true);
            return params.getTournamentShowRequirementLobbyDescriptionForBuyingSubscriptionKeys().replace("<req>", String.valueOf(missing));
        }
        return params.getTournamentShowRequirementLobbyDescriptionForBuyingKeys()
                .replace("<product_reward>", String.valueOf(product.totalRewardQuantity()))
                .replace("<price>", product.getPriceInLocaleFormat());
    }

    /**
     * The lobby's progress toward qualifying: the green bar grows with currentCount out of
     * minCount (never shorter than minimumDp), the purple bar shows the rest up to maxCount, and
     * the member discount text shows when there is a discount.
     */
    public static void updateDiscountLayout(int minCount, int currentCount, int discount, int maxCount, int minimumDp,
                                            com.draviria.joyride.localization.view.LocalizedTextView discountView,
                                            View purpleBar, View greenBar, boolean animate) {
        View parent = (View) greenBar.getParent();
        int total = parent != null && parent.getWidth() > 0 ? parent.getWidth()
                : app.support.AppUtils.dpToPx(300, greenBar.getResources());
        int scale = Math.max(1, Math.min(minCount, maxCount));
        int green = total * Math.min(currentCount, scale) / scale;
        green = Math.max(green, app.support.AppUtils.dpToPx(minimumDp, greenBar.getResources()));
        android.view.ViewGroup.LayoutParams greenParams = greenBar.getLayoutParams();
        greenParams.width = Math.min(green, total);
        greenBar.setLayoutParams(greenParams);
        android.view.ViewGroup.LayoutParams purpleParams = purpleBar.getLayoutParams();
        purpleParams.width = total;
        purpleBar.setLayoutParams(purpleParams);
        if (discount > 0) {
            discountView.setVisibility(View.VISIBLE);
            discountView.setText(discount + "% member discount");
        } else {
            discountView.setVisibility(View.GONE);
        }
    }

    /** Whether a show stream waits to connect until the show is ready. */
    public static boolean isR5PPauseLogicEnabled() {
        return com.draviria.joyride.models.AppParamModel.getInstance().getBoolValue("r5p_pause_logic_enabled", false);
    }

    // ---- invites ----

    /**
     * The invite link with the trigger as "fName" (unless the params name one), the inviting
     * user as "uId" and every param, as query parameters.
     */
    public static String buildInviteLink(com.draviria.joyride.invite.InviteTrigger trigger, Map params) {
        Uri.Builder builder = Uri.parse(com.draviria.joyride.models.AppParamModel.getInstance().getInviteLink()).buildUpon();
        if (params == null || !params.containsKey("fName")) {
            builder.appendQueryParameter("fName", trigger.getInviteTriggerAsString());
        }
        UserModel user = UserManager.getInstance().getUserModel();
        if (user != null) {
            builder.appendQueryParameter("uId", user.getUserIdAsString());
        }
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry param = (Map.Entry) entry;
                if (param.getValue() != null) {
                    builder.appendQueryParameter(String.valueOf(param.getKey()), String.valueOf(param.getValue()));
                }
            }
        }
        return builder.build().toString();
    }

    /** An app param string with its "{platform}" placeholder filled; other placeholders stay. */
    public static String getStringParamWithPlaceholders(String key, String defaultValue, String platform) {
        String value = com.draviria.joyride.models.AppParamModel.getInstance().getStringValue(key, defaultValue);
        return value == null ? null : value.replace("{platform}", platform);
    }

    /**
     * A long-form share link: the invite link with channel, feature, campaign and tags, and the
     * stage, alias, referrer and session id when given, plus any extra data, as query parameters.
     */
    public static String buildBranchInviteUrl(String channel, String feature, String campaign, List<String> tags,
                                              String stage, String alias, String referrer, String sessionId, Map<String, String> data) {
        Uri.Builder builder = Uri.parse(com.draviria.joyride.models.AppParamModel.getInstance().getInviteLink()).buildUpon();
        builder.appendQueryParameter("channel", channel);
        builder.appendQueryParameter("feature", feature);
        builder.appendQueryParameter("campaign", campaign);
        if (tags != null && !tags.isEmpty()) {
            builder.appendQueryParameter("tags", android.text.TextUtils.join(",", tags));
        }
        String[][] optional = {{"stage", stage}, {"alias", alias}, {"referrer", referrer}, {"sessionId", sessionId}};
        for (String[] pair : optional) {
            if (pair[1] != null) {
                builder.appendQueryParameter(pair[0], pair[1]);
            }
        }
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /** The current user's private-game channel; the item name carries only the user id. */
    public static com.lightstreamer.client.Subscription createPrivatePlayerSubscription() {
        return new com.lightstreamer.client.Subscription("RAW",
                app.gameshow.host.ChannelDefs.ChannelType.PRIVATE_PLAYER.getItemName(app.support.AppUtils.getCurrentUserIdString()),
                new String[]{"message", "timestamp"});
    }

    /** Posts one step of the video call flow (session, publisher or subscriber) for the BI log. */
    public static void sendVideoFlowNotification(String component, String eventType, String sessionId, String userId, String message) {
        Map<String, Object> params = new HashMap<>();
        params.put("component", component);
        params.put("eventType", eventType);
        params.put("sessionId", sessionId);
        params.put("userId", userId);
        params.put("message", message);
        org.greenrobot.eventbus.EventBus.getDefault().post(new app.adjust.request.OverloadedNotification("NOTIFICATION_VIDEO_FLOW", params));
    }

    /**
     * Appends a chat bubble. A timestamp row goes before it when it starts a new group (the sender
     * changes, or five minutes passed since the previous row); a received group shows the avatar on
     * its first bubble.
     */
    public static void addChatMessageGrouped(List<com.draviria.joyride.chat.adapters.MessageItem> messages, chat.message.adapter.ChatMessageItem item) {
        com.draviria.joyride.chat.adapters.MessageItem last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        if (last == null || last.isOwnMessage() != item.isOwnMessage() || item.getTs() - last.getTs() > 5 * 60 * 1000L) {
            messages.add(new chat.message.adapter.TimestampItem(item.message, item.ownMessage));
            item.avatarVisible = !item.ownMessage;
        }
        messages.add(item);
    }
}
