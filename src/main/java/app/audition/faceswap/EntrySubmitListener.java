/*
 * Forwards an entry submission's outcome to a Kotlin callback: the returned entry on success, null
 * on failure. The error itself is neither logged nor passed on, so null is the only failure
 * signal.
 */
package app.audition.faceswap;

import com.draviria.joyride.audition.model.UserAuditionEntry;
import com.draviria.joyride.network.interfaces.IResponseListener;

import kotlin.jvm.functions.Function1;

public final class EntrySubmitListener implements IResponseListener {
    public final Function1 callback;

    @Override
    public void success(Object object) {
        UserAuditionEntry response = (UserAuditionEntry) object;
        callback.invoke(response);
    }

    @Override
    public void failure(Throwable throwable, String s) {
        callback.invoke(null);
    }

    public EntrySubmitListener(Function1 callback) {
        this.callback = callback;
    }

}
