/*
 * Lists the players of one game session. Each bind fills the row's BattleGamePlayerView with
 * player info that gameSession looks up by the summary's user id, and attaches a
 * UserItemClickListener that reports the row's position through onUserClick.
 */
package app.battle.lobby.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.battle.model.GameSession;
import com.draviria.joyride.battle.model.UserPvpSessionSummary;
import com.draviria.joyride.battle.view.custom.BattleGamePlayerView;

import java.util.List;

import app.ViewIds;
import app.util.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class UserSummaryAdapter extends RecyclerView.Adapter {
    public final GameSession gameSession;
    /**
     * Receives a row index, not a summary, so the caller maps it back into userSummaries and may
     * receive NO_POSITION.
     */
    public final Function1<Integer, Unit> onUserClick;
    /**
     * Its order sets the row order, and its size is the item count.
     */
    public final List<UserPvpSessionSummary> userSummaries;

    public final class UserViewHolder extends RecyclerView.ViewHolder {
        public UserViewHolder(View view) {
            super(view);
            if (view != null) {
                return;
            }
            Intrinsics.checkParameterIsNotNull(null, "itemView");
            throw null;
        }

        /** The adapter that created this holder. */
        public UserSummaryAdapter getAdapter() {
            return UserSummaryAdapter.this;
        }
    }

    public UserSummaryAdapter(List<UserPvpSessionSummary> userList, GameSession gameSession, Function1<? super Integer, Unit> clickListener) {
        this.userSummaries = userList;
        this.gameSession = gameSession;
        this.onUserClick = (Function1<Integer, Unit>) clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup != null) {
            View view = Utils.inflateLayout(viewGroup, R.layout.item_battle_game_user_view, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new UserViewHolder(view);
        }
        Intrinsics.checkParameterIsNotNull(null, "parent");
        throw null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
        if (userViewHolder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }
        // A position outside the list throws from List.get; a null summary throws through the
        // parameter check below.
        UserPvpSessionSummary userPvpSessionSummary = this.userSummaries.get(position);
        if (userPvpSessionSummary != null) {
            BattleGamePlayerView battleGamePlayerView = (BattleGamePlayerView) userViewHolder.itemView.findViewById(ViewIds.user_lost_view);
            // The user id becomes a string key through String.valueOf, so an id of 42 looks up the
            // player under 42 as text. A new click listener is attached on each bind; it reads the
            // position when clicked, so a recycled row reports its current index.
            battleGamePlayerView.setData(userViewHolder.getAdapter().gameSession.getPlayerInfo(String.valueOf(userPvpSessionSummary.getUserId())));
            ((BattleGamePlayerView) userViewHolder.itemView.findViewById(ViewIds.user_lost_view)).setOnClickListener(new UserItemClickListener(userViewHolder));
            return;
        }
        Intrinsics.checkParameterIsNotNull(null, "userPvpSessionSummary");
        throw null;
    }

    @Override
    public int getItemCount() {
        return this.userSummaries.size();
    }
}
