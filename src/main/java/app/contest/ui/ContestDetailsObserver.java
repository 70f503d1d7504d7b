/*
 * Handles each ContestDetails emission for a ContestDetailsFragment. It hides the loader and
 * stores the details on both the fragment and its view model. It then refreshes the fragment's
 * reward and leaderboard lists and binds the details. A non-admin user who has not joined a
 * running contest gets the lock overlay and an empty leaderboard. Otherwise, when the first tab is
 * selected, the leaderboard adapter is filled and loadMoreData is called. The only state is the
 * fragment reference, whose public fields are read and written directly.
 */
package app.contest.ui;

import androidx.lifecycle.Observer;

import app.contest.viewmodel.ContestDataSource;
import app.quest.UserManager;
import app.quest.UserService;
import com.draviria.joyride.contest.model.ContestDetails;
import com.draviria.joyride.contest.model.ContestLeaderBoardItem;
import com.draviria.joyride.contest.model.RewardDistribution;
import app.contest.adapter.LeaderboardAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ContestDetailsObserver<T> implements Observer {
    public final ContestDetailsFragment fragment;

    @Override
    public void onChanged(Object o) {
        // The cast assumes the observed source emits ContestDetails; any other type throws
        // ClassCastException here.
        ContestDetails contest = (ContestDetails) o;
        this.fragment.hideLoader();
        ContestDetailsFragment detailsFragment = this.fragment;
        // The fragment and the view model both receive the same emission, so later reads from
        // either see the latest details.
        detailsFragment.contestDetails = contest;
        ContestDataSource viewModel = detailsFragment.contestDetailsViewModel;
        viewModel.contestDetails = contest;
        ContestDetails current = detailsFragment.contestDetails;
        if (current != null) {
            List<RewardDistribution> rewardDistribution = current.getRewardDistribution();
            // A null list leaves the previous rewards in place instead of clearing them; the
            // leaderboard list below follows the same rule.
            if (rewardDistribution != null) {
                this.fragment.rewardItems.clear();
                this.fragment.rewardItems.addAll(kotlin.jvm.internal.TypeIntrinsics.asMutableList(rewardDistribution));
            }
        }

        ContestDetails withTopList = this.fragment.contestDetails;
        if (withTopList != null) {
            List<ContestLeaderBoardItem> topList = withTopList.getTopList();
            if (topList != null) {
                this.fragment.leaderboardItems.clear();
                this.fragment.leaderboardItems.addAll(kotlin.jvm.internal.TypeIntrinsics.asMutableList(topList));
            }
        }

        this.fragment.bindContestDetails();
        UserManager user = UserService.getInstance();
        // The lock applies only when all three hold: the user is not an admin, has not
        // participated, and the contest is not concluded. Missing details skip the lock.
        if (!user.isAdmin()) {
            ContestDetails participation = this.fragment.contestDetails;
            if (participation != null && !participation.isUserParticipated()) {
                ContestDetails conclusion = this.fragment.contestDetails;
                if (conclusion != null && !conclusion.isConcluded()) {
                    this.fragment.showLockOverlay();
                    LeaderboardAdapter adapter = this.fragment.leaderboardAdapter;
                    if (adapter != null) {
                        // A fresh empty list blanks the adapter, while leaderboardItems keeps its
                        // data for later; the early return skips loadMoreData.
                        adapter.setItems(new ArrayList());
                    }

                    return;
                }
            }
        }

        ContestDetailsFragment target = this.fragment;
        // Only tab 0 pushes the cached leaderboard into the adapter and asks for more data; other
        // tabs are left untouched by this emission.
        if (target.selectedTab == 0) {
            target.getContestDetailsViewModel();
            LeaderboardAdapter adapter = this.fragment.leaderboardAdapter;
            if (adapter != null) {
                adapter.setItems(this.fragment.leaderboardItems);
            }

            this.fragment.loadMoreData();
        }
    }

    public ContestDetailsObserver(ContestDetailsFragment fragment) {
        this.fragment = fragment;
    }
}
