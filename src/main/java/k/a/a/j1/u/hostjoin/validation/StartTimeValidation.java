/*
 * Compares the show's start time with the current time in whole seconds and builds the failure
 * text for the case it finds. Arriving earlier than the minimum minutes from app parameters is an
 * error. More than ten minutes early, within that minimum, is a warning, and more than a minute
 * late is a warning; anything in between passes. The text is kept in a field, so getFailureText is
 * only meaningful after validationFailureLevel.
 */
package k.a.a.j1.u.hostjoin.validation;

import com.draviria.joyride.game.gameshow.host.ShowJoinValidation;
import com.draviria.joyride.models.AppParamModel;

import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.util.Utils;
import k.a.a.j1.u.hostjoin.HostJoinValidator;

public class StartTimeValidation implements ShowJoinValidation {

    /**
     * Empty until a failing case sets it, and a later passing run keeps the old text.
     */
    public String failureText = "";

    @Override
    public ShowJoinValidation.FailureLevel validationFailureLevel(HostJoinValidator validator) {
        long diff = validator.userGroup.getGameShowInfo().getStartTimeInMillis() - JoyrideUtils.currentTimeMillis();
        // Division truncates toward zero, so anything under a second either way becomes 0 and
        // takes the late branch.
        int timeRemaining = (int) (diff / 1000);
        if (timeRemaining > 0) {
            String timeString = AppUtils.formatDuration(timeRemaining);

            int minMinsForJoiningShow = AppParamModel.getInstance().getMinTimeForHostToJoinShow();
            // The minimum is in minutes; with 30, any value above 1800 seconds is an error.
            if (timeRemaining > (minMinsForJoiningShow * 60)) {

                failureText = "You are not allowed to join show before " + minMinsForJoiningShow + " minutes. There is still " + timeString + " to go!!";
                return ShowJoinValidation.FailureLevel.ERROR;
            } else if (timeRemaining > 600) {
                failureText = Utils.concatThreeDup("You are joining too early. There is still ", timeString, " to go!!");
                return ShowJoinValidation.FailureLevel.WARNING;
            }
        } else {
            // Up to 60 seconds late passes; -61 is shown as 61 seconds late.
            if (timeRemaining < -60) {
                String timeStr = AppUtils.formatDuration(timeRemaining * -1);
                failureText = Utils.concatThreeDup("You are joining late by ", timeStr, "!!");
                return ShowJoinValidation.FailureLevel.WARNING;
            }
        }
        return ShowJoinValidation.FailureLevel.NO_ISSUE;
    }

    @Override
    public boolean isResolvable() {
        return false;
    }

    @Override
    public void resolve() {
    }

    @Override
    public String getFailureText() {
        return failureText;
    }

    @Override
    public String getResolveTip() {
        return "Please join show right before specified time";
    }
}
