/*
 * Shows a row of selectable game tiles, and tiles equal to selectedGame are drawn as selected.
 * onBindViewHolder compares each game with selectedGame and passes the result to
 * GameViewHolder.bindGame. bindGame loads the tile image and attaches a GameClickListener that
 * carries that flag. A tap on an unselected tile runs GameSelectAction through the shared
 * throttle. That action calls onGameClickListener, stores the game in selectedGame and calls
 * notifyDataSetChanged, so every tile is rebound against the new selection.
 */
package app.playground.leaderboard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.List;

import app.ViewIds;
import app.support.ThrottledAction;
import k.a.a.util.ImageRequestBuilder;
import app.util.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlaygroundGameAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference; it is read on each count and bind.
     */
    public final List<PlaygroundGame> gameList;
    public final ThrottledAction throttle;
    /**
     * Called with the tapped game before selectedGame is updated.
     */
    public final Function1<PlaygroundGame, Unit> onGameClickListener;
    /**
     * May be null, in which case no tile is selected. Tiles are matched to it with equals, not by
     * identity.
     */
    public PlaygroundGame selectedGame;

    public PlaygroundGameAdapter(@NotNull List<PlaygroundGame> playgroundGameList,
                                 @Nullable PlaygroundGame selectedGame,
                                 @NotNull ThrottledAction throttle,
                                 @NotNull Function1<? super PlaygroundGame, Unit> onGameClickListener) {
        if (playgroundGameList == null) {
            Intrinsics.checkParameterIsNotNull(null, "playgroundGameList");
        }
        if (throttle == null) {
            Intrinsics.checkParameterIsNotNull(null, "throttle");
        }
        if (onGameClickListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "onGameClickListener");
        }
        this.gameList = playgroundGameList;
        this.selectedGame = selectedGame;
        this.throttle = throttle;
        this.onGameClickListener = (Function1) onGameClickListener;
    }

    @Override
    public int getItemCount() {
        return this.gameList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
        }
        PlaygroundGameAdapter.GameViewHolder viewHolder = (PlaygroundGameAdapter.GameViewHolder) holder;
        PlaygroundGame game = this.gameList.get(position);
        // Intrinsics.areEqual uses equals, so a different instance equal to the selected game is
        // still highlighted. With selectedGame null, every tile binds as unselected.
        if (this.selectedGame != null) {
            boolean b = Intrinsics.areEqual(this.selectedGame, game);
            viewHolder.bindGame(game, b);
        } else {
            viewHolder.bindGame(game, false);
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkParameterIsNotNull(null, "parent");
        }
        // Tiles use the item_leaderboard_game layout.
        View view = Utils.inflateLayout(parent, R.layout.item_leaderboard_game, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new PlaygroundGameAdapter.GameViewHolder(view);
    }

    /**
     * An inner class, so listeners reached through the holder can update selectedGame and call
     * notifyDataSetChanged on this adapter.
     */
    public final class GameViewHolder extends RecyclerView.ViewHolder {

        // Owning adapter, used by the click listeners
        public final PlaygroundGameAdapter adapter = PlaygroundGameAdapter.this;

        public GameViewHolder(@NotNull View itemView) {
            super(itemView);
            if (itemView == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
            }
        }

        /**
         * Binds one tile in order: the image, then the selection visuals, then a fresh click
         * listener that remembers isSelected so taps on the selected tile are ignored.
         */
        public final void bindGame(@NotNull PlaygroundGame playgroundGame, boolean isSelected) {
            if (playgroundGame == null) {
                Intrinsics.checkParameterIsNotNull(null, "playgroundGame");
            }
            String rectUrl = playgroundGame.getRectGameImageURLString();
            // With no rect URL, nothing is loaded into iv_selected on this bind.
            if (rectUrl != null) {
                // Utils.buildImageRequest receives the item view, its name and the URL. The result
                // is cast to ImageRequestBuilder and then given a center-crop transform.
                ImageRequestBuilder requestBuilder = (ImageRequestBuilder) Utils.buildImageRequest(this.itemView,
                        "itemView",
                        rectUrl);
                com.bumptech.glide.RequestBuilder request = requestBuilder.apply(com.bumptech.glide.request.RequestOptions.centerCropTransform());
                View itemView = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                request.into((ImageView) itemView.findViewById(ViewIds.iv_selected));
            }

            // Both branches hide iv_not_selected and show iv_selected. Only border_view differs:
            // it is shown for the selected tile and hidden otherwise.
            if (isSelected) {
                View itemView = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ImageView imageView = (ImageView) itemView.findViewById(ViewIds.iv_not_selected);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.iv_not_selected");
                imageView.setVisibility(View.GONE);
                View itemView1 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView1, "itemView");
                imageView = (ImageView) itemView1.findViewById(ViewIds.iv_selected);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.iv_selected");
                imageView.setVisibility(View.VISIBLE);
                View itemView2 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
                ImageView bv = (ImageView) itemView2.findViewById(ViewIds.border_view);
                Intrinsics.checkExpressionValueIsNotNull(bv, "itemView.border_view");
                bv.setVisibility(View.VISIBLE);
            } else {
                View itemView = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ImageView imageView = (ImageView) itemView.findViewById(ViewIds.iv_not_selected);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.iv_not_selected");
                imageView.setVisibility(View.GONE);
                View itemView1 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView1, "itemView");
                imageView = (ImageView) itemView1.findViewById(ViewIds.iv_selected);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.iv_selected");
                imageView.setVisibility(View.VISIBLE);
                View itemView2 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
                ImageView bv = (ImageView) itemView2.findViewById(ViewIds.border_view);
                Intrinsics.checkExpressionValueIsNotNull(bv, "itemView.border_view");
                bv.setVisibility(View.GONE);
            }
            // Replaced on every bind, so after notifyDataSetChanged each tile's listener carries
            // its updated selection flag.
            this.itemView.setOnClickListener(new GameClickListener(this, isSelected, playgroundGame));
        }
    }
}
