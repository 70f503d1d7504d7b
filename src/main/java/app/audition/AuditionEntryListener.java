/*
 * Adapts a network response listener to a Kotlin callback. A response is cast to UserAuditionEntry
 * and passed on only if non-null. Failures are only logged and never reach the callback.
 */
package app.audition;

import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.network.interfaces.IResponseListener;

import app.support.Logger;
import kotlin.jvm.functions.Function1;

public final class AuditionEntryListener implements IResponseListener {
    public final Function1 callback;

    public AuditionEntryListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void success(Object response) {
        // A response of another type throws ClassCastException.
        UserAuditionEntry userAuditionEntry = (UserAuditionEntry) response;
        if (userAuditionEntry != null) {
            callback.invoke(userAuditionEntry);
        }
    }

    @Override
    public void failure(Throwable throwable, String message) {
        Logger.logException(throwable);
    }
}
