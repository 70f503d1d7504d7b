package app.support;

import android.text.TextUtils;

import com.draviria.joyride.network.interfaces.IResponseListener;

import java.util.Map;

/**
 * Reads the short link out of a Bitly shorten response ("data" → "url") and hands it on; any
 * failure or a response without it hands on the fallback link.
 */
public final class BitlyShortUrlCallback implements IResponseListener {
    public final IResponseListener listener;
    public final String fallbackUrl;

    public BitlyShortUrlCallback(IResponseListener listener, String fallbackUrl) {
        this.listener = listener;
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public void success(Object result) {
        if (result instanceof Map) {
            Object data = ((Map) result).get("data");
            if (data instanceof Map) {
                Object url = ((Map) data).get("url");
                if (url instanceof String && !TextUtils.isEmpty((String) url)) {
                    listener.success(url);
                    return;
                }
            }
        }
        listener.success(fallbackUrl);
    }

    @Override
    public void failure(Throwable t, String error) {
        listener.success(fallbackUrl);
    }
}
