/*
 * Action bound to the presenter's single update button. apply reports true to the callback,
 * dismisses the fragment itself only for TikTokInstructions popups, and then records the click
 * under the button's text.
 */
package app.update.popup;

import androidx.core.util.Consumer;

import app.domain.PopupType;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;

public final class ButtonAction implements JRAction {
    public final String buttonName;
    public final UpdateDialogPresenter presenter;
    public final Consumer<Boolean> callback;
    public final PopupType dialogType;

    public ButtonAction(String buttonName, UpdateDialogPresenter presenter, Consumer<Boolean> callback, PopupType dialogType, JRDialogDataModel dataModel) {
        this.buttonName = buttonName;
        this.presenter = presenter;
        this.callback = callback;
        this.dialogType = dialogType;
    }

    @Override
    public final void apply() {
        // A null callback is allowed; the click is still tracked.
        if (callback != null) {
            callback.accept(true);
        }
        if (dialogType == PopupType.TikTokInstructions) {
            if (presenter.dialogFragment != null) {
                presenter.dialogFragment.dismiss();
            }
        }
        presenter.trackButtonClick(buttonName);
    }
}
