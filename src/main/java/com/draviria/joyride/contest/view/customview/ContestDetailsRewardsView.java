/*
 * Fills a contest rewards panel in three parts: a heading whose wording depends on the contest's
 * state, a list of reward tiers, and a rules section parsed from JSON. setData does all the
 * binding in one pass. It depends on the constructor having inflated the layout whose child views
 * it looks up. View lookups go through a per-instance map, so repeated fetches of the same id skip
 * findViewById.
 */
package com.draviria.joyride.contest.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.contest.adapter.RewardDistributionAdapter;
import app.util.Utils;
import localization.TranslationCache;

import com.draviria.joyride.GsonParser;
import com.draviria.joyride.R;
import com.draviria.joyride.audition.model.MelbeRaViewAttributes;
import com.draviria.joyride.contest.model.ContestDetails;
import com.draviria.joyride.contest.model.RewardDistribution;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.ReleasePointItem;
import com.draviria.joyride.playground.models.PlaygroundGame;
import com.draviria.joyride.melbera.MelbeRaContentView;

import java.util.HashMap;
import java.util.List;

public final class ContestDetailsRewardsView extends LinearLayout {
    public HashMap _$_findViewCache;

    public ContestDetailsRewardsView(Context context) {
        this(context, null, 0);
    }

    public ContestDetailsRewardsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ContestDetailsRewardsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_contest_details_rewards, this);
    }

    public final void setData(ContestDetails contestDetails) {
        String text;
        // The heading is shown only for non-static rewards. A concluded contest reads Final, a
        // contest the user has not joined reads Maximum, and any other contest reads Current; each
        // case passes its own English fallback.
        if (!contestDetails.getContest().isStaticReward()) {
            if (contestDetails.isConcluded()) {
                text = TranslationCache.translateOrDefault("ContestDetailsScreen_LeaderboardSegmentRewardTitle_Label", "Final").toString();
            } else if (!contestDetails.isUserParticipated()) {
                text = TranslationCache.translateOrDefault("ContestDetailsScreen_LeaderboardSegmentRewardTitle_Label", "Maximum").toString();
            } else {
                text = TranslationCache.translateOrDefault("ContestDetailsScreen_LeaderboardSegmentRewardTitle_Label", "Current").toString();
            }
        } else {
            // A null text means the heading is hidden below; the same variable is reused later to
            // hold the rules JSON.
            text = null;
        }
        if (text != null) {
            LocalizedTextView headingView = (LocalizedTextView) _$_findCachedViewById(ViewIds.tv_reward_heading);
            headingView.setVisibility(View.VISIBLE);
            LocalizedTextView headingTextView = (LocalizedTextView) _$_findCachedViewById(ViewIds.tv_reward_heading);
            headingTextView.setText(text);
        } else {
            LocalizedTextView headingView = (LocalizedTextView) _$_findCachedViewById(ViewIds.tv_reward_heading);
            headingView.setVisibility(View.GONE);
        }
        // A null tier list hides the heading even when a label was chosen above, and it leaves the
        // recycler with whatever adapter it already had.
        List<RewardDistribution> maxRewardDistribution = contestDetails.getMaxRewardDistribution();
        if (maxRewardDistribution != null) {
            RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(ViewIds.rewards_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(ViewIds.rewards_recycler_view);
            // Nested scrolling is off so the list scrolls with its parent instead of on its own.
            recyclerView2.setNestedScrollingEnabled(false);
            RecyclerView recyclerView3 = (RecyclerView) _$_findCachedViewById(ViewIds.rewards_recycler_view);
            recyclerView3.setAdapter(new RewardDistributionAdapter(maxRewardDistribution, contestDetails));
        } else {
            LocalizedTextView headingView = (LocalizedTextView) _$_findCachedViewById(ViewIds.tv_reward_heading);
            headingView.setVisibility(View.GONE);
        }
        // Rules come from the contest first, then from the game matched by the contest's game
        // type, and fall back to an empty string when neither has any.
        if (contestDetails.getContest().getRulesText() != null) {
            text = contestDetails.getContest().getRulesText();
        } else {
            PlaygroundGame game = Utils.getProvider("AppManager.getInstance()").dialogs.getGameByGenre(contestDetails.getContest().getGameType());
            text = game != null ? game.getRulesText() : null;
            if (text == null) {
                text = "";
            }
        }
        // The rules text is parsed as JSON shaped like MelbeRaViewAttributes.
        MelbeRaViewAttributes fromJson = GsonParser.getSharedInstance().gson.fromJson(text, MelbeRaViewAttributes.class);
        // When parsing yields no object, the method returns early and the rules view keeps its
        // previous contents.
        if (fromJson == null) {
            return;
        }
        MelbeRaContentView melbeRaContentView = (MelbeRaContentView) _$_findCachedViewById(ViewIds.contest_rules_view);
        List<ReleasePointItem> rules = fromJson.getRules();
        melbeRaContentView.setupAdapter(rules, 0);
    }

    /**
     * Returns the child with the given id and caches each lookup in _$_findViewCache, which is
     * created on first use. A missing view is stored as null, but a null hit falls through, so
     * that id is searched for again on every call.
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
