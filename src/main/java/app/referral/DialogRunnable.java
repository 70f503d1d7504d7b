/*
 * Deferred task that shows the owner's popup dialog, with the given type and parameters, on the
 * current activity's support fragment manager. owner.dialog is read when run executes, so it shows
 * whichever dialog the owner holds at that moment. The current activity must be an
 * AppCompatActivity, or the cast throws.
 */
package app.referral;

import androidx.appcompat.app.AppCompatActivity;

import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;

import java.util.Map;

import app.domain.PopupType;
import app.support.AppUtils;

public class DialogRunnable implements Runnable {
    public final MagicLinkPopup owner;
    public final PopupType type;
    public final Map params;
    public final JRDialogDataModel model;

    public DialogRunnable(MagicLinkPopup owner, PopupType type, Map params, JRDialogDataModel model) {
        this.owner = owner;
        this.type = type;
        this.params = params;
        this.model = model;
    }

    @Override
    public void run() {
        this.owner.dialog.showDialog(((AppCompatActivity) AppUtils.getCurrentActivity()).getSupportFragmentManager(), this.type, this.params);
    }
}
