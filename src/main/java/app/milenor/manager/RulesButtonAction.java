/*
 * Handles a press of the rules popup's main button. If the attributes carry a URL and an activity
 * was given, it opens that URL in a browser. It then reports true to the consumer, records the
 * click through the dialog, and closes the popup only when there is no URL. It depends on
 * TournamentRulesDialog.show having created the dialog's jrPopupDialog first.
 */
package app.milenor.manager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Consumer;

import app.popup.actions.PopupDialogFragment;
import app.support.AppUtils;

import com.draviria.joyride.models.MelbeRaViewAttributes;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;

import kotlin.jvm.internal.Intrinsics;

public final class RulesButtonAction implements JRAction {

    public final String buttonText;
    public final AppCompatActivity activity;
    public final TournamentRulesDialog dialog;
    public final MelbeRaViewAttributes attributes;
    public final Consumer consumer;

    @Override
    public final void apply() {
        String buttonUrl = attributes.getButtonUrl();
        if (buttonUrl != null) {
            AppCompatActivity appCompatActivity = this.activity;
            if (appCompatActivity != null) {
                AppUtils.openUrlInBrowser(appCompatActivity, buttonUrl);
            }
        }
        Consumer consumer = this.consumer;
        if (consumer != null) {
            consumer.accept(true);
        }
        // Tracking goes through the dialog's popup, so this throws if show never assigned
        // jrPopupDialog.
        dialog.trackButtonClick(buttonText);

        // Without a URL the button only closes the popup
        if (attributes.getButtonUrl() == null) {
            // With a URL the popup stays open. Without one, a popup that was never created throws
            // here instead of being skipped.
            PopupDialogFragment popupDialogFragment = dialog.jrPopupDialog;
            if (popupDialogFragment != null) {
                popupDialogFragment.dismissIfShowing();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
                throw null;
            }
        }
    }

    /**
     * activity and consumer may be null, and apply then skips the browser step and the callback.
     */
    public RulesButtonAction(
            String buttonText,
            TournamentRulesDialog dialog,
            MelbeRaViewAttributes attributes,
            AppCompatActivity activity,
            Consumer consumer,
            JRDialogDataModel model
    ) {
        this.buttonText = buttonText;
        this.dialog = dialog;
        this.attributes = attributes;
        this.activity = activity;
        this.consumer = consumer;
    }

}
