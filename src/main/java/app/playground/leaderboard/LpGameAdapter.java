/*
 * Shows a list of games as rows, each with an image, a display name, an optional leaderboard
 * button and an optional free banner. onCreateViewHolder inflates item_lp_playground into an
 * LpGameViewHolder. onBindViewHolder fills it, attaches GameCreateClickListener to the whole row
 * and, when isLeaderboardEnabled is set, attaches LeaderboardClickListener to ib_leaderboard. Both
 * listeners reach this adapter through the holder's adapter field and run their callbacks through
 * the shared throttle. The banner's visibility is read from PlaygroundConfig on every bind rather
 * than stored here.
 */
package app.playground.leaderboard;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.List;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.playground.config.PlaygroundConfig;
import app.support.ThrottledAction;
import app.util.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class LpGameAdapter extends RecyclerView.Adapter {
    /**
     * Caller's list, kept by reference and read on each count and bind.
     */
    public final List<PlaygroundGame> gameList;
    public final ThrottledAction throttle;
    /**
     * Receives the game, its bind-time position and false when a row is tapped.
     */
    public final Function3<PlaygroundGame, Integer, Boolean, Unit> createClickListener;
    /**
     * Receives the game from the leaderboard button; it is only wired to the button when
     * isLeaderboardEnabled is true.
     */
    public final Function1<PlaygroundGame, Unit> leaderboardClickListener;
    public final String logTag;
    /**
     * Fixed for the adapter's lifetime. For every row, it decides both the name's gravity and
     * whether the leaderboard button is shown.
     */
    public final boolean isLeaderboardEnabled;

    public LpGameAdapter(@NotNull List<PlaygroundGame> playgroundGameList,
                         @NotNull ThrottledAction throttle,
                         @NotNull Function3<? super PlaygroundGame, ? super Integer, ? super Boolean, Unit> createClickListener,
                         @NotNull Function1<? super PlaygroundGame, Unit> leaderboardClickListener,
                         boolean isLeaderboardEnabled) {
        // A null for any of the four object parameters throws from the Intrinsics check; the
        // boolean parameter needs no check.
        if (playgroundGameList == null) {
            Intrinsics.checkParameterIsNotNull(null, "playgroundGameList");
        }
        if (throttle == null) {
            Intrinsics.checkParameterIsNotNull(null, "throttle");
        }
        if (createClickListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "createClickListener");
        }
        if (leaderboardClickListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "leaderboardClickListener");
        }

        this.gameList = playgroundGameList;
        this.throttle = throttle;
        this.createClickListener = (Function3) createClickListener;
        this.leaderboardClickListener = (Function1) leaderboardClickListener;
        this.isLeaderboardEnabled = isLeaderboardEnabled;
        this.logTag = "LpPlaygroundAdatper";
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

        LpGameAdapter.LpGameViewHolder viewHolder = (LpGameAdapter.LpGameViewHolder) holder;
        PlaygroundGame playgroundGame = this.gameList.get(position);
        // A null list element throws here, before any view is touched.
        if (playgroundGame == null) {
            Intrinsics.checkParameterIsNotNull(null, "playgroundGame");
        }

        // Loads the game image with a center-crop transform into iv_display_image, using the
        // request manager taken from the row's context.
        com.bumptech.glide.RequestBuilder request = JoyrideUtils.getGlideRequestManagerFromContext(viewHolder.itemView.getContext())
                .load(playgroundGame.getGameImageURLString())
                .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform());
        View itemView = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
        request.into((ImageView) itemView.findViewById(ViewIds.iv_display_image));
        View itemView1 = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(itemView1, "itemView");
        TextView nameView = (TextView) itemView1.findViewById(ViewIds.tv_display_name);
        Intrinsics.checkExpressionValueIsNotNull(nameView, "itemView.tv_display_name");
        nameView.setText(playgroundGame.getGameDisplayName());

        // The row listener is replaced on each bind with one capturing this game and position, so
        // a recycled row acts on its current item.
        viewHolder.itemView.setOnClickListener(new GameCreateClickListener(viewHolder, playgroundGame, position));


        // Reads the flag through the holder's adapter, which is this adapter. Both branches set
        // both the gravity and the button visibility, so a recycled row is fully reset either way.
        if (viewHolder.adapter.isLeaderboardEnabled) {
            View itemView2 = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
            TextView displayName = (TextView) itemView2.findViewById(ViewIds.tv_display_name);
            Intrinsics.checkExpressionValueIsNotNull(displayName, "itemView.tv_display_name");
            displayName.setGravity(Gravity.LEFT);
            View itemView3 = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView3, "itemView");
            ImageButton button = (ImageButton) itemView3.findViewById(ViewIds.ib_leaderboard);
            Intrinsics.checkExpressionValueIsNotNull(button, "itemView.ib_leaderboard");
            button.setVisibility(View.VISIBLE);
            View itemView4 = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView4, "itemView");
            // Only this branch attaches a leaderboard listener. Because the flag is fixed per
            // adapter, the else branch only sees buttons that never received one.
            ImageButton leaderboardButton = (ImageButton) itemView4.findViewById(ViewIds.ib_leaderboard);
            LeaderboardClickListener listener = new LeaderboardClickListener(viewHolder, playgroundGame);
            leaderboardButton.setOnClickListener((View.OnClickListener) listener);
        } else {
            View itemView5 = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView5, "itemView");
            TextView displayName = (TextView) itemView5.findViewById(ViewIds.tv_display_name);
            Intrinsics.checkExpressionValueIsNotNull(displayName, "itemView.tv_display_name");
            displayName.setGravity(Gravity.CENTER_HORIZONTAL);
            View itemView6 = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView6, "itemView");
            ImageButton button = (ImageButton) itemView6.findViewById(ViewIds.ib_leaderboard);
            Intrinsics.checkExpressionValueIsNotNull(button, "itemView.ib_leaderboard");
            button.setVisibility(View.GONE);
        }
        // Checked on every bind, so a change in PlaygroundConfig appears on rows as they are
        // rebound; both outcomes set the visibility explicitly.
        if (PlaygroundConfig.INSTANCE.shouldShowFreeBanner()) {
            View itemView7 = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView7, "itemView");
            ImageView banner = (ImageView) itemView7.findViewById(ViewIds.iv_banner_image);
            Intrinsics.checkExpressionValueIsNotNull(banner, "itemView.iv_banner_image");
            banner.setVisibility(View.VISIBLE);
        } else {
            View itemView8 = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView8, "itemView");
            ImageView banner = (ImageView) itemView8.findViewById(ViewIds.iv_banner_image);
            Intrinsics.checkExpressionValueIsNotNull(banner, "itemView.iv_banner_image");
            banner.setVisibility(View.GONE);
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkParameterIsNotNull(null, "parent");
        }
        // Rows use item_lp_playground. The holder caches no views, so each bind looks them up by
        // id.
        View view = Utils.inflateLayout(parent, R.layout.item_lp_playground, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new LpGameAdapter.LpGameViewHolder(view);
    }

    /**
     * An inner class, so its adapter field gives the listeners access to the throttle and
     * callbacks.
     */
    public final class LpGameViewHolder extends RecyclerView.ViewHolder {

        // Owning adapter, used by the click listeners
        public final LpGameAdapter adapter = LpGameAdapter.this;

        public LpGameViewHolder(@NotNull View itemView) {
            super(itemView);
            if (itemView == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
            }
        }
    }
}
