/*
 * Decides what a tap on a tournament join button does. It uses the key requirement, tournament
 * position, start timestamp and paid flag captured when the listener was built. onClick reads the
 * current user from UserManager and makes two checks in order: whether the user has enough keys,
 * and whether their broadcaster terms status is "ACCEPTED". Only when both pass does it hand the
 * stored values to TournamentCardOnClickListener.initiateJoinTournament. Too few keys leads to a
 * task dialog or a purchase flow, and unaccepted terms open a dialog whose primary button calls
 * onReviewHostingAgreement.
 */
package com.draviria.joyride.milenor.view;

import android.view.View;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.models.AppParamModel;
import com.draviria.joyride.models.user.BroadcasterDetail;
import com.draviria.joyride.models.user.UserModel;

import app.domain.PopupType;
import app.quest.UserManager;
import app.popup.SkippableAlertDialog;

import kotlin.jvm.internal.Intrinsics;

public final class JoinClickListener implements View.OnClickListener {
    /**
     * Number of keys the user must hold. The test is a strict less-than, so holding exactly this
     * many is enough.
     */
    public final int $requiredKeys;
    /**
     * Receives either the join request or the request to review the hosting agreement. It is set
     * once in the constructor and never replaced.
     */
    public final TournamentCardOnClickListener $tournamentCardOnClickListener;
    public final int $tournamentIndex;
    public final long $tournamentTimeStampStart;
    public final boolean isPaid;

    public JoinClickListener(int requiredKeys, TournamentCardOnClickListener tournamentCardOnClickListener, int tournamentIndex, long tournamentTimeStampStart, boolean isPaid) {
        this.$requiredKeys = requiredKeys;
        this.$tournamentCardOnClickListener = tournamentCardOnClickListener;
        this.$tournamentIndex = tournamentIndex;
        this.$tournamentTimeStampStart = tournamentTimeStampStart;
        this.isPaid = isPaid;
    }

    @Override
    public final void onClick(View view) {
        UserModel userModel = UserManager.getInstance().getUserModel();
        Intrinsics.checkExpressionValueIsNotNull((Object) userModel, "userModel");
        // Example: 3 keys against 5 required takes this branch, while 5 against 5 skips it and
        // goes on to the terms check.
        if (userModel.getKeyCount() < this.$requiredKeys) {
            AppManager instance = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) instance, "AppManager.getInstance()");
            // When the data helper reports it can show, the task dialog is offered. Otherwise the
            // purchase flow starts, so exactly one of the two runs before returning.
            if (instance.getDataHelper().canShow()) {
                AppManager instance2 = AppManager.getInstance();
                Intrinsics.checkExpressionValueIsNotNull((Object) instance2, "AppManager.getInstance()");
                instance2.getDataHelper().showTaskDialog("tournament_card", "broadcaster_tournament");
                return;
            }
            AppManager instance3 = AppManager.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) instance3, "AppManager.getInstance()");
            instance3.getDiscoveryHelper().startPurchaseFlow(-1L, "broadcaster_tournament");
            return;
        }
        BroadcasterDetail userBroadcasterDetail = userModel.getUserBroadcasterDetail();
        Intrinsics.checkExpressionValueIsNotNull((Object) userBroadcasterDetail, "userModel.userBroadcasterDetail");
        // Any status other than the exact string "ACCEPTED" blocks joining, and a null status also
        // fails this null-safe comparison.
        if (!Intrinsics.areEqual((Object) userBroadcasterDetail.getTncStatus(), (Object) "ACCEPTED")) {
            PopupType popupType = PopupType.TournamentShow;
            AppParamModel instance4 = AppParamModel.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) instance4, "AppParamModel.getInstance()");
            String unableToJoinTournamentTitle = instance4.getUnableToJoinTournamentTitle();
            AppParamModel instance5 = AppParamModel.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) instance5, "AppParamModel.getInstance()");
            SkippableAlertDialog.Builder builder = new SkippableAlertDialog.Builder(popupType, unableToJoinTournamentTitle, instance5.getUnableToJoinTournamentSubTitle());
            AppParamModel instance6 = AppParamModel.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) instance6, "AppParamModel.getInstance()");
            builder.primaryButtonText = instance6.getUnableToJoinTournamentButtonText();
            builder.secondaryButtonText = "Dismiss";
            builder.gifRes = -1;
            builder.cancelable = false;
            builder.primaryClickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Runs only when the primary button is pressed. It refers back to the
                    // enclosing listener's callback, so both dialog paths report to the same card
                    // listener.
                    JoinClickListener.this.$tournamentCardOnClickListener.onReviewHostingAgreement();
                }
            };
            builder.dismissOnPrimaryClick = true;
            builder.showAsync();
            return;
        }
        // Reached only after both checks pass. The three stored values are forwarded unchanged.
        this.$tournamentCardOnClickListener.initiateJoinTournament(this.$tournamentIndex, this.$tournamentTimeStampStart, this.isPaid);
    }
}
