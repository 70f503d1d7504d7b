/*
 * Moves creation to the wallet deduction step by pushing WalletDeductionFlow and processing the
 * controller's action stack. The activity passed in is not stored.
 */
package app.audition.creation;

import androidx.appcompat.app.AppCompatActivity;

public final class DeductionFlowRunnable implements Runnable {
    public final CreateAuditionController controller;

    @Override
    public final void run() {
        this.controller.actionStack.push(AuditionFlowState.WalletDeductionFlow);
        this.controller.processActionStack();
    }

    public DeductionFlowRunnable(AppCompatActivity appCompatActivity, CreateAuditionController createAuditionController) {
        this.controller = createAuditionController;
    }
}
