/*
 * Handles the server reply for the mute popup. A null response only bumps the stored view count. A
 * non-null response is treated as a GenericErrorMessage and shown as a UserChatMuted alert, and
 * pressing any of that alert's buttons bumps the same count and dismisses it. Failures are
 * ignored.
 */
package app.quest;

import android.view.View;

import com.draviria.joyride.models.GenericErrorMessage;
import com.draviria.joyride.network.interfaces.IResponseListener;

import app.alerts.ErrorAlertManager;
import app.domain.PopupType;
import app.support.PreferenceStore;
import app.util.Utils;

public class MutePopupListener implements IResponseListener {

    /**
     * Count as seen when the request was made; the null-response path stores this value plus one,
     * so a count that changed in the meantime is overwritten.
     */
    public final int mutePopupCount;

    public MutePopupListener(UserManager userManager, int mutePopupCount) {
        this.mutePopupCount = mutePopupCount;
    }

    @Override
    public void success(Object response) {
        if (response == null) {
            PreferenceStore.putStringAndSync("MutePopupViewCount", Utils.newBuilderString("").append(mutePopupCount + 1).toString(), false);
            return;
        }
        GenericErrorMessage genericErrorMessage = (GenericErrorMessage) response;
        View.OnClickListener positiveClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored count at click time rather than using mutePopupCount, e.g. a
                // stored 2 becomes 3.
                int currentDisplayCount = PreferenceStore.getInt("MutePopupViewCount", 0);
                PreferenceStore.putInt("MutePopupViewCount", currentDisplayCount + 1);
                ErrorAlertManager.getInstance().dismissAlert(false);
            }
        };
        // The same listener fills all three click slots, so any button counts once and dismisses.
        ErrorAlertManager.getInstance().showAlert(PopupType.UserChatMuted, genericErrorMessage.getTitle(), genericErrorMessage.getMessage(),
                genericErrorMessage.getButton(), positiveClickListener, positiveClickListener,
                positiveClickListener, null, null);
    }

    @Override
    public void failure(Throwable error, String featureCall) {

    }
}
