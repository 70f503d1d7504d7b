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
     * Bit 2 of the mask marks z as omitted, so it defaults to false. A mask of 2 forces false.
     */
    public static kotlin.Triple showDialog$default(ContestFlowController contestFlowController, ContestDetails contestDetails, boolean z, int i2) {
        if ((i2 & 2) != 0) {
            z = false;
        }
        return contestFlowController.dialogs.getContestTitle(contestDetails, z);
    }

    /**
     * Bit 1 of the mask marks z as omitted, defaulting it to false.
     */
    public static void dismissDialog$default(ContestFlowController contestFlowController, boolean z, int i2) {
        if ((i2 & 1) != 0) {
            z = false;
        }
        contestFlowController.dialogs.fetchContests(z);
    }
}
