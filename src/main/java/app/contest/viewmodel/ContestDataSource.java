/*
 * Wraps one ContestDetails and forwards contest queries to the dialogs component of the controller
 * returned by Utils.getProvider, so callers get LiveData for a contest or its leaderboard without
 * holding that controller themselves.
 */
package app.contest.viewmodel;

import androidx.lifecycle.LiveData;

import app.contest.ContestFlowController;
import app.util.Utils;

import com.draviria.joyride.contest.model.ContestDetails;
import com.draviria.joyride.contest.model.ContestLeaderBoardItem;
import com.draviria.joyride.localization.spanAttr.BaseSpanAttr;

import java.util.List;
import java.util.Map;

public final class ContestDataSource {
    public ContestDetails contestDetails;

    public ContestDataSource(ContestDetails contestDetails2) {
        this.contestDetails = contestDetails2;
    }

    /**
     * Delegates to ContestFlowController.showDialog$default for the held contest and returns its
     * Triple of a string, span attributes by key, and a second string.
     */
    public final kotlin.Triple<String, Map<String, BaseSpanAttr>, String> getSpanAttrs() {
        return ContestFlowController.showDialog$default(Utils.getProvider("AppManager.getInstance()"), this.contestDetails, false, 2);
    }

    public final LiveData<List<ContestLeaderBoardItem>> getLeaderboard(long contest_id, int rank) {
        return Utils.getProvider("AppManager.getInstance()").dialogs.fetchLeaderBoard(contest_id, rank);
    }

    public final LiveData<ContestDetails> getContest(long contest_id) {
        return Utils.getProvider("AppManager.getInstance()").dialogs.fetchContestDetails(contest_id);
    }
}
