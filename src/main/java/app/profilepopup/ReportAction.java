/*
 * Report button action: unless the popup's feature is blocked, it passes the user built from the
 * popup and the chosen report subject to the popup's action listener.
 */
package app.profilepopup;

import com.draviria.joyride.models.user.User;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import app.profile.dialog.UserDialogActionHandler;

import kotlin.jvm.internal.Intrinsics;

public final class ReportAction implements JRAction {
    public final ReportPopup popup;
    public final String emailSubject;

    @Override
    public final void apply() {
        if(!this.popup.isFeatureBlocked()) {
            UserDialogActionHandler actionListener = this.popup.actionListener;
            User user = this.popup.buildUser();
            String emailSubject = this.emailSubject;
            // A null subject throws here instead of reaching onReportClick.
            Intrinsics.checkExpressionValueIsNotNull(emailSubject, "emailSubject");
            actionListener.onReportClick(user, emailSubject);
        }

    }

    public ReportAction(ReportPopup popup, String emailSubject) {
        this.popup = popup;
        this.emailSubject = emailSubject;
    }
}
