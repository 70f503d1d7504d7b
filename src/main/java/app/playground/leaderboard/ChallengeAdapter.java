/*
 * Binds a list of challenge entries into rows. Each row shows the challenged game's image, the
 * challenger's avatar and name, their score, and an add-friend button that is hidden for existing
 * friends. onCreateViewHolder inflates item_lp_playground_challenge into a ChallengeViewHolder,
 * and onBindViewHolder fills it and attaches ChallengeClickListener, FriendAddClickListener and
 * ProfileClickListener, each holding the row's holder and that row's challenge. Those listeners
 * reach back through the holder's adapter field to the shared throttle and the two constructor
 * callbacks, so every tap in this list goes through one ThrottledAction.
 */
package app.playground.leaderboard;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.localization.view.LocalizedTextView;
import com.draviria.joyride.models.UserPublicProfile;
import com.draviria.joyride.playground.models.LPChallengeData;
import com.draviria.joyride.playground.models.PlaygroundGame;

import java.util.List;

import app.ViewIds;
import app.battle.analytics.JoyrideUtils;
import app.support.AppUtils;
import app.support.ThrottledAction;
import k.a.a.util.ImageRequestBuilder;
import app.util.Utils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ChallengeAdapter extends RecyclerView.Adapter {
    /**
     * Caller's list, kept by reference and read directly by getItemCount and onBindViewHolder, so
     * changes to it only appear once the caller notifies the adapter.
     */
    public final List<LPChallengeData> challengeList;
    /**
     * Shared by every row's click listeners, which hand their actions to runIfElapsed instead of
     * running them directly.
     */
    public final ThrottledAction throttle;
    /**
     * Invoked with the challenge's game and the challenge itself when a row's bottom layout is
     * tapped, via ChallengeClickListener.
     */
    public final Function2<PlaygroundGame, LPChallengeData, Unit> createClickListener;
    /**
     * Invoked with the challenger's profile and true from the add button, and with the same
     * profile and false from an avatar tap.
     */
    public final Function2<UserPublicProfile, Boolean, Unit> sendFriendRequest;

    public ChallengeAdapter(@NotNull List<LPChallengeData> playgroundChallengeList,
                            @NotNull ThrottledAction throttle,
                            @NotNull Function2<? super PlaygroundGame, ? super LPChallengeData, Unit> createClickListener,
                            @NotNull Function2<? super UserPublicProfile, ? super Boolean, Unit> sendFriendRequest) {
        // Each check hands null to Kotlin's Intrinsics.checkParameterIsNotNull, which throws
        // naming the parameter, so a null argument fails here before any field is assigned.
        if (playgroundChallengeList == null) {
            Intrinsics.checkParameterIsNotNull(null, "playgroundChallengeList");
        }
        if (throttle == null) {
            Intrinsics.checkParameterIsNotNull(null, "throttle");
        }
        if (createClickListener == null) {
            Intrinsics.checkParameterIsNotNull(null, "createClickListener");
        }
        if (sendFriendRequest == null) {
            Intrinsics.checkParameterIsNotNull(null, "sendFriendRequest");
        }

        this.challengeList = playgroundChallengeList;
        this.throttle = throttle;
        // The casts narrow the wildcard-typed function parameters to the field types; later code
        // only calls invoke on them.
        this.createClickListener = (Function2) createClickListener;
        this.sendFriendRequest = (Function2) sendFriendRequest;
    }

    @Override
    public int getItemCount() {
        return this.challengeList.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
        }
        // The cast holds because onCreateViewHolder in this adapter only ever creates
        // ChallengeViewHolder instances.
        ChallengeAdapter.ChallengeViewHolder viewHolder = (ChallengeAdapter.ChallengeViewHolder) holder;
        LPChallengeData challenge = this.challengeList.get(position);
        // A null list element throws here, before getGame is called on it.
        if (challenge == null) {
            Intrinsics.checkParameterIsNotNull(null, "challenge");
        }
        PlaygroundGame game = challenge.getGame();
        // The game image is loaded only when both the game and its URL are non-null; otherwise
        // nothing is loaded into iv_display_image on this bind.
        if (game != null) {
            String gameImageUrl = game.getGameImageURLString();
            if (gameImageUrl != null) {
                // Loads the URL as a drawable with a center-crop transform, using the Glide
                // request manager obtained from the row's context.
                com.bumptech.glide.RequestBuilder gameImageRequest = ((ImageRequestBuilder) JoyrideUtils.getGlideRequestManagerFromContext(viewHolder.itemView.getContext())
                        .asDrawable()
                        .load(gameImageUrl))
                        .apply(com.bumptech.glide.request.RequestOptions.centerCropTransform());
                View gameRow = viewHolder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(gameRow, "itemView");
                gameImageRequest.into((ImageView) gameRow.findViewById(ViewIds.iv_display_image));
            }
        }

        UserPublicProfile fromUser = challenge.getChallenge().fromUser;
        // fromUser must be non-null or this check throws. The same profile is read again for the
        // name below and by the friend and profile listeners when tapped.
        Intrinsics.checkExpressionValueIsNotNull(fromUser, "challenge.challenge.fromUser");
        String profilePic = fromUser.getUrl();
        // TextUtils.isEmpty treats both null and an empty string as missing, so either case falls
        // to the raw-resource avatar in the else branch.
        if (!TextUtils.isEmpty(profilePic)) {
            Uri profileUri = Uri.parse(profilePic);
            View contextRow = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(contextRow, "itemView");
            // The avatar is circle-cropped, and ic_dp_gn is shown as the placeholder while the
            // request loads.
            com.bumptech.glide.RequestBuilder profileRequest = JoyrideUtils.getGlideRequestManagerFromContext(contextRow.getContext())
                    .load(profileUri)
                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn));
            View targetRow = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(targetRow, "itemView");
            profileRequest.into((ImageView) targetRow.findViewById(ViewIds.iv_profile_pic));
        } else {
            // With no profile URL, the avatar comes from a raw resource id returned by
            // AppUtils.getRandomRawId. It is loaded as an Integer model with the same crop and
            // placeholder as the URL case.
            int rawId = AppUtils.getRandomRawId(0L);
            View contextRow = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(contextRow, "itemView");
            com.bumptech.glide.RequestBuilder profileRequest = JoyrideUtils.getGlideRequestManagerFromContext(contextRow.getContext())
                    .load(Integer.valueOf(rawId))
                    .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                    .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.ic_dp_gn));
            View targetRow = viewHolder.itemView;
            Intrinsics.checkExpressionValueIsNotNull(targetRow, "itemView");
            profileRequest.into((ImageView) targetRow.findViewById(ViewIds.iv_profile_pic));
        }

        View row = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
        TextView beatScoreView = (LocalizedTextView) row.findViewById(ViewIds.tvBeatScore);
        Intrinsics.checkExpressionValueIsNotNull(beatScoreView, "itemView.tvBeatScore");
        // The label is set as a fixed English string on every bind.
        beatScoreView.setText((CharSequence) "Beat my score");

        row = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
        TextView displayNameView = (TextView) row.findViewById(ViewIds.tv_display_name);
        Intrinsics.checkExpressionValueIsNotNull(displayNameView, "itemView.tv_display_name");
        UserPublicProfile challenger = challenge.getChallenge().fromUser;
        Intrinsics.checkExpressionValueIsNotNull(challenger, "challenge.challenge.fromUser");
        displayNameView.setText((CharSequence) challenger.getUname());

        // First registers a replacement pairing the {score} token with the challenge's score on
        // tv_display_score. The next step then sets text on the same view that contains that
        // token.
        row = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
        ((LocalizedTextView) row.findViewById(ViewIds.tv_display_score)).addTextReplacement("{score}", String.valueOf(challenge.getChallenge().score));

        row = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
        TextView displayScoreView = (LocalizedTextView) row.findViewById(ViewIds.tv_display_score);
        Intrinsics.checkExpressionValueIsNotNull(displayScoreView, "itemView.tv_display_score");
        displayScoreView.setText((CharSequence) "Best: {score}");

        row = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
        FrameLayout addFriendLayout = (FrameLayout) row.findViewById(ViewIds.fl_add);
        Intrinsics.checkExpressionValueIsNotNull(addFriendLayout, "itemView.fl_add");
        // The add button is hidden for friends and shown for everyone else.
        int visibility;
        if (challenge.isFriend()) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }

        // Visibility is set explicitly on every bind in both cases, so a recycled row never keeps
        // the previous challenger's add-button state.
        addFriendLayout.setVisibility(visibility);
        // New listeners are created on each bind, capturing this row's challenge. Assigning them
        // replaces those from any earlier bind of a recycled row.
        row = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
        ((LinearLayout) row.findViewById(ViewIds.bottom_layout)).setOnClickListener((View.OnClickListener) (new ChallengeClickListener(viewHolder, challenge)));
        row = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
        ((FrameLayout) row.findViewById(ViewIds.fl_add)).setOnClickListener((View.OnClickListener) (new FriendAddClickListener(viewHolder, challenge)));
        // An avatar tap ends in sendFriendRequest with false, while the add button passes true;
        // both send the same fromUser.
        row = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(row, "itemView");
        ((ImageView) row.findViewById(ViewIds.iv_profile_pic)).setOnClickListener((View.OnClickListener) (new ProfileClickListener(viewHolder, challenge)));
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkParameterIsNotNull(null, "parent");
        }
        // Every row uses the item_lp_playground_challenge layout; its views are filled in later by
        // onBindViewHolder.
        View view = Utils.inflateLayout(parent, R.layout.item_lp_playground_challenge, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ChallengeAdapter.ChallengeViewHolder(view);
    }

    /**
     * An inner class, so each holder can expose its outer adapter to the top-level listener
     * classes, which receive only the holder.
     */
    public final class ChallengeViewHolder extends RecyclerView.ViewHolder {

        // Owning adapter, used by the click listeners
        public final ChallengeAdapter adapter = ChallengeAdapter.this;

        public ChallengeViewHolder(@NotNull View itemView) {
            super(itemView);
            if (itemView == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
            }
        }

    }
}
