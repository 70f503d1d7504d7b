package app.support;

import android.text.TextUtils;

import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.Map;

/**
 * Always reports success to the wrapped listener: the response's "id" if it is present, otherwise
 * the fallback on failure, a non-map result or an empty id.
 */
public final class IdResponseListener implements IResponseListener {
    public final String fallbackId;
    public final IResponseListener listener;

    public IdResponseListener(IResponseListener iResponseListener, String str) {
        this.listener = iResponseListener;
        this.fallbackId = str;
    }

    @Override
    public void failure(Throwable th, String str) {
        // The error is dropped and the fallback is delivered.
        this.listener.success(this.fallbackId);
    }

    @Override
    public void success(Object obj) {
        if (obj instanceof Map) {
            String str = (String) ((Map) obj).get("id");
            if (!TextUtils.isEmpty(str)) {
                this.listener.success(str);
                return;
            }
        }
        this.listener.success(this.fallbackId);
    }
}
