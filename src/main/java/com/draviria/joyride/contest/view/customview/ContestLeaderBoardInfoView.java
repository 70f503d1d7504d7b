/*
 * Shows the user's own leaderboard standing as three labelled figures: rank, best score and
 * reward. It inflates the wallet info layout and retitles that layout's title and count slots, so
 * the main, deposit and bonus slots become rank, score and reward. bindStats sets every title and
 * value in one call and can be called again to refresh them.
 */
package com.draviria.joyride.contest.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ViewIds;
import app.currency.CurrencyManager;
import app.support.AppUtils;

import com.draviria.joyride.R;
import com.draviria.joyride.contest.model.LeaderBoardRankData;
import com.draviria.joyride.localization.view.LocalizedTextView;

import java.util.HashMap;

public final class ContestLeaderBoardInfoView extends ConstraintLayout {
    public HashMap _$_findViewCache;

    public ContestLeaderBoardInfoView(Context context) {
        this(context, null, 0);
    }

    public ContestLeaderBoardInfoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ContestLeaderBoardInfoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_wallet_info, this);
    }

    /**
     * Each title gets a localization key and an English text together, and the counts show
     * formatted numbers.
     */
    public final void bindStats(LeaderBoardRankData leaderBoardRankData, String currency) {
        LocalizedTextView rankTitle = (LocalizedTextView) _$_findCachedViewById(ViewIds.tv_info_title);
        rankTitle.setLvIdentifier("ContestDetailsScreen_YourRankTitle_Label");
        rankTitle.setText("Your Rank");
        LocalizedTextView scoreTitle = (LocalizedTextView) _$_findCachedViewById(ViewIds.tv_info_title_deposit);
        scoreTitle.setLvIdentifier("ContestDetailsScreen_YourScoreTitle_Label");
        scoreTitle.setText("Your Score");
        LocalizedTextView rewardTitle = (LocalizedTextView) _$_findCachedViewById(ViewIds.tv_info_title_bonus);
        rewardTitle.setLvIdentifier("ContestDetailsScreen_YourRewardTitle_Label");
        rewardTitle.setText("Your Reward");
        TextView rankText = (TextView) _$_findCachedViewById(ViewIds.tv_info_count);
        // A null rank becomes 0 before formatting, so an unranked user sees 0 rather than an empty
        // field; the high score below is handled the same way.
        Integer rank = leaderBoardRankData.getRank();
        rankText.setText(AppUtils.formatNumber(rank != null ? rank : Integer.valueOf(0)));
        TextView scoreText = (TextView) _$_findCachedViewById(ViewIds.tv_info_count_deposit);
        Integer highScore = leaderBoardRankData.getHighScore();
        scoreText.setText(AppUtils.formatNumber(highScore != null ? highScore : Integer.valueOf(0)));
        TextView rewardText = (TextView) _$_findCachedViewById(ViewIds.tv_info_count_bonus);
        // currency is handed unchanged to formatConverted. Unlike rank and score, the reward gets no
        // null default here.
        rewardText.setText(CurrencyManager.getInstance().formatConverted(leaderBoardRankData.getReward(), currency));
    }

    /**
     * This uses the same id-to-view cache as the rewards view. Entries are never removed, so the
     * first view found for an id is returned for the life of this view.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        View foundView = findViewById(viewId);
        this._$_findViewCache.put(Integer.valueOf(viewId), foundView);
        return foundView;
    }
}
