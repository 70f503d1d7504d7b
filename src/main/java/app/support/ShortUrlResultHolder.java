package app.support;

import android.text.TextUtils;

import com.draviria.joyride.network.interfaces.IResponseListener;

/**
 * Stores the short URL of a long link under the long link as the preference key, where the
 * invite builder looks it up next time. A failure stores nothing, so the next call asks again.
 */
public final class ShortUrlResultHolder implements IResponseListener {
    public final String longUrl;

    public ShortUrlResultHolder(String longUrl) {
        this.longUrl = longUrl;
    }

    @Override
    public void success(Object result) {
        if (result instanceof String && !TextUtils.isEmpty((String) result)) {
            PreferenceStore.putStringWithExpiry(longUrl, (String) result, -1L);
        }
    }

    @Override
    public void failure(Throwable t, String error) {
    }
}
