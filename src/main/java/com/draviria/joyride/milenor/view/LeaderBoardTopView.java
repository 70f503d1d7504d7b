/*
 * A custom ConstraintLayout that inflates a tournament leaderboard header and fills its title and
 * three podium slots from a BTDetailWithLeaderboardInfo. setData first sets the title from the
 * broadcaster event status, then takes at most the first three leaderboard items. For each slot it
 * either shows a participant view bound to that item and rank with an enabled trophy image, or
 * hides the view and shows a disabled trophy. Every view it touches is found through
 * _$_findCachedViewById, which keeps a per-instance map from id to view. The constructors chain
 * down to the three-argument one, which inflates the layout so the child ids exist before setData
 * runs.
 */
package com.draviria.joyride.milenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.milenor.model.BTDetail;
import com.draviria.joyride.milenor.model.BTDetailWithLeaderboardInfo;
import com.draviria.joyride.milenor.model.BTLeaderBoard;
import com.draviria.joyride.milenor.model.BTLeaderBoardItem;
import com.draviria.joyride.milenor.model.enums.EventStatus;

import java.util.HashMap;
import java.util.List;

import app.ViewIds;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LeaderBoardTopView extends ConstraintLayout {
    /**
     * Maps a boxed view id to the view found for it. It is created on the first lookup and kept
     * for the life of this view.
     */
    public HashMap _$_findViewCache;

    /**
     * Fills in defaults from a bit mask: bit 2 replaces the attribute set with null and bit 4
     * replaces the style with 0. For example, mask 6 gives (context, null, 0), and mask 4 keeps
     * the attribute set but uses style 0.
     */
    public LeaderBoardTopView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * A null argument throws through checkParameterIsNotNull. A null broadcaster detail leaves the
     * title unchanged. A null leaderboard or item list leaves all three slots unchanged, so data
     * from an earlier call stays on screen.
     */
    public final void setData(BTDetailWithLeaderboardInfo bTDetailWithLeaderboardInfo) {
        List<BTLeaderBoardItem> leaderboardItems;
        if (bTDetailWithLeaderboardInfo != null) {
            BTLeaderBoard leaderBoardData = bTDetailWithLeaderboardInfo.getLeaderBoardData();
            BTDetail broadcasterDetail = bTDetailWithLeaderboardInfo.getBroadcasterDetail();
            if (broadcasterDetail != null) {
                // Statuses that compare at or after concludedWithRewards show the winners title.
                // Every status that compares earlier shows the plain leaderboard title.
                if (broadcasterDetail.getStatus().compareTo(EventStatus.concludedWithRewards) >= 0) {
                    TextView textView = (TextView) _$_findCachedViewById(ViewIds.tv_leaderboard_status);
                    Intrinsics.checkExpressionValueIsNotNull((Object) textView, "tv_leaderboard_status");
                    textView.setText(getContext().getString(R.string.winners));
                } else {
                    TextView textView2 = (TextView) _$_findCachedViewById(ViewIds.tv_leaderboard_status);
                    Intrinsics.checkExpressionValueIsNotNull((Object) textView2, "tv_leaderboard_status");
                    textView2.setText(getContext().getString(R.string.leaderboard));
                }
            }
            // Both the leaderboard and its item list must be non-null before any slot is updated.
            if (!(leaderBoardData == null || (leaderboardItems = leaderBoardData.getLeaderboardItems()) == null)) {
                // firstOrNull returns null for an empty list. An empty leaderboard therefore hides
                // all three participant views and shows three disabled trophies.
                BTLeaderBoardItem bTLeaderBoardItem = CollectionsKt.firstOrNull(leaderboardItems);
                // Positions past the end of the list become null instead of throwing. A list of
                // two items leaves the third slot null, so it is hidden below, and a list of five
                // uses only its first three items.
                BTLeaderBoardItem bTLeaderBoardItem2 = leaderboardItems.size() >= 2 ? leaderboardItems.get(1) : null;
                BTLeaderBoardItem bTLeaderBoardItem3 = leaderboardItems.size() >= 3 ? leaderboardItems.get(2) : null;
                if (bTLeaderBoardItem != null) {
                    ((ImageView) _$_findCachedViewById(ViewIds.img_tournament_first_position)).setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_tournament_first_position));
                    // The rank passed to bind is the slot number 1, 2 or 3, not a value read from
                    // the item.
                    LeaderboardTopParticipantDetailView leaderboardTopParticipantDetailView = (LeaderboardTopParticipantDetailView) _$_findCachedViewById(ViewIds.leaderboard_top_participant_1);
                    Intrinsics.checkExpressionValueIsNotNull((Object) leaderboardTopParticipantDetailView, "leaderboard_top_participant_1");
                    leaderboardTopParticipantDetailView.setVisibility(View.VISIBLE);
                    ((LeaderboardTopParticipantDetailView) _$_findCachedViewById(ViewIds.leaderboard_top_participant_1)).bind(bTLeaderBoardItem, 1);
                } else {
                    ((ImageView) _$_findCachedViewById(ViewIds.img_tournament_first_position)).setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_tournament_first_position_disabled));
                    // With no item, the slot is set to GONE rather than INVISIBLE, so it takes no
                    // space in the layout.
                    LeaderboardTopParticipantDetailView leaderboardTopParticipantDetailView2 = (LeaderboardTopParticipantDetailView) _$_findCachedViewById(ViewIds.leaderboard_top_participant_1);
                    Intrinsics.checkExpressionValueIsNotNull((Object) leaderboardTopParticipantDetailView2, "leaderboard_top_participant_1");
                    leaderboardTopParticipantDetailView2.setVisibility(View.GONE);
                }
                if (bTLeaderBoardItem2 != null) {
                    ((ImageView) _$_findCachedViewById(ViewIds.img_tournament_second_position)).setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_tournament_second_position));
                    LeaderboardTopParticipantDetailView leaderboardTopParticipantDetailView3 = (LeaderboardTopParticipantDetailView) _$_findCachedViewById(ViewIds.leaderboard_top_participant_2);
                    Intrinsics.checkExpressionValueIsNotNull((Object) leaderboardTopParticipantDetailView3, "leaderboard_top_participant_2");
                    leaderboardTopParticipantDetailView3.setVisibility(View.VISIBLE);
                    ((LeaderboardTopParticipantDetailView) _$_findCachedViewById(ViewIds.leaderboard_top_participant_2)).bind(bTLeaderBoardItem2, 2);
                } else {
                    ((ImageView) _$_findCachedViewById(ViewIds.img_tournament_second_position)).setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_tournament_second_position_disabled));
                    LeaderboardTopParticipantDetailView leaderboardTopParticipantDetailView4 = (LeaderboardTopParticipantDetailView) _$_findCachedViewById(ViewIds.leaderboard_top_participant_2);
                    Intrinsics.checkExpressionValueIsNotNull((Object) leaderboardTopParticipantDetailView4, "leaderboard_top_participant_2");
                    leaderboardTopParticipantDetailView4.setVisibility(View.GONE);
                }
                if (bTLeaderBoardItem3 != null) {
                    ((ImageView) _$_findCachedViewById(ViewIds.img_tournament_third_position)).setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_tournament_third_position));
                    LeaderboardTopParticipantDetailView leaderboardTopParticipantDetailView5 = (LeaderboardTopParticipantDetailView) _$_findCachedViewById(ViewIds.leaderboard_top_participant_3);
                    Intrinsics.checkExpressionValueIsNotNull((Object) leaderboardTopParticipantDetailView5, "leaderboard_top_participant_3");
                    leaderboardTopParticipantDetailView5.setVisibility(View.VISIBLE);
                    ((LeaderboardTopParticipantDetailView) _$_findCachedViewById(ViewIds.leaderboard_top_participant_3)).bind(bTLeaderBoardItem3, 3);
                    // Returns early so the hidden-state code for the third slot, which follows, is
                    // skipped.
                    return;
                }
                ((ImageView) _$_findCachedViewById(ViewIds.img_tournament_third_position)).setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_tournament_third_position_disabled));
                LeaderboardTopParticipantDetailView leaderboardTopParticipantDetailView6 = (LeaderboardTopParticipantDetailView) _$_findCachedViewById(ViewIds.leaderboard_top_participant_3);
                Intrinsics.checkExpressionValueIsNotNull((Object) leaderboardTopParticipantDetailView6, "leaderboard_top_participant_3");
                leaderboardTopParticipantDetailView6.setVisibility(View.GONE);
            }
        } else {
            // Reached only for a null argument. checkParameterIsNotNull throws, so the throw that
            // follows is never reached.
            Intrinsics.checkParameterIsNotNull(null, "btDetailWithLeaderboardInfo");
            throw null;
        }
    }

    // Looks up views by id once and caches them.
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // A null result from findViewById is stored too, but get returns null for it as well. The
        // lookup therefore runs again on the next call, and only views that were found stay
        // cached.
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Mask 6 sets both default bits, so the attribute set becomes null and the style 0.
     */
    public LeaderBoardTopView(Context context) {
        this(context, null, 0, 6, null);
    }

    /**
     * Mask 4 keeps the given attribute set and only defaults the style to 0.
     */
    public LeaderBoardTopView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public LeaderBoardTopView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The null check comes after super because a constructor call must come first. A null
        // context still throws here, before any inflation.
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(null, "context");
            throw null;
        }
        // Inflates with this view as the parent, attaching the layout's children directly so the
        // ids used in setData resolve through findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tournament_leaderboard_top_view, this);
    }
}
