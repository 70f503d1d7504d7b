/*
 * Handles a tap on a suggested user's action button, using the button state captured when the row
 * was bound. A follow-state tap passes a Follow action to the holder's delegates on every tap. An
 * add-state tap acts only once per binding: it marks the request as sent, redraws the button and
 * passes an Add action on. When the guest registration popup is shown instead, nothing else
 * happens.
 */
package app.launchpad.holder;

import android.view.View;

import com.draviria.joyride.gardalix.interfaces.OnActionClickDelegate;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.models.user.User;

import app.battle.analytics.JoyrideUtils;
import app.launchpad2.LaunchPadAction;
import app.onboarding2.GuestRegistrationSource;
import app.support.AppUtils;

public final class AddUserClickListener implements View.OnClickListener {
    public final SuggestedUserHolder holder;
    /**
     * Either the holder's addState or its followState, fixed at bind time, so a later redraw of
     * the row does not change what this listener does.
     */
    public final int buttonState;
    public final User user;

    public AddUserClickListener(SuggestedUserHolder suggestedUserHolder, int buttonState, User user) {
        this.holder = suggestedUserHolder;
        this.buttonState = buttonState;
        this.user = user;
    }

    @Override
    public final void onClick(View view) {
        // A true result from showPopupIfPossible ends the tap here, so neither delegate hears of
        // it.
        if (!AppUtils.showPopupIfPossible(GuestRegistrationSource.Contact)) {
            // The follow path has no requestSent guard, no animation and no redraw, so repeated
            // taps reach the delegates every time.
            if (this.buttonState == this.holder.followState) {
                LaunchpadCellDelegate launchpadCellDelegate = this.holder.cellDelegate;
                if (launchpadCellDelegate != null) {
                    launchpadCellDelegate.onClick(view, this.holder.userGroup, LaunchPadAction.Follow, null);
                }
                OnActionClickDelegate onActionClickDelegate = this.holder.actionDelegate;
                if (onActionClickDelegate != null) {
                    onActionClickDelegate.onFollowStatusChange(this.user, LaunchPadAction.Follow);
                    return;
                }
                return;
            }
            SuggestedUserHolder suggestedUserHolder = this.holder;
            // requestSent is set before applyButtonState runs, so the add state redraws as
            // Pending. For example, a first tap sets it true and shows Pending, and any later tap
            // on the same binding is ignored.
            if (!suggestedUserHolder.requestSent) {
                suggestedUserHolder.requestSent = true;
                JoyrideUtils.playBounceAnimation(view);
                this.holder.applyButtonState(this.buttonState);
                SuggestedUserHolder suggestedUserHolder2 = this.holder;
                LaunchpadCellDelegate launchpadCellDelegate2 = suggestedUserHolder2.cellDelegate;
                if (launchpadCellDelegate2 != null) {
                    launchpadCellDelegate2.onClick(view, suggestedUserHolder2.userGroup, LaunchPadAction.Add, null);
                }
                OnActionClickDelegate onActionClickDelegate2 = this.holder.actionDelegate;
                if (onActionClickDelegate2 != null) {
                    onActionClickDelegate2.onAddCommunityUsers(this.user);
                }
            }
        }
    }
}
