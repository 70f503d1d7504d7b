/*
 * Turns a referral-link result status into a one-button info popup. showPopup takes the title and
 * message from the server text or from per-status defaults, then builds analytics parameters and a
 * dialog model. It stores the new dialog in the dialog field and posts a DialogRunnable to the
 * main handler, which shows it after a delay. The dismissed flag is not changed here;
 * ReferralResponseListener resets it.
 */
package app.referral;

import android.text.TextUtils;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.views.dialog.jrpopup.JRDialogDataModel;
import com.draviria.joyride.views.dialog.jrpopup.JRPopupActionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.concurrent.MainThreadExecutor;
import app.concurrent.ThreadManager;
import app.domain.PopupType;
import app.popup.actions.PopupDialogFragment;
import app.support.PreferenceStore;
import app.text.AppStrings;

public class MagicLinkPopup {

    public boolean dismissed = false;
    /**
     * Replaced on each showPopup call. Both the Okay action and the delayed runnable read this
     * field when they run, not when they are created.
     */
    public PopupDialogFragment dialog;

    public final void showPopup(String status, String customTitle, String customMessage, String referralCode, String source, Long timestamp) {
        // A successful claim refreshes the user's properties and data before the popup appears.
        if ("USED".equals(status)) {
            PreferenceStore.syncUserProperties();
            AppManager.getInstance().fetchDiff();
        }

        String title;
        if (TextUtils.isEmpty(customTitle)) {
            // status must be non-null here, because a switch on a null String throws. An
            // unrecognised status gives an empty title.
            switch (status) {
                case "EXPIRED": {
                    title = "Link Expired";
                    break;
                }
                case "ALREADY_USED_SELF": {
                    title = "You're All Set!";
                    break;
                }
                case "ALREADY_USED_OTHER": {
                    title = "Link Used!";
                    break;
                }
                case "USED": {
                    title = "Success!";
                    break;
                }
                case "CHALLENGER_BANNNED": {
                    title = "Something Went Wrong...";
                    break;
                }
                case "USED_ANOTHER_IN_PAST": {
                    title = "Hello, again!";
                    break;
                }
                default: {
                    title = "";
                }
            }
        } else {
            title = customTitle;
        }

        String message;
        // Uses the same status set as the titles; a custom message wins only when it is non-empty.
        if (TextUtils.isEmpty(customMessage)) {
            switch (status) {
                case "EXPIRED": {
                    message = "Uh-oh! It looks like you waited too long to use your link. Please contact " + AppStrings.developerEmail + " for a replacement.";
                    break;
                }
                case "ALREADY_USED_SELF": {
                    message = "It looks like you've already used this link. All \u2018Welcome Perks\u2019 were already applied to your account. Have fun!";
                    break;
                }
                case "ALREADY_USED_OTHER": {
                    message = "It looks like someone else has already clicked your link! Please contact " + AppStrings.developerEmail + " for assistance.";
                    break;
                }
                case "USED": {
                    message = "Welcome to Joyride. We've added some great \u2018Welcome Perks\u2019 to your account to get your started. Have fun!";
                    break;
                }
                case "CHALLENGER_BANNNED": {
                    message = "Please contact " + AppStrings.developerEmail + "!";
                    break;
                }
                case "USED_ANOTHER_IN_PAST": {
                    message = "It looks like you\u2019ve already claimed your \u2018Welcome Perks\u2019 - contact " + AppStrings.developerEmail + " if you think there\u2019s been a mistake";
                    break;
                }
                default: {
                    message = "";
                }
            }
        } else {
            message = customMessage;
        }

        final Map<String, String> params = new HashMap<>();
        params.put("popupType", "magic_link_popup");
        params.put("popupName", status);
        // timestamp must be non-null. For example, code "AB12", source "sms" and 42 give
        // "AB12,sms,42".
        params.put("extraInfo", referralCode + "," + source + "," + timestamp.toString());
        params.put("extra_info_1", title);
        params.put("extra_info_2", message);
        params.put("extra_info_7", "Okay");

        // No cancel or outside-cancel button is shown, so the Okay action below is the only way to
        // close.
        final JRDialogDataModel model = new JRDialogDataModel();
        model.setTitle(title);
        model.setSubtitle(message);
        model.setOutsideCancelButtonVisible(false);
        model.setCancelButtonVisible(false);
        model.setTitleSeparatorVisible(true);

        final ArrayList<JRPopupActionItem> actionList = new ArrayList<>();
        final JRPopupActionItem actionItem;
        actionItem = new JRPopupActionItem();
        actionItem.setActionButtonText("Okay");
        actionItem.setActionButtonColor(R.color.lp_blue_color);
        // Dismisses whichever dialog this object holds at click time.
        actionItem.setJrAction(()-> {
            this.dialog.dismissIfShowing();
        });
        actionList.add(actionItem);
        model.setActionList(actionList);

        this.dialog = PopupDialogFragment.newInstance(model);
        PopupType popupType = PopupType.MagicLinkInfo;
        this.dialog.setPopupName(popupType.getName());
        MainThreadExecutor mainExecutor = ThreadManager.getInstance().mainExecutor;
        // The dialog is shown 1100 ms later on the main thread.
        mainExecutor.handler.postDelayed(new DialogRunnable(this, popupType, params, model), 1100L);
    }
}
