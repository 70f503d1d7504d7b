/*
 * Handles the Okay button of the start-timer popup: it logs the click, then closes the popup's
 * dialog if it is showing.
 */
package app.createshow;

import app.popup.actions.PopupDialogFragment;

import com.draviria.joyride.views.dialog.jrpopup.JRAction;

import kotlin.jvm.internal.Intrinsics;

public final class OkayClickAction implements JRAction {
   public final CreateShowStartTimerPopup popup;

   @Override
   public final void apply() {
      popup.sendOkayClick();
      PopupDialogFragment jrPopupDialog = popup.jrPopupDialog;
      // The dialog must be assigned before this action runs, or this throws.
      if (jrPopupDialog == null) {
         Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
         throw null;
      }
      jrPopupDialog.dismissIfShowing();
   }

   public OkayClickAction(CreateShowStartTimerPopup popup) {
      this.popup = popup;
   }
}
