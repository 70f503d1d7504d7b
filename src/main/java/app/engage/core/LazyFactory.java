package app.engage.core;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.payload.DataPayload;
import http.request.RequestBuilder;
import k.p.b.model.SdkPayload;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Shared helpers: lazy holders, small collection helpers, and the engagement SDK's request
 * building (payloads, URIs).
 */
public class LazyFactory {

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static <T> Lazy<T> create(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    public static <T> Lazy<T> lazyFactory(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    /**
     * Not synchronised: for values only touched from one thread.
     */
    public static <T> Lazy<T> unsafeLazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, initializer);
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /**
     * A new, modifiable list of the array's elements.
     */
    public static <T> List<T> toList(T[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }

    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }

    public static <T> List<T> listOf(T element) {
        return Collections.singletonList(element);
    }

    public static <T> boolean contains(T[] array, T element) {
        return Arrays.asList(array).contains(element);
    }

    public static <T> boolean containsItem(T[] array, T element) {
        return array != null && Arrays.asList(array).contains(element);
    }

    /**
     * Joins the items; a bit set in mask takes the default for that argument (1 separator,
     * 2 prefix, 4 postfix, 8 limit, 16 truncated, 32 transform).
     */
    public static <T> String joinToString(Iterable<? extends T> items, CharSequence separator, CharSequence prefix,
                                          CharSequence postfix, int limit, CharSequence truncated,
                                          Function1<? super T, ? extends CharSequence> transform, int mask) {
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        if ((mask & 8) != 0) limit = -1;
        if ((mask & 16) != 0) truncated = "...";
        if ((mask & 32) != 0) transform = null;
        return CollectionsKt.joinToString(items, separator, prefix, postfix, limit, truncated, transform);
    }

    /**
     * The engagement server is not served here: the system property joyride.backend points its
     * requests at the backend stand-in; without it they go to this machine and fail offline.
     */
    public static Uri.Builder getUriBuilder() {
        String backend = System.getProperty("joyride.backend");
        return backend != null ? Uri.parse(backend).buildUpon() : new Uri.Builder().scheme("https").authority("localhost");
    }

    public static Uri.Builder getBaseUriBuilder() {
        return getUriBuilder();
    }

    public static RequestBuilder createRequest(Uri uri, RequestBuilder.HttpMethod method, String appId) {
        RequestBuilder request = new RequestBuilder(uri, method);
        request.headers.put("app_id", appId);
        return request;
    }

    /**
     * Push registration runs unless the user opted out of push.
     */
    public static boolean isPushRegistrationEnabled(Context context) {
        return !CoreInstance.getInstance(context).isPushOptedOut();
    }

    /**
     * The query params every SDK request carries.
     */
    public static DataPayload createDataPayload(Context context) {
        DataPayload data = new DataPayload();
        CoreInstance core = CoreInstance.getInstance(context);
        try {
            data.payload.put("os", "ANDROID");
            data.payload.put("app_id", AttributeUtils.getAppId());
            data.payload.put("app_ver", String.valueOf(core.getVersionCode()));
            data.payload.put("device_ts", String.valueOf(System.currentTimeMillis()));
            data.payload.put("push_id", core.getPushId());
        } catch (Exception e) {
            Log.logger.e("LazyFactory createDataPayload() : ", e);
        }
        return data;
    }

    public static SdkPayload createSdkPayload(Context context) {
        return new SdkPayload(AttributeUtils.getAppId(), createDataPayload(context), getDeviceId(context));
    }

    public static SdkPayload createPayload(Context context) {
        return createSdkPayload(context);
    }

    /**
     * A random id made on first use and kept in the SDK preferences.
     */
    public static String getDeviceId(Context context) {
        CoreInstance core = CoreInstance.getInstance(context);
        String id = core.getPreferences().getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            core.getPreferences().edit().putString("device_id", id).apply();
        }
        return id;
    }
}
