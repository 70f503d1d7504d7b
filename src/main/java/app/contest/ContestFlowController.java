package app.contest;

import com.draviria.joyride.contest.model.ContestDetails;

public final class ContestFlowController {
    public final ContestDataHandler dialogs = new ContestDataHandler();
    public final ContestDataHandler contestDataHandler = dialogs;
    public boolean busy;
    public ContestFlowHandler controller = new ContestFlowHandler();
    public final ContestPopupAnalytics analytics = new ContestPopupAnalytics();
    /** A contest the user could not afford, kept while the key store is open. */
    public ContestDetails pendingContest;

    /**
     * Bit 2 of the mask marks isUserRegistered as omitted, so it defaults to false. A mask of 2 forces false.
     */
    public static kotlin.Triple showDialog$default(ContestFlowController contestFlowController, ContestDetails contestDetails, boolean isUserRegistered, int mask) {
        if ((mask & 2) != 0) {
            isUserRegistered = false;
        }
        return contestFlowController.dialogs.getContestTitle(contestDetails, isUserRegistered);
    }

    /**
     * Bit 1 of the mask marks forceUpdate as omitted, defaulting it to false.
     */
    public static void dismissDialog$default(ContestFlowController contestFlowController, boolean forceUpdate, int mask) {
        if ((mask & 1) != 0) {
            forceUpdate = false;
        }
        contestFlowController.dialogs.fetchContests(forceUpdate);
    }
}
