/*
 * Builds and shows a hosting-agreement dialog with one Accept button and a Later cancel button,
 * and reports both the popup and its clicks as analytics events. The constructor stores two
 * callbacks and keeps only a weak reference to the activity. show() resolves that reference once
 * and derives every string, the content view and the fragment transaction from it. Accept runs
 * trackAgreementClick(true), then the agreement callback, then dismisses; Later runs only the
 * dismiss callback. Both show() and trackAgreementClick read the broadcaster tier from the current
 * UserModel, and they throw when the user or its broadcaster detail is null.
 */
package app.broadcaster.compensation.popup;

import android.util.ArrayMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.popup.actions.PopupDialogFragment;
import app.quest.UserManager;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.broadcaster.compensation.CompensationAgreementDetailView;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.BroadcasterDetail;
import com.draviria.joyride.models.user.UserModel;
import com.draviria.joyride.views.dialog.jrpopup.JRAction;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

public final class AgreementPopup {
    /**
     * Weak so the popup does not keep the activity alive; if the activity is gone before show(),
     * get() yields null, no transaction is made and no dialog is shown.
     */
    public WeakReference<AppCompatActivity> activityRef;
    public final Function0<kotlin.Unit> agreementListener;
    public final Function0<kotlin.Unit> dismissListener;

    /**
     * All three arguments are required: a null one makes the Kotlin null-check intrinsic throw
     * with that parameter's name, so a built instance always holds both listeners.
     */
    public AgreementPopup(AppCompatActivity appCompatActivity, Function0<kotlin.Unit> agreementListener, Function0<kotlin.Unit> dismissListener) {
        if (appCompatActivity == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        } else if (agreementListener == null) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "influencerAgreementClickListener");
            throw null;
        } else if (dismissListener != null) {
            this.agreementListener = agreementListener;
            this.dismissListener = dismissListener;
            this.activityRef = new WeakReference<>(appCompatActivity);
        } else {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(null, "dismissButtonClickListener");
            throw null;
        }
    }

    public final void show() {
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction = null;
        // Read once; every later step checks this local rather than the reference, so a single
        // show() call sees either the same activity throughout or none.
        AppCompatActivity appCompatActivity = this.activityRef.get();
        JRDialogDataModel jrDialogDataModel = new JRDialogDataModel();
        final PopupDialogFragment newInstance = PopupDialogFragment.Companion.newInstance(jrDialogDataModel);
        // Accept and the Later cancel button are the ways out of the dialog, with the outside
        // cancel button hidden.
        jrDialogDataModel.setCancelButtonVisible(true);
        jrDialogDataModel.setOutsideCancelButtonVisible(false);
        jrDialogDataModel.setTitleSeparatorVisible(true);
        jrDialogDataModel.setTitle(appCompatActivity != null ? appCompatActivity.getString(R.string.agreement) : null);
        jrDialogDataModel.setSubtitle(appCompatActivity != null ? appCompatActivity.getString(R.string.agreement_subtitle) : null);
        ArrayList<JRPopupActionItem> arrayList = new ArrayList<>();
        JRPopupActionItem jRPopupActionItem = new JRPopupActionItem();
        jRPopupActionItem.setActionButtonText(appCompatActivity != null ? appCompatActivity.getString(R.string.accept) : null);
        jRPopupActionItem.setActionButtonColor(R.color.joyride_pink);
        // Order on Accept: the click is logged first, then the caller's agreement callback runs,
        // then the dialog closes, so the event is posted even if the callback throws.
        jRPopupActionItem.setJrAction(new JRAction() {
            @Override
            public final void apply() {
                AgreementPopup.this.trackAgreementClick(true);
                AgreementPopup.this.agreementListener.invoke();
                newInstance.dismiss();
            }
        });
        arrayList.add(jRPopupActionItem);
        jrDialogDataModel.setActionList(arrayList);
        newInstance.cancelButtonText = "Later";
        // Later only forwards to dismissListener; this callback posts no click event itself,
        // unlike the Accept action.
        newInstance.cancelListener = new Function0<kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke() {
                AgreementPopup.this.dismissListener.invoke();
                return kotlin.Unit.INSTANCE;
            }
        };
        // A transaction exists only when both the activity and its support FragmentManager are
        // non-null; otherwise it stays null and the show step at the end is skipped.
        if (!(appCompatActivity == null || (fragmentManager = appCompatActivity.getSupportFragmentManager()) == null)) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        if (appCompatActivity != null) {
            // The body is a detail view filled with the agreement text from the AppParamModel
            // singleton; the intrinsic checks throw if the singleton or its agreement string is
            // null. With no activity the popup gets no content view.
            CompensationAgreementDetailView compensationAgreementDetailView = new CompensationAgreementDetailView(appCompatActivity, null, 0, 6);
            AppParamModel instance = AppParamModel.getInstance();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppParamModel.getInstance()");
            String compensationRewardAgreement = instance.getCompensationRewardAgreement();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) compensationRewardAgreement, "AppParamModel.getInstanc…mpensationRewardAgreement");
            compensationAgreementDetailView.setData(compensationRewardAgreement);
            newInstance.contentView = compensationAgreementDetailView;
        }
        // Shown-event payload: popup type and name, extraInfo, and extra_info_19 holding the tier
        // value as a decimal string, e.g. tier 50 gives "50".
        ArrayMap newArrayMapFour = Utils.newArrayMapFour("popupType", "compensation_reward", "popupName", "compensation_reward_agreement");
        newArrayMapFour.put("extraInfo", "Hosting Agreement");
        UserModel user = UserManager.getInstance().getUserModel();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) user, "UserService.getInstance().retrieveUser()");
        BroadcasterDetail userBroadcasterDetail = user.getUserBroadcasterDetail();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) userBroadcasterDetail, "UserService.getInstance(…r().userBroadcasterDetail");
        newArrayMapFour.put("extra_info_19", String.valueOf(userBroadcasterDetail.getTierValue()));
        // The shown event goes out on the default EventBus before the show call below, whether or
        // not a transaction was obtained.
        Utils.postAction("NOTIFICATION_GENERIC_POP_SHOWN", newArrayMapFour, org.greenrobot.eventbus.EventBus.getDefault());
        // Set before show() so the fragment carries its name when shown; it matches the tag passed
        // to show().
        newInstance.popupName = "compensation_reward_agreement";
        if (fragmentTransaction != null) {
            newInstance.show(fragmentTransaction, "compensation_reward_agreement");
        }
    }

    /**
     * Logs Accept when accepted is true and Reject otherwise, with the current tier value under
     * clickDetailsTwenty.
     */
    public final void trackAgreementClick(boolean accepted) {
        String buttonName;
        HashMap newHashMapTwo = Utils.newHashMapTwo("viewName", "compensation_reward_agreement");
        if (accepted) {
            buttonName = "Accept";
        } else {
            buttonName = "Reject";
        }
        newHashMapTwo.put("buttonName", buttonName);
        // Same user lookup as show(): a null user or broadcaster detail throws before any event is
        // posted.
        UserModel user = UserManager.getInstance().getUserModel();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) user, "UserService.getInstance().retrieveUser()");
        BroadcasterDetail userBroadcasterDetail = user.getUserBroadcasterDetail();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull((Object) userBroadcasterDetail, "UserService.getInstance(…r().userBroadcasterDetail");
        newHashMapTwo.put("clickDetailsTwenty", String.valueOf(userBroadcasterDetail.getTierValue()));
        Utils.postAction("NOTIFICATION_GENERIC_CLICK", newHashMapTwo, org.greenrobot.eventbus.EventBus.getDefault());
    }
}
