/*
 * Keeps the tier-details popup's dialog, its cancel listener and a weak activity reference, and
 * records button clicks on that dialog with the user's broadcaster tier data. trackButtonClick
 * fills an ArrayMap with the button name, the extra info and several tier values, then passes it
 * to the dialog's trackClick. access$trackButtonClick is a static entry point that forwards to it
 * unchanged.
 */
package app.createshow;

import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;

import app.popup.actions.PopupDialogFragment;
import app.util.Utils;

import com.draviria.joyride.broadcaster.model.UserBroadcasterTierDetails;
import com.draviria.joyride.broadcaster.model.UserTierDetails;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TierDetailsPopup {
   public PopupDialogFragment jrPopupDialog;
   public final Function0<Unit> cancelListener;
   public WeakReference<AppCompatActivity> activityRef;

   public TierDetailsPopup(String source, AppCompatActivity activity, Function0<Unit> cancelListener) {
      if (source == null) {
         Intrinsics.checkParameterIsNotNull(null, "source");
         throw null;
      }
      if (activity == null) {
         Intrinsics.checkParameterIsNotNull(null, "activity");
         throw null;
      }
      if (cancelListener == null) {
         Intrinsics.checkParameterIsNotNull(null, "UpdateprofileGifCancelListener");
         throw null;
      }
      this.cancelListener = cancelListener;
      activityRef = new WeakReference<>(activity);
   }

   public static final void access$trackButtonClick(TierDetailsPopup popup, String extraInfo, String buttonName,
                                                    UserBroadcasterTierDetails details) {
      popup.trackButtonClick(extraInfo, buttonName, details);
   }

   public final void trackButtonClick(String extraInfo, String buttonName, UserBroadcasterTierDetails details) {
      // Each Utils.putTierDetails call receives a tier value, the map, a key and the full details,
      // and the UserTierDetails it returns is read for the next entry. When getUserTierDetails is
      // null, the value passed in is null.
      ArrayMap map = Utils.newArrayMapFour("buttonName", buttonName, "extraInfo", extraInfo);
      UserTierDetails userTierDetails = details.getUserTierDetails();
      UserTierDetails details1 = Utils.putTierDetails(userTierDetails != null
            ? Integer.valueOf(userTierDetails.getCurrentTierValue()) : null, map, "extra_info_19", details);
      // String.valueOf of a null object gives the text "null", so a missing tier is recorded as
      // "null" rather than left out.
      map.put("clickDetailsSeven", String.valueOf(details1 != null ? details1.getCurrentTier() : null));
      UserTierDetails userTierDetails1 = details.getUserTierDetails();
      UserTierDetails details2 = Utils.putTierDetails(userTierDetails1 != null
            ? Integer.valueOf(userTierDetails1.getShowsCount()) : null, map, "clickDetailsFour", details);
      map.put("clickDetailsFive", String.valueOf(details2 != null ? Float.valueOf(details2.getRating()) : null));
      UserTierDetails userTierDetails2 = details.getUserTierDetails();
      UserTierDetails details3 = Utils.putTierDetails(userTierDetails2 != null
            ? Integer.valueOf(userTierDetails2.getFriendCount()) : null, map, "clickDetailsFourteen", details);
      // TnC acceptance is encoded as "1" or "0"; missing details give "0".
      map.put("clickDetailsSix", details3 != null && details3.getTncAccepted() ? "1" : "0");
      UserTierDetails userTierDetails3 = details.getUserTierDetails();
      // This value is read directly from getUserTierDetails, without going through putTierDetails.
      map.put("clickDetailsTwenty",
            String.valueOf(userTierDetails3 != null ? Integer.valueOf(userTierDetails3.getCurrentTierValue()) : null));
      PopupDialogFragment jrPopupDialog = this.jrPopupDialog;
      // Tracking needs the dialog assigned first; otherwise this throws before anything is
      // recorded.
      if (jrPopupDialog == null) {
         Intrinsics.throwUninitializedPropertyAccessException("jrPopupDialog");
         throw null;
      }
      jrPopupDialog.trackClick(map);
   }
}
