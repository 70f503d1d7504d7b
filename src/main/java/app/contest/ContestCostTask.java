/*
 * Wraps a deferred call as a Runnable: run passes the ContestDetails and amount captured at
 * construction to deductKeys on the held ContestFlowHandler, in that argument order.
 */
package app.contest;

import com.draviria.joyride.contest.model.ContestDetails;

import java.math.BigDecimal;

public final class ContestCostTask implements Runnable {
    public final ContestFlowHandler controller;
    public final BigDecimal amount;
    public final ContestDetails details;

    public ContestCostTask(ContestFlowHandler contestFlowHandler, BigDecimal amount, ContestDetails details){
        this.controller = contestFlowHandler;
        this.amount = amount;
        this.details = details;
    }

    @Override
    public final void run() {
        controller.deductKeys(details, amount);
    }
}
