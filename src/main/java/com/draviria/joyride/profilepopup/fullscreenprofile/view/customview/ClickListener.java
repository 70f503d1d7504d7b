/*
 * Handles clicks on the profile action button by running, through the given throttle, the
 * transition that matches the view's current actionState. A guest-registration popup takes
 * precedence and blocks the transition.
 */
package com.draviria.joyride.profilepopup.fullscreenprofile.view.customview;

import android.view.View;

import com.draviria.joyride.profilepopup.ProfilePopupUserDataModel;

import app.onboarding2.GuestRegistrationSource;
import app.profilepopup.ProfileEntryPoint;
import app.support.AppUtils;
import app.support.ThrottledAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickListener implements View.OnClickListener {
    public final BaseProfileActionView actionView;
    public final ProfileEntryPoint entryPoint;
    public final ThrottledAction throttle;

    /**
     * Only the view, throttle and entry point are kept. The state is read from the view at click
     * time, not when bind ran.
     */
    public ClickListener(BaseProfileActionView baseProfileActionView, boolean z, ThrottledAction throttledAction, ProfilePopupUserDataModel profilePopupUserDataModel, ProfileEntryPoint profileEntryPoint) {
        this.actionView = baseProfileActionView;
        this.throttle = throttledAction;
        this.entryPoint = profileEntryPoint;
    }

    @Override
    public final void onClick(View view) {
        this.throttle.runIfElapsed(new Function0() {
            @Override
            public final Object invoke() {
                // When showPopupIfPossible returns true, the click does nothing else.
                if (!AppUtils.showPopupIfPossible(GuestRegistrationSource.Friends)) {
                    BaseProfileActionView profileActionView = actionView;
                    int actionState = profileActionView.actionState;
                    if (actionState == 0) {
                        BaseProfileActionView.applyUnfriendState(profileActionView);
                    } else if (actionState == 1) {
                        BaseProfileActionView.applyUnfollowState(profileActionView);
                    } else if (actionState == 2) {
                        BaseProfileActionView.applyFollowState(profileActionView);
                    } else if (actionState != 3) {
                        if (actionState == 4) {
                            BaseProfileActionView.applyAddFriendState(profileActionView, entryPoint);
                        }
                    }
                }
                // Function0 must return a value; Unit stands for none.
                return Unit.INSTANCE;
            }
        });
    }
}
