package app.network.request;

import com.draviria.joyride.network.interfaces.IResponseListener;

import retrofit2.Call;

/**
 * One backend request as RequestManager runs it: the call, what it was made from (callers pass
 * null), who hears its answer and what kind of request it is.
 */
public class RequestWrapper<T> {

    /**
     * APP_REQUEST: a request of the user's own flow; one that could not reach the server is kept
     * and sent again by RequestManager.resendPending. The other kinds are not kept.
     */
    public enum RequestType {
        APP_REQUEST,
        ERROR_FREE_REQUEST,
        USER_PROFILE_REQUEST,
        FACE_SWAP_REQUEST,
        BI_REQUEST
    }

    public Call<T> call;
    public final Object source;
    public final IResponseListener<? super T> listener;
    public final RequestType requestType;
    /** False keeps an app request that could not reach the server from being sent again. */
    public boolean retryable = true;

    public RequestWrapper(Call<T> call, Object source, IResponseListener<? super T> listener) {
        this(call, source, listener, RequestType.APP_REQUEST);
    }

    public RequestWrapper(Call<T> call, Object source, IResponseListener<? super T> listener, RequestType requestType) {
        this.call = call;
        this.source = source;
        this.listener = listener;
        this.requestType = requestType;
    }
}
