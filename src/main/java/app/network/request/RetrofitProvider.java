package app.network.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.draviria.joyride.GsonParser;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import app.device.AppEnvironment;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Holds the Retrofit instances the app's API interfaces are created from. All share one OkHttp
 * client and the app's Gson; the API ones point at the environment's base URL, {@link #adapter} at
 * its BI URL.
 */
public class RetrofitProvider {

    public final OkHttpClient httpClient;
    public final Retrofit baseClient;
    public final Retrofit workerClient;
    public final Retrofit retrofit;
    public final Retrofit apiClient;
    public final Retrofit serviceFactory;
    public final Retrofit apiFactory;
    public final Retrofit apiRetrofit;
    public final Retrofit secondaryRetrofit;
    public final Retrofit retrofitProvider;
    public final Retrofit serviceProvider;
    public final Retrofit messagingClient;
    public final Retrofit purchaseClient;
    public final Retrofit walletClient;
    public final Retrofit pushRetrofit;
    public final Retrofit gameShowClient;
    public final Retrofit apiProvider;
    public final Retrofit adapter;

    public RetrofitProvider() {
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        String baseUrl = AppEnvironment.instance.envType.getBaseUrl();
        String biUrl = AppEnvironment.instance.envType.getBaseBiUrl();
        retrofit = build(baseUrl);
        apiClient = retrofit;
        baseClient = retrofit;
        workerClient = retrofit;
        serviceFactory = retrofit;
        apiFactory = retrofit;
        apiRetrofit = retrofit;
        secondaryRetrofit = retrofit;
        retrofitProvider = retrofit;
        serviceProvider = retrofit;
        messagingClient = retrofit;
        purchaseClient = retrofit;
        walletClient = retrofit;
        pushRetrofit = retrofit;
        gameShowClient = retrofit;
        apiProvider = retrofit;
        adapter = TextUtils.isEmpty(biUrl) ? retrofit : build(biUrl);
    }

    private Retrofit build(String url) {
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(httpClient)
                // answers reach their callbacks on the main thread, as Retrofit's Android platform
                // delivers them (it isn't detected on a plain JVM)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(new GsonFactory(GsonParser.getInstance().getGson()))
                .build();
    }

    /** Reads and writes bodies as JSON through the given Gson. */
    static final class GsonFactory extends Converter.Factory {
        private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
        private final Gson gson;

        GsonFactory(Gson gson) {
            this.gson = gson;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            final TypeAdapter<?> typeAdapter = gson.getAdapter(TypeToken.get(type));
            return (Converter<ResponseBody, Object>) body -> {
                try (Reader reader = body.charStream()) {
                    return typeAdapter.fromJson(reader);
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            final TypeAdapter<Object> typeAdapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
            return (Converter<Object, RequestBody>) value ->
                    RequestBody.create(JSON, typeAdapter.toJson(value).getBytes(StandardCharsets.UTF_8));
        }
    }
}
