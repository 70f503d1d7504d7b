/*
 * A no-argument function that forwards to the start-timer popup's dismissListener and returns
 * Unit, so it can be passed where a Kotlin Function0 is expected.
 */
package app.createshow;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PopupDismissCallback extends Lambda implements Function0 {

   public final CreateShowStartTimerPopup popup;

   public PopupDismissCallback(CreateShowStartTimerPopup popup) {
      super(0);
      this.popup = popup;
   }

   @Override
   public Object invoke() {
      this.popup.dismissListener.invoke();
      return Unit.INSTANCE;
   }
}
