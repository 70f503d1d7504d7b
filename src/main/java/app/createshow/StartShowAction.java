/*
 * Handles the Start Show button of the featured-products popup, carrying the chosen show type,
 * theme and config for the click's analytics.
 */
package app.createshow;

import app.domain.GameType;

import com.draviria.joyride.broadcaster.model.CreateShowConfigOption;
import com.draviria.joyride.broadcaster.model.ThemeInfoModel;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;

public final class StartShowAction implements JRAction {
   public final FeaturedProductsPopup popup;
   public final GameType showType;
   public final ThemeInfoModel themeInfo;
   public final CreateShowConfigOption showConfig;

   public StartShowAction(FeaturedProductsPopup popup, GameType showType, ThemeInfoModel themeInfo,
                          CreateShowConfigOption showConfig) {
      this.popup = popup;
      this.showType = showType;
      this.themeInfo = themeInfo;
      this.showConfig = showConfig;
   }

   @Override
   public final void apply() {
      // The click is tracked first, then the listener gets false, unlike the true sent on
      // FeaturedProductsCallback's other paths, and the dialog closes last.
      popup.trackStartShowClick(showType, themeInfo, showConfig);
      popup.dismissListener.invoke(false);
      popup.getPopupDialog().dismiss();
   }
}
