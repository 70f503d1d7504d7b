/*
 * Binds tournament records to cards of three kinds in a RecyclerView: upcoming cards with a
 * countdown and a join button, running cards with a leaderboard, and finished cards with a winners
 * leaderboard. getItemViewType maps each record's event status to a card kind. onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder works out the kind again for the
 * position and fills that holder's views. Running and finished cards each hold a nested two-column
 * RecyclerView. Its list is built from the leaderboard entries after the first three, plus
 * synthetic placeholder entries. The record list and click listener passed to the constructor are
 * shared by all cards, and the listener is given to every holder it creates.
 */
package app.tournament.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.milenor.model.BTDetail;
import com.draviria.joyride.milenor.model.BTDetailWithLeaderboardInfo;
import com.draviria.joyride.milenor.model.BTLeaderBoard;
import com.draviria.joyride.milenor.model.BTLeaderBoardItem;
import com.draviria.joyride.milenor.model.enums.EventStatus;
import com.draviria.joyride.milenor.model.enums.LeaderBoardItemType;
import com.draviria.joyride.milenor.model.enums.TournamentItemViewType;
import com.draviria.joyride.milenor.view.LeaderBoardTopView;
import com.draviria.joyride.milenor.view.TournamentCardButton;
import com.draviria.joyride.milenor.view.TournamentCardOnClickListener;
import com.draviria.joyride.milenor.view.TournamentCardTopView;
import com.draviria.joyride.custom.TimerTextViewInDays;

import java.util.ArrayList;
import java.util.List;

import app.ViewIds;
import app.tournament.cards.FutureRulesClickAction;
import app.tournament.cards.FutureTournamentViewHolder;
import app.tournament.cards.LiveRulesClickAction;
import app.tournament.cards.LiveTournamentViewHolder;
import app.tournament.cards.PostRulesClickAction;
import app.tournament.cards.PostTournamentViewHolder;
import app.ui.room.GridDividerDecoration;
import app.util.Utils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.XorWowRandom;

/**
 * Holders are chosen per position from the record's status, and every holder is marked
 * non-recyclable once attached to the window.
 */
public final class TournamentCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's own list, stored without copying, so its size and order are exactly what the
     * adapter reports for positions.
     */
    public final List<BTDetailWithLeaderboardInfo> items;
    /**
     * Passed to each holder at creation; holders then pass it on to join buttons and nested
     * leaderboard adapters.
     */
    public final TournamentCardOnClickListener clickListener;


    /**
     * Uses the tournament id as the row id when the record has a broadcaster detail.
     */
    @Override
    public long getItemId(int position) {
        // A record without a broadcaster detail has no tournament id to use.
        BTDetail btDetail = this.items.get(position).getBroadcasterDetail();
        if (btDetail == null) {
            // Falls back to the first value of a generator built with the same two seeds on each
            // call, so the result does not depend on the position.
            return new XorWowRandom(10000, 0).nextLong();
        }
        return btDetail.getTournamentId();
    }

    /**
     * Counts every record in the list, including those without a broadcaster detail; such rows are
     * shown as upcoming cards.
     */
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Classifies by the declaration order of EventStatus through compareTo, so reordering that
     * enum changes which card each status gets.
     */
    @Override
    public int getItemViewType(int position) {
        BTDetail btDetail = this.items.get(position).getBroadcasterDetail();
        // A missing detail and a missing status are both treated as an upcoming tournament below.
        EventStatus eventStatus = btDetail != null ? btDetail.getStatus() : null;
        if (eventStatus != null) {
            // Statuses from notStartedVisible through startedButNoData, inclusive, skip this block
            // and are shown as upcoming cards.
            if (eventStatus.compareTo(EventStatus.notStartedVisible) < 0 || eventStatus.compareTo(EventStatus.startedButNoData) > 0) {
                // Outside that first range, statuses from started through concluded give a live
                // card. Outside both ranges, only concludedWithRewards gives a post card, and any
                // other status falls back to an upcoming card.
                return (eventStatus.compareTo(EventStatus.started) < 0 || eventStatus.compareTo(EventStatus.concluded) > 0) ? eventStatus == EventStatus.concludedWithRewards ? TournamentItemViewType.POST_TOURNAMENT.getValue() : TournamentItemViewType.FUTURE_TOURNAMENT.getValue() : TournamentItemViewType.LIVE_TOURNAMENT.getValue();
            }
            return TournamentItemViewType.FUTURE_TOURNAMENT.getValue();
        }
        return TournamentItemViewType.FUTURE_TOURNAMENT.getValue();
    }

    /**
     * Finds the card kind again with getItemViewType and fills the holder only if its class
     * matches that kind. A holder of another class is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EventStatus eventStatus;
        // A null holder fails at once with an exception that names the parameter.
        if (viewHolder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        } else if (getItemViewType(position) == TournamentItemViewType.FUTURE_TOURNAMENT.getValue()) {
            FutureTournamentViewHolder futureHolder = null;
            if (viewHolder instanceof FutureTournamentViewHolder) {
                futureHolder = (FutureTournamentViewHolder) viewHolder;
            }
            if (futureHolder != null) {
                // A null record at this position fails with an exception rather than binding an
                // empty card.
                BTDetailWithLeaderboardInfo bTDetailWithLeaderboardInfo = this.items.get(position);
                if (bTDetailWithLeaderboardInfo == null) {
                    Intrinsics.checkParameterIsNotNull(null, "btDetailWithLeaderBoardItem");
                    throw null;
                }
                BTDetail btDetail = bTDetailWithLeaderboardInfo.getBroadcasterDetail();
                // Without a broadcaster detail the card keeps whatever its views already show.
                if (btDetail != null) {
                    View topViewRoot = futureHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) topViewRoot, "itemView");
                    TournamentCardTopView tournamentCardTopView = (TournamentCardTopView) topViewRoot.findViewById(ViewIds.tournament_topview);
                    // The rules action keeps both the holder and the record, so it reports this
                    // card's own tournament.
                    tournamentCardTopView.bindTournament(bTDetailWithLeaderboardInfo, new FutureRulesClickAction(futureHolder, bTDetailWithLeaderboardInfo));
                    // The remaining time is read at each bind, so the countdown restarts from the
                    // current value whenever the card is bound again.
                    long remainingTimeToStart = btDetail.getRemainingTimeToStart();
                    View timerRoot = futureHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) timerRoot, "itemView");
                    TimerTextViewInDays.startCountDown((TimerTextViewInDays) timerRoot.findViewById(ViewIds.tv_time_left), remainingTimeToStart, 60000L, null, null, 12);
                    // With no key requirement the join button is not set up on this bind.
                    Number entryKeyRequirement = btDetail.getEntryKeyRequirement();
                    if (entryKeyRequirement != null) {
                        int intValue = entryKeyRequirement.intValue();
                        View buttonRoot = futureHolder.itemView;
                        // The join button gets the holder's current adapter position, the key
                        // count as an int, the tournament id, the holder's listener and a fixed
                        // "Reserve Spot" label.
                        Intrinsics.checkExpressionValueIsNotNull((Object) buttonRoot, "itemView");
                        ((TournamentCardButton) buttonRoot.findViewById(ViewIds.tournament_button)).setupJoinButton(futureHolder.getAdapterPosition(), intValue, btDetail.getTournamentId(), true, futureHolder.listener, "Reserve Spot");
                    }
                }
            }
        } else if (getItemViewType(position) == TournamentItemViewType.LIVE_TOURNAMENT.getValue()) {
            if (viewHolder instanceof LiveTournamentViewHolder) {
                LiveTournamentViewHolder liveHolder = (LiveTournamentViewHolder) viewHolder;
                BTDetailWithLeaderboardInfo bTDetailWithLeaderboardInfo = this.items.get(position);
                if (bTDetailWithLeaderboardInfo == null) {
                    Intrinsics.checkParameterIsNotNull(null, "btDetailWithLeaderboardInfo");
                    throw null;
                }
                BTDetail btDetail = bTDetailWithLeaderboardInfo.getBroadcasterDetail();
                // Leaderboard data is read apart from the detail. Either may be null, and each
                // missing part skips only its own section.
                BTLeaderBoard leaderBoardData = bTDetailWithLeaderboardInfo.getLeaderBoardData();
                if (btDetail != null) {
                    View topViewRoot = liveHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) topViewRoot, "itemView");
                    TournamentCardTopView tournamentCardTopView = (TournamentCardTopView) topViewRoot.findViewById(ViewIds.tournament_topview);
                    tournamentCardTopView.bindTournament(bTDetailWithLeaderboardInfo, new LiveRulesClickAction(liveHolder, bTDetailWithLeaderboardInfo));
                }
                // Cells for the nested two-column grid: leaderboard entries beyond the top three,
                // then optional placeholder cells.
                List gridItems = new ArrayList();
                if (leaderBoardData != null) {
                    boolean showReserveSpot;
                    // Offer a reserve spot only to users not yet on the leaderboard of an unfinished tournament
                    if (leaderBoardData.getSelfEntry() == null) {
                        // A missing detail or status is replaced with notExist. Whether a reserve
                        // spot is then offered depends on where notExist sits in the enum order.
                        if (btDetail == null || (eventStatus = btDetail.getStatus()) == null) {
                            eventStatus = EventStatus.notExist;
                        }
                        if (eventStatus.compareTo(EventStatus.concluded) < 0) {
                            // Final say comes from the game state helper for this leaderboard's
                            // tournament id.
                            showReserveSpot = AppManager.getInstance().getGameStateHelper().canReserveSpot(leaderBoardData.getTournamentId());
                        } else {
                            showReserveSpot = false;
                        }
                    } else {
                        showReserveSpot = false;
                    }
                    // If the entry list is null, the top view and header divider keep their
                    // earlier visibility and only placeholders can reach the grid.
                    List<BTLeaderBoardItem> leaderboardItems = leaderBoardData.getLeaderboardItems();
                    if (leaderboardItems != null) {
                        // The top view and divider are hidden only when there are no entries and
                        // no reserve cell to show; visibility 8 is View.GONE.
                        if (leaderboardItems.size() == 0 && !showReserveSpot) {
                            View leaderBoardTopRoot = liveHolder.itemView;
                            Intrinsics.checkExpressionValueIsNotNull((Object) leaderBoardTopRoot, "itemView");
                            LeaderBoardTopView leaderBoardTopView = (LeaderBoardTopView) leaderBoardTopRoot.findViewById(ViewIds.leaderboard_top);
                            Intrinsics.checkExpressionValueIsNotNull((Object) leaderBoardTopView, "itemView.leaderboard_top");
                            leaderBoardTopView.setVisibility(View.GONE);
                            View divisorRoot = liveHolder.itemView;
                            Intrinsics.checkExpressionValueIsNotNull((Object) divisorRoot, "itemView");
                            Utils.setVisibilityById(divisorRoot, ViewIds.divisor, "itemView.divisor", 8);
                        } else {
                            // Entries exist, or a reserve cell will be shown: the top view is made
                            // visible and gets the whole record, and the divider is set to 0,
                            // which is View.VISIBLE.
                            View leaderBoardTopRoot = liveHolder.itemView;
                            Intrinsics.checkExpressionValueIsNotNull((Object) leaderBoardTopRoot, "itemView");
                            LeaderBoardTopView leaderBoardTopView = (LeaderBoardTopView) leaderBoardTopRoot.findViewById(ViewIds.leaderboard_top);
                            Intrinsics.checkExpressionValueIsNotNull((Object) leaderBoardTopView, "itemView.leaderboard_top");
                            leaderBoardTopView.setVisibility(View.VISIBLE);
                            View leaderBoardDataRoot = liveHolder.itemView;
                            Intrinsics.checkExpressionValueIsNotNull((Object) leaderBoardDataRoot, "itemView");
                            ((LeaderBoardTopView) leaderBoardDataRoot.findViewById(ViewIds.leaderboard_top)).setData(bTDetailWithLeaderboardInfo);
                            View divisorRoot = liveHolder.itemView;
                            Intrinsics.checkExpressionValueIsNotNull((Object) divisorRoot, "itemView");
                            Utils.setVisibilityById(divisorRoot, ViewIds.divisor, "itemView.divisor", 0);
                        }
                        // The first three entries are shown by the top view
                        if (leaderboardItems.size() > 3) {
                            // Example: 8 entries put entries 4 through 8 (indexes 3 to 7) into the
                            // grid, 5 cells; with 3 or fewer entries the grid gets none.
                            gridItems.addAll(leaderboardItems.subList(3, leaderboardItems.size()));
                        }
                    }
                    // Example: 5 grid cells are odd, so one empty cell makes 6 and the reserve
                    // cell becomes the 7th, first in a new row. With 4 cells no padding is added
                    // and it is the 5th.
                    if (showReserveSpot) {
                        // Pad with an empty cell so the reserve spot starts a new row of the two-column grid
                        if (gridItems.size() % 2 != 0) {
                            gridItems.add(new BTLeaderBoardItem(null, null, null, null, LeaderBoardItemType.EMPTY_LEADERBOARD_ITEM));
                        }
                        gridItems.add(new BTLeaderBoardItem(null, null, null, null, LeaderBoardItemType.RESERVE_SPOT_LEADERBOARD_ITEM));
                    }
                    // The divider above the nested list is shown only when the grid has at least
                    // one cell, whether an entry or a placeholder.
                    if (gridItems.size() > 0) {
                        View leaderboardDivisorRoot = liveHolder.itemView;
                        Intrinsics.checkExpressionValueIsNotNull((Object) leaderboardDivisorRoot, "itemView");
                        Utils.setVisibilityById(leaderboardDivisorRoot, ViewIds.divisor_leaderboard, "itemView.divisor_leaderboard", 0);
                    } else {
                        View leaderboardDivisorRoot = liveHolder.itemView;
                        Intrinsics.checkExpressionValueIsNotNull((Object) leaderboardDivisorRoot, "itemView");
                        Utils.setVisibilityById(leaderboardDivisorRoot, ViewIds.divisor_leaderboard, "itemView.divisor_leaderboard", 8);
                    }
                    View listRoot = liveHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) listRoot, "itemView");
                    // Unlike the post card, the running card sets up the nested list even when it
                    // has no cells, so an empty adapter replaces any earlier one.
                    RecyclerView leaderboardList = (RecyclerView) listRoot.findViewById(ViewIds.rv_leaderboard);
                    Intrinsics.checkExpressionValueIsNotNull((Object) leaderboardList, "itemView.rv_leaderboard");
                    View contextRoot = liveHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) contextRoot, "itemView");
                    Context context = contextRoot.getContext();
                    // The layout manager is set on each bind of the card.
                    // The decoration is added only once.
                    leaderboardList.setLayoutManager(new GridLayoutManager(context, 2));
                    View decorationRoot = liveHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) decorationRoot, "itemView");
                    RecyclerView decoratedList = (RecyclerView) decorationRoot.findViewById(ViewIds.rv_leaderboard);
                    View decorationContextRoot = liveHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) decorationContextRoot, "itemView");
                    Context decorationContext = decorationContextRoot.getContext();
                    // Without this count check each bind of the same card would add one more
                    // divider decoration to the nested list.
                    if (decoratedList.getItemDecorationCount() == 0) {
                        decoratedList.addItemDecoration(new GridDividerDecoration(decorationContext));
                    }
                    View adapterRoot = liveHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) adapterRoot, "itemView");
                    RecyclerView adaptedList = (RecyclerView) adapterRoot.findViewById(ViewIds.rv_leaderboard);
                    Intrinsics.checkExpressionValueIsNotNull((Object) adaptedList, "itemView.rv_leaderboard");
                    // A new nested adapter is made on every bind. The detail may be null here, and
                    // no winners count is passed for a running tournament.
                    adaptedList.setAdapter(new LeaderboardAdapter(gridItems, btDetail, liveHolder.listener, null));
                }
            }
        } else if (getItemViewType(position) == TournamentItemViewType.POST_TOURNAMENT.getValue()) {
            PostTournamentViewHolder postHolder = null;
            if (viewHolder instanceof PostTournamentViewHolder) {
                postHolder = (PostTournamentViewHolder) viewHolder;
            }
            if (postHolder != null) {
                BTDetailWithLeaderboardInfo bTDetailWithLeaderboardInfo = this.items.get(position);
                if (bTDetailWithLeaderboardInfo == null) {
                    Intrinsics.checkParameterIsNotNull(null, "btDetailWithLeaderboardInfo");
                    throw null;
                }
                BTDetail btDetail = bTDetailWithLeaderboardInfo.getBroadcasterDetail();
                BTLeaderBoard leaderBoardData = bTDetailWithLeaderboardInfo.getLeaderBoardData();
                // Without a broadcaster detail the header keeps its earlier content.
                if (btDetail != null) {
                    View topViewRoot = postHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) topViewRoot, "itemView");
                    TournamentCardTopView tournamentCardTopView = (TournamentCardTopView) topViewRoot.findViewById(ViewIds.tournament_topview);
                    tournamentCardTopView.bindTournament(bTDetailWithLeaderboardInfo, new PostRulesClickAction(postHolder, bTDetailWithLeaderboardInfo));
                }
                ArrayList gridItems = new ArrayList();
                if (leaderBoardData != null) {
                    // Second reference to the same leaderboard object, used below to read the
                    // winners count.
                    BTLeaderBoard bTLeaderBoard = leaderBoardData;
                    List<BTLeaderBoardItem> leaderboardItems = leaderBoardData.getLeaderboardItems();
                    if (leaderboardItems != null) {
                        // Unlike the running card, the top view is hidden whenever the entry list
                        // is empty, because no reserve cell can fill it here.
                        if (leaderboardItems.size() == 0) {
                            View leaderBoardTopRoot = postHolder.itemView;
                            Intrinsics.checkExpressionValueIsNotNull((Object) leaderBoardTopRoot, "itemView");
                            LeaderBoardTopView leaderBoardTopView = (LeaderBoardTopView) leaderBoardTopRoot.findViewById(ViewIds.leaderboard_top);
                            Intrinsics.checkExpressionValueIsNotNull((Object) leaderBoardTopView, "itemView.leaderboard_top");
                            leaderBoardTopView.setVisibility(View.GONE);
                            View divisorRoot = postHolder.itemView;
                            Intrinsics.checkExpressionValueIsNotNull((Object) divisorRoot, "itemView");
                            Utils.setVisibilityById(divisorRoot, ViewIds.divisor, "itemView.divisor", 8);
                        } else {
                            View leaderBoardTopRoot = postHolder.itemView;
                            Intrinsics.checkExpressionValueIsNotNull((Object) leaderBoardTopRoot, "itemView");
                            LeaderBoardTopView leaderBoardTopView = (LeaderBoardTopView) leaderBoardTopRoot.findViewById(ViewIds.leaderboard_top);
                            Intrinsics.checkExpressionValueIsNotNull((Object) leaderBoardTopView, "itemView.leaderboard_top");
                            leaderBoardTopView.setVisibility(View.VISIBLE);
                            View leaderBoardDataRoot = postHolder.itemView;
                            Intrinsics.checkExpressionValueIsNotNull((Object) leaderBoardDataRoot, "itemView");
                            ((LeaderBoardTopView) leaderBoardDataRoot.findViewById(ViewIds.leaderboard_top)).setData(bTDetailWithLeaderboardInfo);
                            View divisorRoot = postHolder.itemView;
                            Intrinsics.checkExpressionValueIsNotNull((Object) divisorRoot, "itemView");
                            Utils.setVisibilityById(divisorRoot, ViewIds.divisor, "itemView.divisor", 0);
                        }
                        // The first three entries are shown by the top view
                        if (leaderboardItems.size() > 3) {
                            // Example: 12 entries put the last 9 (indexes 3 to 11) in the grid.
                            gridItems.addAll(leaderboardItems.subList(3, leaderboardItems.size()));
                        }
                        // More than 10 winners adds one trailing cell for more winners. Example: a
                        // count of 11 adds it, a count of 10 does not.
                        if (bTLeaderBoard.getWinnersCount() > 10) {
                            gridItems.add(new BTLeaderBoardItem(null, null, null, null, LeaderBoardItemType.MORE_WINNER_ITEM_VIEW));
                        }
                    }
                }
                // With no grid cells the nested list's layout manager, decoration and adapter are
                // left as they were.
                if (!gridItems.isEmpty()) {
                    // Boxed winners count from the leaderboard; it is null only when there is no
                    // leaderboard data.
                    Long winnersCount = leaderBoardData != null ? Long.valueOf(leaderBoardData.getWinnersCount()) : null;
                    View listRoot = postHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) listRoot, "itemView");
                    RecyclerView leaderboardList = (RecyclerView) listRoot.findViewById(ViewIds.rv_leaderboard);
                    Intrinsics.checkExpressionValueIsNotNull((Object) leaderboardList, "itemView.rv_leaderboard");
                    View contextRoot = postHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) contextRoot, "itemView");
                    Context context = contextRoot.getContext();
                    // A new two-column layout manager is set on each bind, as on the running card.
                    leaderboardList.setLayoutManager(new GridLayoutManager(context, 2));
                    View decorationRoot = postHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) decorationRoot, "itemView");
                    RecyclerView decoratedList = (RecyclerView) decorationRoot.findViewById(ViewIds.rv_leaderboard);
                    View decorationContextRoot = postHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) decorationContextRoot, "itemView");
                    Context decorationContext = decorationContextRoot.getContext();
                    // Added only if no decoration exists yet, so repeated binds do not stack
                    // dividers.
                    if (decoratedList.getItemDecorationCount() == 0) {
                        decoratedList.addItemDecoration(new GridDividerDecoration(decorationContext));
                    }
                    View adapterRoot = postHolder.itemView;
                    Intrinsics.checkExpressionValueIsNotNull((Object) adapterRoot, "itemView");
                    RecyclerView adaptedList = (RecyclerView) adapterRoot.findViewById(ViewIds.rv_leaderboard);
                    Intrinsics.checkExpressionValueIsNotNull((Object) adaptedList, "itemView.rv_leaderboard");
                    // Unlike the running card, the finished card passes the winners count to the
                    // nested adapter.
                    adaptedList.setAdapter(new LeaderboardAdapter(gridItems, btDetail, postHolder.listener, winnersCount));
                }
            }
        }
    }

    /**
     * Creates a holder for each card kind, and each holder gets the shared click listener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewGroup != null) {
            // Upcoming cards use the future layout with its countdown and join button.
            if (viewType == TournamentItemViewType.FUTURE_TOURNAMENT.getValue()) {
                View view = Utils.inflateLayout(viewGroup, R.layout.cardview_tournament_future, viewGroup, false);
                Intrinsics.checkExpressionValueIsNotNull((Object) view, "v");
                viewHolder = new FutureTournamentViewHolder(view, this.clickListener);
            } else if (viewType == TournamentItemViewType.LIVE_TOURNAMENT.getValue()) {
                View view = Utils.inflateLayout(viewGroup, R.layout.card_view_tournament_live, viewGroup, false);
                Intrinsics.checkExpressionValueIsNotNull((Object) view, "v");
                viewHolder = new LiveTournamentViewHolder(view, this.clickListener);
            } else if (viewType == TournamentItemViewType.POST_TOURNAMENT.getValue()) {
                // Finished cards use the same layout as running cards, with a different holder
                // class.
                View view = Utils.inflateLayout(viewGroup, R.layout.card_view_tournament_live, viewGroup, false);
                Intrinsics.checkExpressionValueIsNotNull((Object) view, "v");
                TournamentCardOnClickListener listener = this.clickListener;
                viewHolder = new PostTournamentViewHolder(view, listener);
            } else {
                // Any unknown view type gets an upcoming card, which matches the fallback in
                // getItemViewType.
                View view = Utils.inflateLayout(viewGroup, R.layout.cardview_tournament_future, viewGroup, false);
                Intrinsics.checkExpressionValueIsNotNull((Object) view, "v");
                TournamentCardOnClickListener listener = this.clickListener;
                viewHolder = new FutureTournamentViewHolder(view, listener);
            }
            return viewHolder;
        }
        // A null parent fails with an exception that names the parameter.
        Intrinsics.checkParameterIsNotNull(null, "parent");
        throw null;
    }

    /**
     * Each holder is marked non-recyclable when attached, before the base method runs, so
     * RecyclerView does not return it to its pool for reuse at another position.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder != null) {
            viewHolder.setIsRecyclable(false);
            super.onViewAttachedToWindow(viewHolder);
            return;
        }
        // A null holder fails with an exception that names the parameter.
        Intrinsics.checkParameterIsNotNull(null, "holder");
        throw null;
    }

    /**
     * Both arguments must be non-null: a null list or null listener fails with an exception naming
     * that parameter, and the list is checked first.
     */
    public TournamentCardAdapter(List<BTDetailWithLeaderboardInfo> list, TournamentCardOnClickListener tournamentCardOnClickListener) {
        if (list == null) {
            Intrinsics.checkParameterIsNotNull(null, "btDetailWithLeaderBoardList");
            throw null;
        } else if (tournamentCardOnClickListener != null) {
            this.items = list;
            this.clickListener = tournamentCardOnClickListener;
        } else {
            Intrinsics.checkParameterIsNotNull(null, "tournamentCardOnClickListener");
            throw null;
        }
    }
}
