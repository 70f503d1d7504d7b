/*
 * Recycler adapter for a row of circular user avatars, where the first three positions get gold,
 * silver and bronze gradient rings. setUsers copies a new list into the adapter's own list and
 * redraws. Each bind loads the avatar, then shows a verified badge, a crown or neither. It also
 * styles the ring by position and forwards taps to the consumer given to the constructor.
 */
package app.gameshow.gift.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.RecyclerView;

import com.draviria.joyride.R;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.utils.WinnerCrownImageView;

import java.util.ArrayList;
import java.util.List;

import app.support.AppUtils;
import app.common.image.ImageUtils;
import app.util.Utils;
import com.bumptech.glide.request.RequestOptions;
public class ProfileCircleAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list, changed only by setUsers, so later changes to the caller's list
     * don't show up here.
     */
    public List<ExtendedUserModel> users;
    public Context context;
    public Consumer<ExtendedUserModel> clickListener;

    public ProfileCircleAdapter(Context context, Consumer<ExtendedUserModel> clickListener ) {
        this.users = new ArrayList<>();
        this.context = context;
        this.clickListener = clickListener;
    }

    public void setUsers(List<ExtendedUserModel> userModels) {
        // A null list is ignored and keeps the current users instead of clearing them.
        if(userModels == null) {
            return ;
        }
        this.users.clear();
        users.addAll(userModels);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ProfileCircleViewHolder viewHolder = (ProfileCircleViewHolder) holder;
        ExtendedUserModel user = users.get(position);

        ImageView profileImageView = viewHolder.avatar;
        // Without a profile URL, the avatar falls back to a raw resource that
        // AppUtils.getRandomRawId picks from the user id. It is circle-cropped like the remote
        // image.
        if(!TextUtils.isEmpty(user.getProfileUrl())) {
            ImageUtils.getGlideRequestManagerFromContext(context).load(user.getProfileUrl()).apply(RequestOptions.circleCropTransform()).into(profileImageView);
        } else {
            int resId = AppUtils.getRandomRawId(user.getUserId());
            ImageUtils.getGlideRequestManagerFromContext(context).load(resId).apply(RequestOptions.circleCropTransform()).into(profileImageView);
        }

        int winsCount = user.getWinCount();
        // The verified badge wins over crowns: a broadcaster tier of at least one shows it even
        // when the win count would earn a crown. Otherwise a positive crown tier count from the
        // wins picks the crown image, and zero hides the view.
        if(AppUtils.isAtLeastOne(user.getBroadcasterTier())) {
            viewHolder.winnerCrown.setVisibility(View.VISIBLE);
            viewHolder.winnerCrown.showVerifiedBadge();
        } else if(AppUtils.countCrownTiers(winsCount) > 0){
            viewHolder.winnerCrown.setWinnerCrownImageView(AppUtils.countCrownTiers(winsCount));
            viewHolder.winnerCrown.setVisibility(View.VISIBLE);
        } else {
            viewHolder.winnerCrown.setVisibility(View.GONE);
        }

        View boundary = viewHolder.boundary;
        // Positions 0 to 2 each get a newly built rank ring. Later positions use INVISIBLE rather
        // than GONE, so every avatar keeps the same layout space.
        switch (position){
            case 0:
                boundary.setBackground(createRankBackground(boundary,position));
                boundary.setVisibility(View.VISIBLE);
                break;
            case 1:
                boundary.setBackground(createRankBackground(boundary,position));
                boundary.setVisibility(View.VISIBLE);
                break;
            case 2:
                boundary.setBackground(createRankBackground(boundary,position));
                boundary.setVisibility(View.VISIBLE);
                break;
            default:
                boundary.setVisibility(View.INVISIBLE);
        }


        viewHolder.itemView.setOnClickListener(v -> clickListener.accept(users.get(position)));
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = Utils.inflateLayout(parent, R.layout.item_circular_profile, parent, false);
        return new ProfileCircleViewHolder(root);
    }

    /**
     * Holds the avatar, ring and crown views of one item_circular_profile row, looked up once per
     * holder.
     */
    public class ProfileCircleViewHolder extends RecyclerView.ViewHolder {
        public View itemView;

        public View boundary;
        public ImageView avatar;
        public WinnerCrownImageView winnerCrown;

        public ProfileCircleViewHolder(@NonNull View itemView) {
            super(itemView);

            this.itemView = itemView;

            avatar = itemView.findViewById(R.id.ivUserImage);
            boundary = itemView.findViewById(R.id.vImageBoundary);
            winnerCrown = itemView.findViewById(R.id.img_winner_crown);
        }
    }

    /**
     * Builds a ring drawable for ranks 0, 1 and 2. It loads the leaderboard_profile_background
     * layer list, mutates it so that recoloring leaves other views using the same resource
     * untouched, and sets the gradient layer's colours. For any other position the gradient keeps
     * its resource colours.
     */
    public final GradientDrawable createRankBackground(View view, int position) {
        Resources resources = view.getResources();
        LayerDrawable rankBackground = (LayerDrawable) resources.getDrawable(R.drawable.leaderboard_profile_background).mutate();
        GradientDrawable gradientDrawable = (GradientDrawable) rankBackground
                .findDrawableByLayerId(R.id.gradientDrawable);

        switch (position) {
            case 0: {
                // Three stops with the same colour at both ends and a centre shade between them,
                // for example gold, gold centre, gold.
                gradientDrawable.setColors(new int[]{
                        resources.getColor(R.color.top_gifter_gold),
                        resources.getColor(R.color.top_gifter_gold_center),
                        resources.getColor(R.color.top_gifter_gold)
                });
                break;
            }
            case 1: {
                gradientDrawable.setColors(new int[]{
                        resources.getColor(R.color.top_gifter_silver),
                        resources.getColor(R.color.top_gifter_silver_center),
                        resources.getColor(R.color.top_gifter_silver)
                });
                break;
            }
            case 2: {
                gradientDrawable.setColors(new int[]{
                        resources.getColor(R.color.top_gifter_bronze),
                        resources.getColor(R.color.top_gifter_bronze_center),
                        resources.getColor(R.color.top_gifter_bronze)
                });
                break;
            }
        }
        return gradientDrawable;
    }
}
