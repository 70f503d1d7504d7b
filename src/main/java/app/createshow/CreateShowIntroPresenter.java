/*
 * Holds what the create-show intro popup needs when its Continue button is pressed: the trigger
 * source, the continue callback and the dialog. It also logs that press as an analytics event.
 * ShowIntroAction reads these fields: it calls trackContinueClick, invokes onContinue, then
 * dismisses dialog.
 */
package app.createshow;

import androidx.appcompat.app.AppCompatActivity;

import app.popup.actions.PopupDialogFragment;
import app.quest.UserService;
import app.util.Utils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.user.BroadcasterDetail;
import com.draviria.joyride.models.user.UserModel;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CreateShowIntroPresenter {
    /**
     * Must be assigned before ShowIntroAction.apply runs; if it is still null there, apply throws
     * UninitializedPropertyAccessException after the callback has already run.
     */
    public PopupDialogFragment dialog;
    /**
     * Held weakly so the presenter does not keep the activity alive.
     */
    public WeakReference<AppCompatActivity> mActivity;
    public final Function0<Unit> onContinue;
    public final String triggerSource;

    /**
     * Throws when activity, triggerSource or onContinue is null.
     */
    public CreateShowIntroPresenter(AppCompatActivity appCompatActivity, String triggerSource, Function0<Unit> onContinue) {
        if (appCompatActivity == null) {
            Intrinsics.checkParameterIsNotNull(null, "activity");
            throw null;
        }
        if (triggerSource == null) {
            Intrinsics.checkParameterIsNotNull(null, "triggerSource");
            throw null;
        }
        if (onContinue == null) {
            Intrinsics.checkParameterIsNotNull(null, "runnable");
            throw null;
        }
        this.triggerSource = triggerSource;
        this.onContinue = onContinue;
        this.mActivity = new WeakReference<>(appCompatActivity);
    }

    /**
     * Posts a generic click event on the default EventBus for the Continue button of the
     * create_show_intro view. It carries the trigger source as clickDetailsOne, the minimum user
     * count as clickDetailsFive and the broadcaster's tier value as clickDetailsTwenty.
     */
    public final void trackContinueClick() {
        HashMap hashMap = Utils.newHashMapFour("viewName", "create_show_intro", "buttonName", "Continue");
        hashMap.put("clickDetailsOne", this.triggerSource);
        AppManager cn = AppManager.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(cn, "AppManager.getInstance()");
        hashMap.put("clickDetailsFive", String.valueOf(cn.getPresenceDataHelper().getMinUserCount()));
        UserModel user = UserService.getInstance().retrieveUser();
        Intrinsics.checkExpressionValueIsNotNull(user, "UserService.getInstance().retrieveUser()");
        BroadcasterDetail userBroadcasterDetail = user.getUserBroadcasterDetail();
        Intrinsics.checkExpressionValueIsNotNull(userBroadcasterDetail, "UserService.getInstance(…r().userBroadcasterDetail");
        hashMap.put("clickDetailsTwenty", String.valueOf(userBroadcasterDetail.getTierValue()));
        Utils.postHashAction("NOTIFICATION_GENERIC_CLICK", hashMap, org.greenrobot.eventbus.EventBus.getDefault());
    }
}
