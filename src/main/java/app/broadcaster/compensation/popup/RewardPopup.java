/*
 * Shows a compensation-accepted dialog with one Okay button and reports both its display and the
 * click as analytics. The constructor requires a non-null activity and listener and keeps a strong
 * activity field taken from a weak reference. show() sets the title, message and action, then
 * shows the dialog through the fragment manager with PopupType.CompensationRewardPopup and a map
 * holding the title, message and tier. Okay logs the click, dismisses, and only then calls the
 * listener.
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

import kotlin.jvm.functions.Function0;

public final class RewardPopup {
    public WeakReference<AppCompatActivity> activityRef;
    /**
     * Read from the weak reference while the constructor argument is still held, so it is non-null
     * for this object's lifetime.
     */
    public final AppCompatActivity activity;
    public final Function0<kotlin.Unit> listener;

    /**
     * A null argument makes the Kotlin intrinsic throw; the listener check reports the name
     * agreementResponsetListener.
     */
    public RewardPopup(AppCompatActivity appCompatActivity, Function0<kotlin.Unit> function0) {
        if (appCompatActivity == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        } else if (function0 != null) {
            this.listener = function0;
            this.activityRef = new WeakReference<>(appCompatActivity);
            this.activity = this.activityRef.get();
        } else {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "agreementResponsetListener");
            throw null;
        }
    }

    public final void show() {
        JRDialogDataModel jrDialogDataModel = new JRDialogDataModel();
        final PopupDialogFragment newInstance = PopupDialogFragment.Companion.newInstance(jrDialogDataModel);
        jrDialogDataModel.setOutsideCancelButtonVisible(false);
        jrDialogDataModel.setTitleSeparatorVisible(true);
        String str = null;
        jrDialogDataModel.setTitle(this.activity != null ? this.activity.getString(R.string.compensation_accept_popup_title) : null);
        jrDialogDataModel.setSubtitle(this.activity != null ? this.activity.getString(R.string.compensation_accept_popup_message) : null);
        ArrayList<JRPopupActionItem> arrayList = new ArrayList<>();
        JRPopupActionItem jRPopupActionItem = new JRPopupActionItem();
        // The identifier comes from Formatter.format applied to this popup type's prefix and
        // "_primary_button".
        jRPopupActionItem.setIdentifier(Formatter.format(PopupType.CompensationRewardPopup.getIdentifierPrefix(), "_primary_button"));
        jRPopupActionItem.setActionButtonText(this.activity != null ? this.activity.getString(R.string.okay) : null);
        jRPopupActionItem.setActionButtonColor(R.color.joyride_pink);
        // Unlike ApplicationSubmittedPopup, the listener runs after dismiss(), once the click is
        // logged and the dialog has been asked to close.
        jRPopupActionItem.setJrAction(new JRAction() {
            @Override
            public final void apply() {
                RewardPopup.this.trackOkayClick();
                newInstance.dismiss();
                RewardPopup.this.listener.invoke();
            }
        });
        arrayList.add(jRPopupActionItem);
        jrDialogDataModel.setActionList(arrayList);
        AppCompatActivity appCompatActivity = this.activity;
        if (appCompatActivity != null) {
            FragmentManager supportFragmentManager = appCompatActivity.getSupportFragmentManager();
            // Throws if the activity returns a null fragment manager.
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) supportFragmentManager, "context.supportFragmentManager");
            PopupType popupType = PopupType.CompensationRewardPopup;
            // The payload mirrors the dialog: extraInfo holds the title, extra_info_2 the message
            // and extra_info_19 the tier; this branch runs only with an activity, so the strings
            // are resolved.
            ArrayMap armap = new ArrayMap();
            armap.put("extraInfo", this.activity != null ? this.activity.getString(R.string.compensation_accept_popup_title) : null);
            armap.put("extra_info_2", this.activity != null ? this.activity.getString(R.string.compensation_accept_popup_message) : str);
            // Throws when there is no current user or broadcaster detail, before the dialog is
            // shown.
            UserModel user = UserManager.getInstance().getUserModel();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) user, "UserService.getInstance().retrieveUser()");
            BroadcasterDetail userBroadcasterDetail = user.getUserBroadcasterDetail();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) userBroadcasterDetail, "UserService.getInstance(…r().userBroadcasterDetail");
            armap.put("extra_info_19", String.valueOf(userBroadcasterDetail.getTierValue()));
            newInstance.showDialog(supportFragmentManager, popupType, armap);
        }
    }

    /**
     * Posts a generic Okay click with the tier under clickDetailsTwenty; a null user or
     * broadcaster detail throws first.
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
