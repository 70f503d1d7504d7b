/*
 * Shows the end-of-show summary as three labelled statistic rows for votes, comments and
 * questions, and reports that the summary was shown. It inflates its layout, finds each row
 * through a per-instance cache of child lookups, fills each row with a count and a localized
 * label, then builds an analytics map and posts it as a popup-shown action.
 */
package com.draviria.joyride.game.gameshow.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;

import java.util.HashMap;

import app.ViewIds;
import app.util.Utils;

public final class ShowEndStatsView extends ConstraintLayout {
    /**
     * Maps a view id, boxed as an Integer, to the child found for it; it stays null until the
     * first lookup.
     */
    public HashMap viewCache;

    // Looks a child view up once and keeps it by id for later calls.
    public View getCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view != null) {
            return view;
        }
        // A miss, including an id that finds no child, falls through to a fresh search; a stored
        // null never counts as a hit.
        view = findViewById(viewId);
        this.viewCache.put(Integer.valueOf(viewId), view);
        return view;
    }

    public ShowEndStatsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.show_end_stats, this);
    }

    public ShowEndStatsView(Context context) {
        this(context, null, 0);
    }

    public ShowEndStatsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Each of the three rows must be an ItemShowEndStatsView in the inflated layout, or the cast
     * fails. The strings are shown as given, so a null count simply shows no text.
     */
    public final void showSummary(String gameShowId, String votes, String comments, String question) {
        ItemShowEndStatsView itemShowEndStatsView = (ItemShowEndStatsView) getCachedView(ViewIds.item_votes);
        String votesLabel = getResources().getString(R.string.votes);
        itemShowEndStatsView.setStats(votes, votesLabel);
        itemShowEndStatsView = (ItemShowEndStatsView) getCachedView(ViewIds.item_comments);
        String commentsLabel = getResources().getString(R.string.comments);
        itemShowEndStatsView.setStats(comments, commentsLabel);
        itemShowEndStatsView = (ItemShowEndStatsView) getCachedView(ViewIds.item_question);
        String questionsLabel = getResources().getString(R.string.questions);
        itemShowEndStatsView.setStats(question, questionsLabel);
        // The popup type and name identify this summary, and the show id and the vote count travel
        // under numbered extra keys.
        HashMap hashMap = new HashMap();
        hashMap.put("popupType", "game_show_view");
        hashMap.put("popupName", "show_summary");
        hashMap.put("extra_info_3", gameShowId);
        hashMap.put("extra_info_4", votes);
        // The comment and question counts go to the helper under their own extra keys, and the
        // same map instance is also passed as the action's second argument.
        Utils.postHashAction("NOTIFICATION_GENERIC_POP_SHOWN", hashMap, Utils.putTwoEntriesAndBuild(hashMap, "extra_info_5", comments, "extra_info_14", question));
    }
}
