/*
 * Handles the reply to a questionnaire submission. A failure is logged together with the
 * throwable's text, or "null" when there is none. On success it stores the
 * HOST_PARTNER_APPLICATION_FILLED preference flag, and evaluateTierQualifiers checks that flag so
 * it does not queue the questionnaire again.
 */
package app.broadcaster.compensation.popup;

import app.support.Logger;
import app.support.PreferenceStore;
import app.util.Utils;

import com.draviria.joyride.network.interfaces.IResponseListener;

public final class ApplicationSubmitListener implements IResponseListener<Object> {
    public void failure(Throwable throwable, String message) {
        Logger.logMessage(Utils.newBuilderString("SendBroadcasterApplication Failed").append(throwable != null ? throwable.toString() : null).toString());
    }

    public void success(Object response) {
        PreferenceStore.putBoolean("HOST_PARTNER_APPLICATION_FILLED", true);
    }

    public ApplicationSubmitListener() {
        super();
    }
}
