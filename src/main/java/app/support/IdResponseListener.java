/*
 * Adapts a response listener so that each outcome reaches success with an id: the non-empty "id"
 * entry of a Map response, or else the fallback id, including on failure.
 */
package app.support;

import android.text.TextUtils;

import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.Map;

public final class IdResponseListener implements IResponseListener {
    public final String fallbackId;
    public final IResponseListener listener;

    public IdResponseListener(IResponseListener iResponseListener, String fallbackId) {
        this.listener = iResponseListener;
        this.fallbackId = fallbackId;
    }

    @Override
    public void failure(Throwable error, String message) {
        this.listener.success(this.fallbackId);
    }

    @Override
    public void success(Object response) {
        if (response instanceof Map) {
            // The cast expects a String or null. A missing, null or empty id, or a response that
            // is not a Map, falls through to the fallback.
            String id = (String) ((Map) response).get("id");
            if (!TextUtils.isEmpty(id)) {
                this.listener.success(id);
                return;
            }
        }
        this.listener.success(this.fallbackId);
    }
}
