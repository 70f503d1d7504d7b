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
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * The startup sync's data calls (DiffDataApi) through RetrofitProvider and RequestManager to the
 * backend stand-in, at the base URL the environment gives once -Djoyride.backend points at it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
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
        DiffDataApi api = new RetrofitProvider().retrofit.create(DiffDataApi.class);

        Listener<GlobalVersionData> versions = new Listener<>();
        RequestManager.getInstance().enqueue(new RequestWrapper<>(api.getGlobalVersions("dataVersions", new HashMap<>()), null, versions));
        Listener<GlobalDiffData> appParams = new Listener<>();
        RequestManager.getInstance().enqueue(new RequestWrapper<>(api.getGlobalData("appParams", new HashMap<>()), null, appParams));

        assertEquals(Long.valueOf(2), versions.await().getData().get("APP_PARAMS"));
        GlobalDiffData data = appParams.await();
        assertEquals(Long.valueOf(2), data.getVersion());
        assertEquals("2", data.getData().getAsJsonArray("appParamsDataList").get(0).getAsJsonObject()
                .get("parameterValue").getAsString());
    }

    @Test
    public void errorAnswerFailsOnceButUnreachableServerKeepsTheRequestForResend() throws Exception {
        server = BackendServer.start().useForApp();
        Listener<GlobalDiffData> unknown = new Listener<>();
        RequestManager.getInstance().enqueue(new RequestWrapper<>(new RetrofitProvider().retrofit.create(DiffDataApi.class)
                .getGlobalData("noSuchCategory", new HashMap<>()), null, unknown));
        assertNull(unknown.await());
        assertEquals("HTTP 404", unknown.error.getMessage());
        assertTrue(RequestManager.getInstance().pending.isEmpty());

        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Listener<GlobalVersionData> versions = new Listener<>();
        System.setProperty(BackendServer.PROPERTY, "http://127.0.0.1:" + port + "/");
        RequestManager.getInstance().enqueue(new RequestWrapper<>(new RetrofitProvider().retrofit
                .create(DiffDataApi.class).getGlobalVersions("dataVersions", new HashMap<>()), null, versions));
        assertNull(versions.await());
        assertEquals(1, RequestManager.getInstance().pending.size());

        server.stop();
        server = BackendServer.start(port);
        versions.reset();
        RequestManager.getInstance().resendPending(false);
        assertEquals(Long.valueOf(1), versions.await().getData().get("APP_PARAMS"));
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

        /** Answers reach their listener on the main looper, as on a device. */
        T await() throws InterruptedException {
            for (long end = System.currentTimeMillis() + 10000; done.getCount() > 0 && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                done.await(20, TimeUnit.MILLISECONDS);
            }
            assertTrue(done.getCount() == 0);
            return result;
        }

        void reset() {
            done = new CountDownLatch(1);
            result = null;
            error = null;
        }
    }
}
