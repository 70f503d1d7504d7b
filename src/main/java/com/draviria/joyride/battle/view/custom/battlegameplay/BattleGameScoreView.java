/*
 * Binds a game session's players to a score panel and then routes score updates and resets to the
 * view that shows each player. bindSession picks a layout by player count: for three to six
 * players it fills numbered user slots in list order and hides the unused slots, the two headers
 * and the versus text; for two it hides every slot and puts the current user in the left header
 * and the other player in the right one. Each bound view is recorded in userViews under a player
 * id string, and updateUserScore and resetUserView look views up there, so they only act on
 * players from the last successful bindSession. Child views are fetched through findCachedView,
 * which remembers each lookup by id.
 */
package com.draviria.joyride.battle.view.custom.battlegameplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ViewIds;
import app.support.AppUtils;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.battle.model.GameSessionPlayer;
import com.draviria.joyride.views.custom.UserHeaderBattleViewLeftAligned;
import com.draviria.joyride.views.custom.UserHeaderBattleViewRightAligned;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BattleGameScoreView
extends ConstraintLayout {
    /**
     * Lazily created map from view id to the view findViewById returned for it; raw types, with
     * the ids boxed to Integer keys.
     */
    public HashMap viewCache;
    /**
     * Player id string to the view showing that player; rebuilt by bindSession and read by
     * updateUserScore and resetUserView.
     */
    public HashMap<String, View> userViews;

    public final void bindSession(GameSession gameSession) {
        // A null session or player list returns before userViews is replaced, so the mapping from
        // the previous bind stays in effect.
        if (gameSession == null) return;
        ArrayList<GameSessionPlayer> gameSessionPlayer = gameSession.getPlayersList();
        if (gameSessionPlayer == null) return;
        // A fresh map on each bind drops every id from an earlier session, even when the switch
        // below then binds nothing.
        this.userViews = new HashMap<>();
        // Only sizes 2 to 6 have a layout; any other size returns with an empty map and all
        // visibilities left as they were, so later score updates for those players do nothing.
        switch (gameSessionPlayer.size()) {
            default: {
                return;
            }
            // Six players fill every slot, so no slot is hidden in this branch.
            case 6: {
                int n;
                UserHeaderBattleViewLeftAligned selfHeaderView = (UserHeaderBattleViewLeftAligned)this.findCachedView(ViewIds.self_header_view);
                // 8 is View.GONE: the two headers and the versus text are hidden whenever the
                // numbered slots are used.
                selfHeaderView.setVisibility(n = 8);
                UserHeaderBattleViewRightAligned otherHeaderView = (UserHeaderBattleViewRightAligned)this.findCachedView(ViewIds.other_header_view);
                otherHeaderView.setVisibility(n);
                ((TextView)this.findCachedView(ViewIds.tv_vs)).setVisibility(n);
                BattleGameUserView battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_1);
                // 0 is View.VISIBLE. Slot k shows the player at list index k-1, so the list order
                // alone decides each player's position.
                battleGameUserView.setVisibility(n = 0);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_1)).bindUser(gameSessionPlayer.get(0).getUserModel());
                battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_2);
                battleGameUserView.setVisibility(n);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_2)).bindUser(gameSessionPlayer.get(1).getUserModel());
                battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_3);
                battleGameUserView.setVisibility(n);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_3)).bindUser(gameSessionPlayer.get(2).getUserModel());
                battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_4);
                battleGameUserView.setVisibility(n);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_4)).bindUser(gameSessionPlayer.get(3).getUserModel());
                battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_5);
                battleGameUserView.setVisibility(n);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_5)).bindUser(gameSessionPlayer.get(4).getUserModel());
                battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_6);
                battleGameUserView.setVisibility(n);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_6)).bindUser(gameSessionPlayer.get(5).getUserModel());
                // Keys in the slot branches are built with String.valueOf from the model's user
                // id; two players with the same id leave only the later slot in the map.
                this.userViews.put(String.valueOf(gameSessionPlayer.get(0).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_1));
                this.userViews.put(String.valueOf(gameSessionPlayer.get(1).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_2));
                this.userViews.put(String.valueOf(gameSessionPlayer.get(2).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_3));
                this.userViews.put(String.valueOf(gameSessionPlayer.get(3).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_4));
                this.userViews.put(String.valueOf(gameSessionPlayer.get(4).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_5));
                this.userViews.put(String.valueOf(gameSessionPlayer.get(5).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_6));
                return;
            }
            case 5: {
                int n;
                UserHeaderBattleViewLeftAligned selfHeaderView = (UserHeaderBattleViewLeftAligned)this.findCachedView(ViewIds.self_header_view);
                selfHeaderView.setVisibility(n = 8);
                UserHeaderBattleViewRightAligned otherHeaderView = (UserHeaderBattleViewRightAligned)this.findCachedView(ViewIds.other_header_view);
                otherHeaderView.setVisibility(n);
                ((TextView)this.findCachedView(ViewIds.tv_vs)).setVisibility(n);
                // With five players only slot 6 is hidden before slots 1 to 5 are shown and bound.
                BattleGameUserView battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_6);
                battleGameUserView.setVisibility(n);
                battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_1);
                battleGameUserView.setVisibility(n = 0);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_1)).bindUser(gameSessionPlayer.get(0).getUserModel());
                battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_2);
                battleGameUserView.setVisibility(n);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_2)).bindUser(gameSessionPlayer.get(1).getUserModel());
                battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_3);
                battleGameUserView.setVisibility(n);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_3)).bindUser(gameSessionPlayer.get(2).getUserModel());
                battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_4);
                battleGameUserView.setVisibility(n);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_4)).bindUser(gameSessionPlayer.get(3).getUserModel());
                battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_5);
                battleGameUserView.setVisibility(n);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_5)).bindUser(gameSessionPlayer.get(4).getUserModel());
                this.userViews.put(String.valueOf(gameSessionPlayer.get(0).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_1));
                this.userViews.put(String.valueOf(gameSessionPlayer.get(1).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_2));
                this.userViews.put(String.valueOf(gameSessionPlayer.get(2).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_3));
                this.userViews.put(String.valueOf(gameSessionPlayer.get(3).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_4));
                this.userViews.put(String.valueOf(gameSessionPlayer.get(4).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_5));
                return;
            }
            case 4: {
                int n;
                UserHeaderBattleViewLeftAligned selfHeaderView = (UserHeaderBattleViewLeftAligned)this.findCachedView(ViewIds.self_header_view);
                selfHeaderView.setVisibility(n = 8);
                UserHeaderBattleViewRightAligned otherHeaderView = (UserHeaderBattleViewRightAligned)this.findCachedView(ViewIds.other_header_view);
                otherHeaderView.setVisibility(n);
                ((TextView)this.findCachedView(ViewIds.tv_vs)).setVisibility(n);
                // With four players slots 5 and 6 are hidden.
                BattleGameUserView battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_5);
                battleGameUserView.setVisibility(n);
                battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_6);
                battleGameUserView.setVisibility(n);
                BattleGameUserView battleGameUserView2 = (BattleGameUserView)this.findCachedView(ViewIds.view_user_1);
                battleGameUserView2.setVisibility(n = 0);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_1)).bindUser(gameSessionPlayer.get(0).getUserModel());
                battleGameUserView2 = (BattleGameUserView)this.findCachedView(ViewIds.view_user_2);
                battleGameUserView2.setVisibility(n);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_2)).bindUser(gameSessionPlayer.get(1).getUserModel());
                battleGameUserView2 = (BattleGameUserView)this.findCachedView(ViewIds.view_user_3);
                battleGameUserView2.setVisibility(n);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_3)).bindUser(gameSessionPlayer.get(2).getUserModel());
                battleGameUserView2 = (BattleGameUserView)this.findCachedView(ViewIds.view_user_4);
                battleGameUserView2.setVisibility(n);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_4)).bindUser(gameSessionPlayer.get(3).getUserModel());
                this.userViews.put(String.valueOf(gameSessionPlayer.get(0).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_1));
                this.userViews.put(String.valueOf(gameSessionPlayer.get(1).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_2));
                this.userViews.put(String.valueOf(gameSessionPlayer.get(2).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_3));
                this.userViews.put(String.valueOf(gameSessionPlayer.get(3).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_4));
                return;
            }
            case 3: {
                int n;
                UserHeaderBattleViewLeftAligned selfHeaderView = (UserHeaderBattleViewLeftAligned)this.findCachedView(ViewIds.self_header_view);
                selfHeaderView.setVisibility(n = 8);
                UserHeaderBattleViewRightAligned otherHeaderView = (UserHeaderBattleViewRightAligned)this.findCachedView(ViewIds.other_header_view);
                otherHeaderView.setVisibility(n);
                ((TextView)this.findCachedView(ViewIds.tv_vs)).setVisibility(n);
                // With three players slots 4 to 6 are hidden; for example a three-entry list binds
                // indices 0, 1 and 2 to slots 1, 2 and 3.
                BattleGameUserView battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_4);
                battleGameUserView.setVisibility(n);
                battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_5);
                battleGameUserView.setVisibility(n);
                battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_6);
                battleGameUserView.setVisibility(n);
                BattleGameUserView battleGameUserView3 = (BattleGameUserView)this.findCachedView(ViewIds.view_user_1);
                battleGameUserView3.setVisibility(n = 0);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_1)).bindUser(gameSessionPlayer.get(0).getUserModel());
                battleGameUserView3 = (BattleGameUserView)this.findCachedView(ViewIds.view_user_2);
                battleGameUserView3.setVisibility(n);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_2)).bindUser(gameSessionPlayer.get(1).getUserModel());
                battleGameUserView3 = (BattleGameUserView)this.findCachedView(ViewIds.view_user_3);
                battleGameUserView3.setVisibility(n);
                ((BattleGameUserView)this.findCachedView(ViewIds.view_user_3)).bindUser(gameSessionPlayer.get(2).getUserModel());
                this.userViews.put(String.valueOf(gameSessionPlayer.get(0).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_1));
                this.userViews.put(String.valueOf(gameSessionPlayer.get(1).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_2));
                this.userViews.put(String.valueOf(gameSessionPlayer.get(2).getUserModel().getUserId()), this.findCachedView(ViewIds.view_user_3));
                return;
            }
            // Two players leave the switch and fall into the head-to-head layout below.
            case 2: 
        }
        // Every numbered slot is hidden here, including any that a larger earlier session had
        // shown.
        BattleGameUserView battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_1);
        battleGameUserView.setVisibility(View.GONE);
        battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_2);
        battleGameUserView.setVisibility(View.GONE);
        battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_3);
        battleGameUserView.setVisibility(View.GONE);
        battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_4);
        battleGameUserView.setVisibility(View.GONE);
        battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_5);
        battleGameUserView.setVisibility(View.GONE);
        battleGameUserView = (BattleGameUserView)this.findCachedView(ViewIds.view_user_6);
        battleGameUserView.setVisibility(View.GONE);
        // The headers and versus text are made visible again, undoing the hiding done by the
        // three-to-six branches.
        UserHeaderBattleViewLeftAligned selfHeaderView = (UserHeaderBattleViewLeftAligned)this.findCachedView(ViewIds.self_header_view);
        selfHeaderView.setVisibility(View.VISIBLE);
        UserHeaderBattleViewRightAligned otherHeaderView = (UserHeaderBattleViewRightAligned)this.findCachedView(ViewIds.other_header_view);
        otherHeaderView.setVisibility(View.VISIBLE);
        TextView textView = (TextView)this.findCachedView(ViewIds.tv_vs);
        textView.setVisibility(View.VISIBLE);
        // The current user goes to the left header, the opponent to the right one.
        for (GameSessionPlayer gameSessionPlayer2 : gameSession.getPlayersList()) {
            // areEqual accepts nulls, so a player whose id string is null matches only when the
            // current user id string is null as well.
            if (Intrinsics.areEqual((Object)gameSessionPlayer2.getUserIdString(), (Object)AppUtils.getCurrentUserIdString())) {
                ((UserHeaderBattleViewLeftAligned)this.findCachedView(ViewIds.self_header_view)).setData(gameSessionPlayer2.getUserModel());
                // continue keeps the current user out of the right header.
                this.userViews.put(gameSessionPlayer2.getUserIdString(), this.findCachedView(ViewIds.self_header_view));
                continue;
            }
            ((UserHeaderBattleViewRightAligned)this.findCachedView(ViewIds.other_header_view)).setData(gameSessionPlayer2.getUserModel());
            // Every player that is not the current user lands in the right header; if neither
            // player is the current user, the later one's data overwrites the earlier one's and
            // both ids map to this same header. Keys in this branch come from getUserIdString.
            this.userViews.put(gameSessionPlayer2.getUserIdString(), this.findCachedView(ViewIds.other_header_view));
        }
    }

    // Looks a child view up by id once and caches it.
    public View findCachedView(int n) {
        // The cache map is created on first use.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A stored null cannot be told apart from a missing entry, so an id with no matching child
        // is searched for again on every call.
        View view = (View)this.viewCache.get(n);
        if (view != null) return view;
        // Searches this layout's children, which the constructor's inflate put in place.
        view = this.findViewById(n);
        this.viewCache.put(n, view);
        return view;
    }

    /**
     * Finds the view bound to userId and hands the score to it; an id not present from the last
     * bindSession is ignored.
     */
    public final void updateUserScore(String userId, long score) {
        View view = this.userViews.get(userId);
        if (view == null) {
            return;
        }
        // The view's class picks which setScore runs: a numbered slot or one of the two headers.
        boolean bl = view instanceof BattleGameUserView;
        BattleGameUserView battleGameUserView = bl ? (BattleGameUserView)view : null;
        if (battleGameUserView != null) {
            battleGameUserView.setScore(score);
        }
        bl = view instanceof UserHeaderBattleViewLeftAligned;
        UserHeaderBattleViewLeftAligned userHeaderBattleViewLeftAligned = bl ? (UserHeaderBattleViewLeftAligned)view : null;
        if (userHeaderBattleViewLeftAligned != null) {
            userHeaderBattleViewLeftAligned.setScore(score);
        }
        bl = view instanceof UserHeaderBattleViewRightAligned;
        if (!bl) return;
        UserHeaderBattleViewRightAligned userHeaderBattleViewRightAligned = (UserHeaderBattleViewRightAligned)view;
        if (userHeaderBattleViewRightAligned == null) return;
        userHeaderBattleViewRightAligned.setScore(score);
    }

    /**
     * Same lookup as updateUserScore, but calls showLeft on a numbered slot, showLeftPlaceholder
     * on the left header and showRightPlaceholder on the right header; unknown ids are ignored.
     */
    public final void resetUserView(String userId) {
        View view = this.userViews.get(userId);
        if (view == null) {
            return;
        }
        boolean bl = view instanceof BattleGameUserView;
        BattleGameUserView battleGameUserView = bl ? (BattleGameUserView)view : null;
        if (battleGameUserView != null) {
            battleGameUserView.showLeft();
        }
        bl = view instanceof UserHeaderBattleViewLeftAligned;
        UserHeaderBattleViewLeftAligned userHeaderBattleViewLeftAligned = bl ? (UserHeaderBattleViewLeftAligned)view : null;
        if (userHeaderBattleViewLeftAligned != null) {
            userHeaderBattleViewLeftAligned.showLeftPlaceholder();
        }
        if (!(bl = view instanceof UserHeaderBattleViewRightAligned)) return;
        UserHeaderBattleViewRightAligned userHeaderBattleViewRightAligned = (UserHeaderBattleViewRightAligned)view;
        if (userHeaderBattleViewRightAligned == null) return;
        userHeaderBattleViewRightAligned.showRightPlaceholder();
    }

    // Bits 2 and 4 of the mask mean the attribute set and the style were left out.
    public BattleGameScoreView(Context context, AttributeSet attributeSet, int n, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 turns the attribute set into null and bit 4 turns the style into 0; for
        // example mask 6 applies both.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : n);
    }

    public BattleGameScoreView(Context context) {
        // Mask 6 defaults both, so this reaches the three-argument constructor with a null
        // attribute set and style 0.
        this(context, null, 0, 6, null);
    }

    public BattleGameScoreView(Context context, AttributeSet attributeSet) {
        // Mask 4 keeps the given attribute set and only defaults the style to 0.
        this(context, attributeSet, 0, 4, null);
    }

    public BattleGameScoreView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        // Inflating with this as root attaches the layout's views as children, which
        // findCachedView then finds; bindSession depends on them being present.
        LayoutInflater.from(this.getContext()).inflate(R.layout.view_battle_top_n_user, this);
        // Set here so that updateUserScore and resetUserView see an empty map rather than null
        // before the first bind.
        this.userViews = new HashMap<>();
    }
}
