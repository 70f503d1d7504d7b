/*
 * Handles the skip button of the single-subscription onboarding dialog. It dismisses the dialog
 * and asks PermissionManager to show suggested friends. When the dialog holds a product, it also
 * logs a skip click carrying that product's Android id and a product count of 1.
 */
package app.onboarding.subscription;

import android.view.View;

import app.permission.prompt.PermissionManager;
import app.support.AppUtils;

public class OnboardingSkipListener implements View.OnClickListener {

    public final OnboardingSingleSubscriptionDialog dialog;


    public OnboardingSkipListener(final OnboardingSingleSubscriptionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        PermissionManager.getInstance().showSuggestedFriends();
        if (dialog.product != null) {
            dialog.getEventName();
            dialog.getSkipEventName();
            AppUtils.buildClickParams("purchase_subscription_onboarding_popup", "onboarding_monetization_view_skip", dialog.sessionId, null, dialog.source, dialog.product.androidProductId, 1);
        }
    }
}
