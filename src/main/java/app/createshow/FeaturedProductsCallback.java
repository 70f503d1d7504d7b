/*
 * Receives a fetched list of game content. When the list is non-null and an activity is present,
 * it shows the featured-products dialog of the given FeaturedProductsPopup, with a
 * product-selection view and analytics params built from that list. Every other outcome calls the
 * popup's dismissListener with true.
 */
package app.createshow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;

import com.draviria.joyride.broadcaster.hostshow.SelectCreateShowProductView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FeaturedProductsCallback extends Lambda implements Function1 {
   public final FeaturedProductsPopup popup;
   public final AppCompatActivity activity;

   public FeaturedProductsCallback(FeaturedProductsPopup popup, AppCompatActivity activity) {
      super(1);
      this.popup = popup;
      this.activity = activity;
   }

   @Override
   public Object invoke(Object result) {
      // A null list means there is nothing to show, so it goes to the else branch.
      List list = (List) result;
      if (list != null) {
         AppCompatActivity activity = this.activity;
         Unit shown = null;
         if (activity != null) {
            SelectCreateShowProductView view = new SelectCreateShowProductView(activity, null, 0, 6);
            view.setProductOptions(list);
            // getPopupDialog throws if the popup's jrPopupDialog was never assigned, so the dialog
            // must exist before this callback runs; the new view replaces its content.
            popup.getPopupDialog().contentView = view;
            PopupDialogFragment dialog = popup.getPopupDialog();
            FragmentManager supportFragmentManager = this.activity.getSupportFragmentManager();
            Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "context.supportFragmentManager");
            PopupDialogFragment.showDialog$default(dialog, supportFragmentManager,
                  PopupType.CreateShowFeaturedProductPopup, popup.buildFeaturedProductsParams(list), null, 8);
            // Marks success; shown stays null only when activity is null.
            shown = Unit.INSTANCE;
         }
         // No activity left to show the popup in
         if (shown == null) {
            popup.dismissListener.invoke(true);
         }
      } else {
         popup.dismissListener.invoke(true);
      }
      return Unit.INSTANCE;
   }
}
