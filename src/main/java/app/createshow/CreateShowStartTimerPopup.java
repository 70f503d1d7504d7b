/*
 * Holds the state for the create-show start timer popup: a dialog slot filled from outside, a
 * listener to run on dismissal, and a weak activity reference. Its only behaviour here is posting
 * the Okay-button click to the default EventBus.
 */
package app.createshow;

import androidx.appcompat.app.AppCompatActivity;

import app.popup.actions.PopupDialogFragment;
import app.util.Utils;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CreateShowStartTimerPopup {
   public PopupDialogFragment jrPopupDialog;
   public final Function0<Unit> dismissListener;
   public WeakReference<AppCompatActivity> activityRef;

   public CreateShowStartTimerPopup(AppCompatActivity activity, Function0<Unit> dismissListener) {
      // Both arguments are required; Intrinsics throws with the name of the missing parameter, so
      // the trailing throw is never reached.
      if (activity == null) {
         Intrinsics.checkParameterIsNotNull(null, "activity");
         throw null;
      }
      if (dismissListener == null) {
         Intrinsics.checkParameterIsNotNull(null, "dismissListener");
         throw null;
      }
      this.dismissListener = dismissListener;
      activityRef = new WeakReference<>(activity);
   }

   public final void sendOkayClick() {
      Utils.postAction("NOTIFICATION_GENERIC_CLICK",
            Utils.newArrayMapFour("viewName", "create_show_start_timer", "buttonName", "Okay"), org.greenrobot.eventbus.EventBus.getDefault());
   }
}
