/*
 * Two-argument callback that takes a contest submit reply, either details or an error, logs it at
 * level 3 and hands both to a ContestSubmitErrorHandler, returning Unit.
 */
package app.contest.ui;

import com.draviria.joyride.contest.model.ContestDetails;

import kotlin.jvm.functions.Function2;

import app.concurrent.ThreadManager;
import app.support.Logger;
import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

public final class ContestSubmitCallback extends Lambda implements Function2 {
    public final PlaygroundGameFragment fragment;

    public Object invoke(Object p1, Object p2) {

        ContestDetails details = (ContestDetails)p1;
        Throwable error = (Throwable)p2;
        Logger.log(3, fragment.logTag,
                "submitContestScore(): response from server - " + fragment.contestDetails);
        // Posting to the main executor's handler runs the UI work later on that handler's thread,
        // after invoke has already returned.
        ThreadManager.getInstance().mainExecutor.handler.post(new ContestSubmitErrorHandler(this, error, details));
        return Unit.INSTANCE;
    }

    public ContestSubmitCallback(PlaygroundGameFragment fragment) {
        super(2);
        this.fragment = fragment;
    }
}
