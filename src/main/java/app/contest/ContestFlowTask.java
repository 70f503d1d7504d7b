/*
 * Runnable whose run calls finishContest on the ContestFlowHandler supplied at construction.
 */
package app.contest;

public final class ContestFlowTask implements Runnable {
    public final ContestFlowHandler controller;

    public ContestFlowTask(ContestFlowHandler contestFlowHandler){
        controller = contestFlowHandler;
    }

    @Override
    public final void run() {
        this.controller.finishContest();
    }
}
