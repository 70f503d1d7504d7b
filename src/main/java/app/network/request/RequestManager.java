package app.network.request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs the app's backend requests and hands each answer to the request's listener: success with
 * the parsed body of a 2xx answer, failure with the cause and an error text otherwise.
 */
public class RequestManager {
    public static RequestManager instance;

    /** App requests that could not reach the server, sent again by resendPending. */
    public final List<RequestWrapper<?>> pending = new ArrayList<>();

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public <T> void enqueue(final RequestWrapper<T> wrapper) {
        if (wrapper.call.isExecuted()) {
            wrapper.call = wrapper.call.clone();
        }
        wrapper.call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                deliver(wrapper, response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                fail(wrapper, t);
            }
        });
    }

    public <T> void addRequest(RequestWrapper<T> wrapper) {
        enqueue(wrapper);
    }

    /** Runs the request on the calling thread, which must not be the main thread. */
    public <T> void executeSync(RequestWrapper<T> wrapper) {
        if (wrapper.call.isExecuted()) {
            wrapper.call = wrapper.call.clone();
        }
        try {
            deliver(wrapper, wrapper.call.execute());
        } catch (IOException | RuntimeException e) {
            fail(wrapper, e);
        }
    }

    /** Sends a failed request once more; its answer goes to the same listener as the first. */
    public <T> void handleFailure(RequestWrapper<T> wrapper, Object error, Object response) {
        if (wrapper != null) {
            enqueue(wrapper);
        }
    }

    public void resendPending(boolean force) {
        List<RequestWrapper<?>> toSend;
        synchronized (pending) {
            toSend = new ArrayList<>(pending);
            pending.clear();
        }
        for (RequestWrapper<?> wrapper : toSend) {
            enqueue(wrapper);
        }
    }

    private <T> void deliver(RequestWrapper<T> wrapper, Response<T> response) {
        if (wrapper.listener == null) {
            return;
        }
        if (response.isSuccessful()) {
            wrapper.listener.success(response.body());
        } else {
            wrapper.listener.failure(new IOException("HTTP " + response.code()), response.message());
        }
    }

    private <T> void fail(RequestWrapper<T> wrapper, Throwable t) {
        if (t instanceof IOException && wrapper.requestType == RequestWrapper.RequestType.APP_REQUEST && wrapper.retryable) {
            synchronized (pending) {
                pending.add(wrapper);
            }
        }
        if (wrapper.listener != null) {
            wrapper.listener.failure(t, t.getMessage());
        }
    }
}
