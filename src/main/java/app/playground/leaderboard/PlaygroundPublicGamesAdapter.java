/*
 * A RecyclerView adapter that shows playground games as tiles. Each row gets the game image loaded
 * with Glide and center-cropped, a short-formatted live viewer count, and a click listener built
 * for that row. The list, throttle and click function come in through the constructor and must not
 * be null. The list is kept by reference, so the item count follows its current size. The view
 * last bound at position 0 is kept in firstItemView.
 */
package app.playground.leaderboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.support.ThrottledAction;
import app.util.Utils;

import com.draviria.joyride.R;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.List;

import kotlin.jvm.functions.Function3;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class PlaygroundPublicGamesAdapter extends RecyclerView.Adapter {
    public final List<PlaygroundGame> playgroundGames;
    public final ThrottledAction throttle;
    public final Function3<PlaygroundGame, Integer, Boolean, Unit> createClickListener;
    public final String logTag;
    // Item view bound at position 0
    public View firstItemView;

    /**
     * The holder caches no child views, so every bind looks them up again with findViewById.
     */
    public final class GameViewHolder extends RecyclerView.ViewHolder {
        /**
         * A reference back to the enclosing adapter, reachable through the holder.
         */
        public final PlaygroundPublicGamesAdapter adapter = PlaygroundPublicGamesAdapter.this;

        public GameViewHolder(View view) {
            super(view);
            // A null item view makes checkParameterIsNotNull throw IllegalArgumentException naming
            // itemView.
            if (view == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            }
        }
    }

    public PlaygroundPublicGamesAdapter(List<PlaygroundGame> list, ThrottledAction throttledAction, Function3<? super PlaygroundGame, ? super Integer, ? super Boolean, Unit> function3) {
        // Each null argument makes checkParameterIsNotNull throw IllegalArgumentException naming
        // that parameter, so the throw null lines are not reached.
        if (list == null) {
            Intrinsics.checkParameterIsNotNull(null, "playgroundGameList");
            throw null;
        }
        if (throttledAction == null) {
            Intrinsics.checkParameterIsNotNull(null, "throttle");
            throw null;
        }
        if (function3 == null) {
            Intrinsics.checkParameterIsNotNull(null, "createClickListener");
            throw null;
        }
        this.playgroundGames = list;
        this.throttle = throttledAction;
        // The wildcard type is narrowed so the field can be used with the exact PlaygroundGame,
        // Integer, Boolean and Unit types.
        this.createClickListener = (Function3<PlaygroundGame, Integer, Boolean, Unit>) function3;
        // The tag is fixed, and the same for every adapter instance.
        this.logTag = "LpPlaygroundPublicAdapt";
    }

    @Override
    public int getItemCount() {
        return this.playgroundGames.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GameViewHolder gameViewHolder = (GameViewHolder) viewHolder;
        // Binding a null holder throws IllegalArgumentException naming holder.
        if (gameViewHolder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        }
        // A null entry in the list makes binding that position throw. Any position must be below
        // getItemCount.
        PlaygroundGame playgroundGame = this.playgroundGames.get(i);
        if (playgroundGame == null) {
            Intrinsics.checkParameterIsNotNull(null, "playgroundGame");
            throw null;
        }
        // The image URL comes from the game. The center-crop option fills the ImageView and trims
        // any overflow.
        com.bumptech.glide.RequestBuilder request = JoyrideUtils.getGlideRequestManagerFromContext(gameViewHolder.itemView.getContext()).load(playgroundGame.getGameImageURLString()).apply(com.bumptech.glide.request.RequestOptions.centerCropTransform());
        request.into((ImageView) gameViewHolder.itemView.findViewById(ViewIds.iv_display_image));
        // A missing live count shows as 1 rather than blank. For example, a null count formats as
        // formatShortNumber(1, true).
        Number liveCount = playgroundGame.getLiveCount();
        ((TextView) gameViewHolder.itemView.findViewById(ViewIds.tv_viewer_count)).setText(AppUtils.formatShortNumber(liveCount != null ? liveCount.longValue() : 1L, true));
        // Each bind sets a new listener, replacing the one left from the holder's previous
        // position. The listener captures both the game and its position i.
        gameViewHolder.itemView.setOnClickListener(new GameSelectClickListener(gameViewHolder, playgroundGame, i));
        // Only binds at position 0 update firstItemView. Binds at other positions leave it
        // unchanged, and a later bind of position 0 replaces it.
        if (i == 0) {
            this.firstItemView = gameViewHolder.itemView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup == null) {
            Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        }
        // Every viewType gets the same item_lp_playground_pvp layout.
        View inflateLayout = Utils.inflateLayout(viewGroup, R.layout.item_lp_playground_pvp, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflateLayout, "view");
        return new GameViewHolder(inflateLayout);
    }
}
