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

/**
 * Shows the user's rank, score and reward by relabelling the three columns of the shared wallet
 * info layout.
 */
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
        // Reuses view_wallet_info, so its deposit and bonus slots hold score and reward here.
        LayoutInflater.from(getContext()).inflate(R.layout.view_wallet_info, this);
    }

    public final void bindStats(LeaderBoardRankData leaderBoardRankData, String str) {
        LocalizedTextView localizedTextView = (LocalizedTextView) _$_findCachedViewById(ViewIds.tv_info_title);
        localizedTextView.setLvIdentifier("ContestDetailsScreen_YourRankTitle_Label");
        localizedTextView.setText("Your Rank");
        LocalizedTextView localizedTextView2 = (LocalizedTextView) _$_findCachedViewById(ViewIds.tv_info_title_deposit);
        localizedTextView2.setLvIdentifier("ContestDetailsScreen_YourScoreTitle_Label");
        localizedTextView2.setText("Your Score");
        LocalizedTextView localizedTextView3 = (LocalizedTextView) _$_findCachedViewById(ViewIds.tv_info_title_bonus);
        localizedTextView3.setLvIdentifier("ContestDetailsScreen_YourRewardTitle_Label");
        localizedTextView3.setText("Your Reward");
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_info_count);
        Integer rank = leaderBoardRankData.getRank();
        // A missing rank or high score shows as 0, so a rank of 0 means no rank data rather than a
        // real place.
        textView.setText(AppUtils.formatNumber(rank != null ? rank : Integer.valueOf(0)));
        TextView textView2 = (TextView) _$_findCachedViewById(ViewIds.tv_info_count_deposit);
        Integer highScore = leaderBoardRankData.getHighScore();
        textView2.setText(AppUtils.formatNumber(highScore != null ? highScore : Integer.valueOf(0)));
        TextView textView3 = (TextView) _$_findCachedViewById(ViewIds.tv_info_count_bonus);
        // str is handed unchanged to formatConverted. Unlike rank and score, the reward gets no
        // null default here.
        textView3.setText(CurrencyManager.getInstance().formatConverted(leaderBoardRankData.getReward(), str));
    }

    /**
     * Same lazy id cache as the other views: a null lookup is stored but searched again on the
     * next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
