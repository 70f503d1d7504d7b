/*
 * Shows a confirmation dialog after an application is submitted, with a single Okay button and no
 * cancel button, and logs both its display and the Okay click. The constructor keeps a weak
 * reference and also a strong activity field read from it, and show() works from that field.
 * show() builds the data model and the action, then hands the fragment manager, the PopupType and
 * an analytics map to showDialog. Okay runs the caller's listener, then trackOkayClick, then
 * dismissIfShowing.
 */
package app.broadcaster.compensation.popup;

import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import app.domain.PopupType;
import app.text.Formatter;
import app.popup.actions.PopupDialogFragment;
import app.quest.UserManager;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.models.user.BroadcasterDetail;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class ApplicationSubmittedPopup {
    public WeakReference<AppCompatActivity> activityRef;
    /**
     * Filled from activityRef.get() while the constructor's argument is still held, so it is
     * non-null and strongly referenced for this object's lifetime.
     */
    public final AppCompatActivity activity;
    public final Function0<kotlin.Unit> listener;

    /**
     * A null activity or listener makes the Kotlin intrinsic throw, naming that parameter.
     */
    public ApplicationSubmittedPopup(AppCompatActivity appCompatActivity, Function0<kotlin.Unit> function0) {
        if (appCompatActivity == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        } else if (function0 != null) {
            this.listener = function0;
            this.activityRef = new WeakReference<>(appCompatActivity);
            this.activity = this.activityRef.get();
        } else {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "listener");
            throw null;
        }
    }

    public final void show() {
        JRDialogDataModel jrDialogDataModel = new JRDialogDataModel();
        final PopupDialogFragment newInstance = PopupDialogFragment.Companion.newInstance(jrDialogDataModel);
        // Okay is the only button inside the dialog; the outside cancel button is shown instead.
        jrDialogDataModel.setCancelButtonVisible(false);
        jrDialogDataModel.setOutsideCancelButtonVisible(true);
        jrDialogDataModel.setTitleSeparatorVisible(true);
        String str = null;
        jrDialogDataModel.setTitle(this.activity != null ? this.activity.getString(R.string.application_submitted) : null);
        jrDialogDataModel.setSubtitle(this.activity != null ? this.activity.getString(R.string.application_submitted_subtitle) : null);
        ArrayList<JRPopupActionItem> arrayList = new ArrayList<>();
        JRPopupActionItem jRPopupActionItem = new JRPopupActionItem();
        // The identifier comes from Formatter.format applied to this popup type's prefix and
        // "_primary_button".
        jRPopupActionItem.setIdentifier(Formatter.format(PopupType.CompensationApplicationSubmitPopup.getIdentifierPrefix(), "_primary_button"));
        jRPopupActionItem.setActionButtonText(this.activity != null ? this.activity.getString(R.string.okay) : null);
        jRPopupActionItem.setActionButtonColor(R.color.joyride_pink);
        // The listener runs before the click is logged, and the dialog is closed last.
        jRPopupActionItem.setJrAction(new JRAction() {
            @Override
            public final void apply() {
                ApplicationSubmittedPopup.this.listener.invoke();
                ApplicationSubmittedPopup.this.trackOkayClick();
                newInstance.dismissIfShowing();
            }
        });
        arrayList.add(jRPopupActionItem);
        jrDialogDataModel.setActionList(arrayList);
        AppCompatActivity appCompatActivity = this.activity;
        if (appCompatActivity != null) {
            FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
            // Throws if the activity returns a null fragment manager.
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) supportFragmentManager, "context.supportFragmentManager");
            PopupType popupType = PopupType.CompensationApplicationSubmitPopup;
            // showDialog payload: the extraInfo label, the subtitle text under extra_info_2, and
            // the tier under extra_info_19 as a string such as "100".
            Map armap = Utils.newArrayMapTwo("extraInfo", "Application Submitted");
            armap.put("extra_info_2", this.activity != null ? this.activity.getString(R.string.application_submitted_subtitle) : str);
            // Throws before anything is shown when there is no current user or broadcaster detail.
            UserModel user = UserManager.getInstance().getUserModel();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) user, "UserService.getInstance().retrieveUser()");
            BroadcasterDetail userBroadcasterDetail = user.getUserBroadcasterDetail();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) userBroadcasterDetail, "UserService.getInstance(…r().userBroadcasterDetail");
            armap.put("extra_info_19", String.valueOf(userBroadcasterDetail.getTierValue()));
            newInstance.showDialog(supportFragmentManager, popupType, armap);
        }
        newInstance.popupName = "compensation_partner_application";
    }

    /**
     * Posts a generic click event for Okay with the tier as clickDetailsTwenty, reading the user
     * the same way show() does and failing the same way on nulls.
     */
    public final void trackOkayClick() {
        ArrayMap newArrayMapFour = Utils.newArrayMapFour("viewName", "compensation_reward_accept", "buttonName", "Okay");
        UserModel user = UserManager.getInstance().getUserModel();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) user, "UserService.getInstance().retrieveUser()");
        BroadcasterDetail userBroadcasterDetail = user.getUserBroadcasterDetail();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) userBroadcasterDetail, "UserService.getInstance(…r().userBroadcasterDetail");
        newArrayMapFour.put("clickDetailsTwenty", String.valueOf(userBroadcasterDetail.getTierValue()));
        Utils.postAction("NOTIFICATION_GENERIC_CLICK", newArrayMapFour, org.greenrobot.eventbus.EventBus.getDefault());
    }
}
