/*
 * Drives the featured-products step of show creation. It owns the dialog, a dismiss listener that
 * takes a Boolean, an optional start action and a GameShowQuestionLoader, and it builds the two
 * analytics payloads for that dialog. buildFeaturedProductsParams supplies the params used when
 * FeaturedProductsCallback shows the dialog. trackStartShowClick records the Start Show click that
 * StartShowAction reports before dismissing. The dialog field is assigned from outside, and
 * getPopupDialog fails until then.
 */
package app.createshow;

import androidx.appcompat.app.AppCompatActivity;

import app.domain.GameType;
import app.popup.actions.PopupDialogFragment;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.broadcaster.model.CreateShowConfigOption;
import com.draviria.joyride.broadcaster.model.ThemeInfoModel;
import com.draviria.joyride.game.model.BaseGameContent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FeaturedProductsPopup {
   public PopupDialogFragment jrPopupDialog;
   public final String triggerSource;
   public final Function1<Boolean, Unit> dismissListener;
   /**
    * Unlike the other constructor arguments, startAction is not null-checked, so it may be null.
    */
   public final Runnable startAction;
   public WeakReference<AppCompatActivity> activityRef;
   public final GameShowQuestionLoader questionsLoader;

   public FeaturedProductsPopup(AppCompatActivity activity, String triggerSource,
                                Function1<? super Boolean, Unit> dismissListener, Runnable startAction) {
      if (activity == null) {
         Intrinsics.checkParameterIsNotNull(null, "activity");
         throw null;
      }
      if (triggerSource == null) {
         Intrinsics.checkParameterIsNotNull(null, "triggerSource");
         throw null;
      }
      if (dismissListener == null) {
         Intrinsics.checkParameterIsNotNull(null, "dismissListener");
         throw null;
      }
      this.triggerSource = triggerSource;
      this.dismissListener = (Function1<Boolean, Unit>) dismissListener;
      this.startAction = startAction;
      this.activityRef = new WeakReference<>(activity);
      this.questionsLoader = new GameShowQuestionLoader();
   }

   /**
    * Reading this before jrPopupDialog is assigned throws an uninitialized-property exception
    * rather than returning null.
    */
   public final PopupDialogFragment getPopupDialog() {
      PopupDialogFragment jrPopupDialog = this.jrPopupDialog;
      if (jrPopupDialog == null) {
         Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
         throw null;
      }
      return jrPopupDialog;
   }

   public final void trackStartShowClick(GameType selectedShowType, ThemeInfoModel themeInfo,
                                         CreateShowConfigOption showConfig) {
      HashMap map = new HashMap<>();
      AppManager sInstance = AppManager.instance;
      Intrinsics.checkExpressionValueIsNotNull(sInstance, "AppManager.instance");
      CreateShowFlow createShowState = sInstance.getPresenceDataHelper().createShowSession;
      // The marathon flag is 1 only when a create-show session exists and its forceNewShow is
      // true; for example, no session gives 0 and the tag "new show".
      int marathon = 1;
      if (createShowState == null || !createShowState.forceNewShow) {
         marathon = 0;
      }
      map.put("viewName", "create_show_featured_products_popup");
      map.put("buttonName", "Start Show");
      map.put("clickDetailsOne", triggerSource);
      String readableGameName = selectedShowType.getReadableGameName();
      Intrinsics.checkExpressionValueIsNotNull(readableGameName, "selectedShowType.readableGameName");
      map.put("clickDetailsSeven", readableGameName);
      String name = themeInfo.getName();
      // A missing theme name or config identifier is sent as an empty string rather than null.
      map.put("clickDetailsEight", name == null ? "" : name);
      String identifier;
      if (showConfig == null || (identifier = showConfig.getIdentifier()) == null) {
         identifier = "";
      }
      map.put("clickDetailsNine", identifier);
      map.put("clickDetailsTen", marathon != 0 ? "marathon" : "new show");
      Utils.postAction("NOTIFICATION_GENERIC_CLICK", map, org.greenrobot.eventbus.EventBus.getDefault());
   }

   public final Map<String, Object> buildFeaturedProductsParams(List<? extends BaseGameContent> gameContentList) {
      Map map = Utils.newArrayMapFour("popupType", "create_show", "popupName", "create_show_featured_products_popup");
      // The list is presized to the size of gameContentList, and titles are collected in list
      // order.
      Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(gameContentList, 10));
      for (BaseGameContent content : gameContentList) {
         collection.add(content.getTitle());
      }
      // Titles are de-duplicated in first-seen order, then joined with commas with no length
      // limit; titles A, B, A give "A,B".
      map.put("extra_info_2",
            CollectionsKt.joinToString(CollectionsKt.toList((Iterable) CollectionsKt.toMutableSet(collection)), ",", "", "", -1, "...", null));
      // Counts every item including duplicates, so the example above gives "3".
      map.put("extra_info_4", String.valueOf(gameContentList.size()));
      return map;
   }
}
