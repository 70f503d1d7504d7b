/*
 * Fills a RecyclerView with one row per reward tier of a contest, each showing a rank label and a
 * formatted prize. The tier list and contest details are fixed at construction. onCreateViewHolder
 * inflates a plain row into a RewardViewHolder. onBindViewHolder reads the tier at that position
 * and formats its value with the contest's prize type and currency code. It then picks single-rank
 * or rank-range wording from translated templates. Only the final position hides the separator
 * under its row.
 */
package app.contest.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.support.AppUtils;
import app.util.Utils;
import localization.TranslationCache;

import com.draviria.joyride.R;
import com.draviria.joyride.contest.model.ContestDetails;
import com.draviria.joyride.contest.model.ContestEvent;
import com.draviria.joyride.contest.model.RewardDistribution;

import java.math.BigDecimal;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RewardDistributionAdapter extends RecyclerView.Adapter {
    public final List<RewardDistribution> rewardDistributions;
    public final ContestDetails contestDetails;

    public RewardDistributionAdapter(List<RewardDistribution> list, ContestDetails contestDetails) {
        // Both arguments must be non-null. checkParameterIsNotNull with a null value throws, so
        // the throw null after it only satisfies the compiler.
        if (list == null) {
            Intrinsics.checkParameterIsNotNull(null, "rewardDistributionList");
            throw null;
        } else if (contestDetails != null) {
            this.rewardDistributions = list;
            this.contestDetails = contestDetails;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "contestDetails");
            throw null;
        }
    }

    public final ContestDetails getContestDetails() {
        return this.contestDetails;
    }

    public final List<RewardDistribution> getRewardDistributions() {
        return this.rewardDistributions;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // Row count is the tier list size; an empty list shows no rows.
        return this.rewardDistributions.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RewardViewHolder rewardViewHolder = (RewardViewHolder) holder;
        String currencyCode = null;
        if (rewardViewHolder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }
        // position must lie in 0..size-1, or List.get throws.
        RewardDistribution distribution = getRewardDistributions().get(position);
        BigDecimal value = distribution.getValue();
        ContestDetails details = getContestDetails();
        ContestEvent contest;
        String prizeType;
        // Prize type and currency code each fall back to null when the contest is missing, and are
        // passed to formatPrice as they are.
        if (details != null && (contest = details.getContest()) != null) {
            prizeType = contest.getPrizeType();
        } else {
            prizeType = null;
        }
        ContestDetails details1 = getContestDetails();
        if (details1 != null) {
            ContestEvent contest1 = details1.getContest();
            if (contest1 != null) {
                currencyCode = contest1.getCurrencyCode();
            }
        }
        String rewardAmount = AppUtils.formatPrice(value, prizeType, currencyCode);
        Integer max = distribution.getMax();
        // A missing min or max counts as 0 here. For example, min 4 and max 10 gives 10 > 4, so
        // the range branch runs. min 3 and max 3 fails the test and shows a single rank.
        int maxRank = max != null ? max.intValue() : 0;
        Integer min = distribution.getMin();
        // A range of ranks shares one reward per rank; a single rank shows the plain amount
        if (maxRank > (min != null ? min.intValue() : 0)) {
            View itemView = rewardViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) itemView, "itemView");
            TextView rankView = (TextView) itemView.findViewById(ViewIds.tv_rank);
            Intrinsics.checkExpressionValueIsNotNull((Object) rankView, "itemView.tv_rank");
            // Placeholders are replaced case-sensitively (ignoreCase false) with min and max
            // appended as text. Tier 4–10 with the default template reads "Ranks 4 to 10".
            rankView.setText(StringsKt.replace(StringsKt.replace(TranslationCache.translateOrDefault("ContestDetailsScreen_RewardTabRankRange_Label", "Ranks {min} to {max}")
                    .toString(), "{min}", Utils.newBuilderString("").append(distribution.getMin()).toString(), false), "{max}",
                    Utils.newBuilderString("").append(distribution.getMax()).toString(), false));
            View itemView1 = rewardViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) itemView1, "itemView");
            TextView rewardView = (TextView) itemView1.findViewById(ViewIds.tv_reward);
            Intrinsics.checkExpressionValueIsNotNull((Object) rewardView, "itemView.tv_reward");
            // In a range the amount is paid to each rank, so the template wraps it, e.g. "{reward}
            // each" becomes "<amount> each".
            String rewardTemplate = TranslationCache.translateOrDefault("ContestDetailsScreen_RewardLabel_title", "{reward} each").toString();
            // Throws if formatPrice returned null, before any reward text is set.
            Intrinsics.checkExpressionValueIsNotNull((Object) rewardAmount, "rewardAmount");
            rewardView.setText(StringsKt.replace(rewardTemplate, "{reward}", rewardAmount, false));
        } else {
            View itemView = rewardViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) itemView, "itemView");
            TextView rankView = (TextView) itemView.findViewById(ViewIds.tv_rank);
            Intrinsics.checkExpressionValueIsNotNull((Object) rankView, "itemView.tv_rank");
            // Only min fills {rank}; for tier 3–3 this reads "Rank 3".
            rankView.setText(StringsKt.replace(TranslationCache.translateOrDefault("ContestDetailsScreen_RewardTabRank_Label", "Rank {rank}").toString(),
                    "{rank}", Utils.newBuilderString("").append(distribution.getMin()).toString(), false));
            View itemView1 = rewardViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) itemView1, "itemView");
            TextView rewardView = (TextView) itemView1.findViewById(ViewIds.tv_reward);
            Intrinsics.checkExpressionValueIsNotNull((Object) rewardView, "itemView.tv_reward");
            rewardView.setText(rewardAmount);
        }
        // The last row has no separator below it
        if (position == getRewardDistributions().size() - 1) {
            View itemView = rewardViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) itemView, "itemView");
            Utils.setVisibilityById(itemView, ViewIds.seperator, "itemView.seperator", View.GONE);
        } else {
            View itemView = rewardViewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull((Object) itemView, "itemView");
            Utils.setVisibilityById(itemView, ViewIds.seperator, "itemView.seperator", View.VISIBLE);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is ignored; every row uses the same reward layout.
        if (viewGroup != null) {
            View inflateLayout = Utils.inflateLayout(viewGroup, R.layout.item_contest_details_reward, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull((Object) inflateLayout, "view");
            return new RewardViewHolder(inflateLayout);
        }
        Intrinsics.checkParameterIsNotNull(null, "parent");
        throw null;
    }

    /**
     * Caches no child views; each bind looks up tv_rank, tv_reward and the separator by id on
     * itemView.
     */
    public final class RewardViewHolder extends RecyclerView.ViewHolder {
        public RewardViewHolder(View view) {
            super(view);
            if (view == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            }
        }
    }
}
