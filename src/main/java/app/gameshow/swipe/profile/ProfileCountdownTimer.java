/*
 * Counts down one response window on behalf of a ProfileSwipeQuestionView. Each tick asks the
 * owner's question view to handle a back press for the stored guest flag and stops early once that
 * returns true; at the end it disables the flow.
 */
package app.gameshow.swipe.profile;

import android.os.CountDownTimer;

public class ProfileCountdownTimer extends CountDownTimer {
    public final ProfileSwipeQuestionView owner;
    public final boolean isGuestTurn;

    public ProfileCountdownTimer(ProfileSwipeQuestionView owner, long millisInFuture, long countDownInterval, boolean isGuestTurn) {
        super(millisInFuture, countDownInterval);
        this.owner = owner;
        this.isGuestTurn = isGuestTurn;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(owner.questionView5.handleBackPressed(isGuestTurn)) {
            cancel();
        }
    }

    @Override
    public void onFinish() {
        owner.questionView5.setFlowDisabled(isGuestTurn);
        cancel();
    }
}
