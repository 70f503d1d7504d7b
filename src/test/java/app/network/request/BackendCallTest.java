package app.network.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.draviria.joyride.diff.global.models.GlobalDiffData;
import com.draviria.joyride.diff.global.models.GlobalVersionData;
import com.draviria.joyride.network.interfaces.IResponseListener;
import com.draviria.joyride.remote.DiffDataApi;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import app.device.AppEnvironment;
import backend.BackendServer;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The startup sync's data calls (DiffDataApi) through RequestManager to the backend stand-in, at
 * the base URL the environment gives once -Djoyride.backend points at it.
 */
public class BackendCallTest {

    private BackendServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        RequestManager.getInstance().pending.clear();
    }

    @Test
    public void startupSyncVersionsAndDataComeBackToTheListener() throws Exception {
        server = BackendServer.start().useForApp();
        server.state.setAppParam("max_verification_attempt", "2");
        DiffDataApi api = retrofit(AppEnvironment.instance.envType.getBaseUrl()).create(DiffDataApi.class);

        Listener<GlobalVersionData> versions = new Listener<>();
        RequestManager.getInstance().enqueue(new RequestWrapper<>(api.getGlobalVersions("dataVersions", new HashMap<>()), null, versions));
        Listener<GlobalDiffData> appParams = new Listener<>();
        RequestManager.getInstance().enqueue(new RequestWrapper<>(api.getGlobalData("appParams", new HashMap<>()), null, appParams));

        assertEquals(Long.valueOf(2), versions.await().getData().get("appParams"));
        GlobalDiffData data = appParams.await();
        assertEquals(Long.valueOf(2), data.getVersion());
        assertEquals("2", data.getData().getAsJsonArray("appParamsDataList").get(0).getAsJsonObject()
                .get("parameterValue").getAsString());
    }

    @Test
    public void errorAnswerFailsOnceButUnreachableServerKeepsTheRequestForResend() throws Exception {
        server = BackendServer.start();
        Listener<GlobalDiffData> unknown = new Listener<>();
        RequestManager.getInstance().enqueue(new RequestWrapper<>(retrofit(server.url()).create(DiffDataApi.class)
                .getGlobalData("noSuchCategory", new HashMap<>()), null, unknown));
        assertNull(unknown.await());
        assertEquals("HTTP 404", unknown.error.getMessage());
        assertTrue(RequestManager.getInstance().pending.isEmpty());

        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Listener<GlobalVersionData> versions = new Listener<>();
        RequestManager.getInstance().enqueue(new RequestWrapper<>(retrofit("http://127.0.0.1:" + port + "/")
                .create(DiffDataApi.class).getGlobalVersions("dataVersions", new HashMap<>()), null, versions));
        assertNull(versions.await());
        assertEquals(1, RequestManager.getInstance().pending.size());

        server.stop();
        server = BackendServer.start(port);
        versions.reset();
        RequestManager.getInstance().resendPending(false);
        assertEquals(Long.valueOf(1), versions.await().getData().get("appParams"));
    }

    private static Retrofit retrofit(String baseUrl) {
        // RetrofitProvider's JSON conversion (its Gson factory) without the app's GsonParser
        Gson gson = new Gson();
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                return body -> gson.fromJson(body.charStream(), type);
            }
        }).build();
    }

    private static final class Listener<T> implements IResponseListener<T> {
        private CountDownLatch done = new CountDownLatch(1);
        private T result;
        Throwable error;

        @Override
        public void success(T response) {
            result = response;
            done.countDown();
        }

        @Override
        public void failure(Throwable error, String message) {
            this.error = error;
            done.countDown();
        }

        T await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return result;
        }

        void reset() {
            done = new CountDownLatch(1);
            result = null;
            error = null;
        }
    }
}
