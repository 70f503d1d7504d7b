package com.draviria.joyride.views.gameshow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.draviria.joyride.R;
import com.draviria.joyride.launchpad.LaunchpadCellDelegate;
import com.draviria.joyride.models.gameshow.common.GameShowInfo;
import com.draviria.joyride.models.user.ExtendedUserModel;
import com.draviria.joyride.models.user.GameShowUserGroup;
import com.draviria.joyride.models.user.User;

import java.util.List;

import app.battle.analytics.JoyrideUtils;
import app.launchpad2.LaunchPadAction;

/**
 * Launchpad card for one game show: title, guest or influencer, live user count, friends in the
 * show and the action button. Subclasses pick the size and handle clicks.
 */
public abstract class GameShowCard extends CardView implements View.OnClickListener {

    public LaunchpadCellDelegate cardClickListener;
    public LaunchPadAction action;
    public LPActionButtonView actionButton;

    private GameShowInfo gameShowInfo;
    private TextView titleText;
    private TextView subTitleText;
    private ImageView guestImage;
    private TextView guestNameText;
    private TextView guestTitleText;
    private TextView userCountText;
    private TextView friendsText;

    public GameShowCard(@NonNull Context context) {
        super(context);
        initViews();
    }

    public GameShowCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public GameShowCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_lp_game_show_card, this);
        titleText = view.findViewById(R.id.tv_title);
        subTitleText = view.findViewById(R.id.tv_subtitle);
        guestImage = view.findViewById(R.id.img_guest);
        guestNameText = view.findViewById(R.id.tv_guest_name);
        guestTitleText = view.findViewById(R.id.tv_guest_title);
        userCountText = view.findViewById(R.id.tv_user_count);
        friendsText = view.findViewById(R.id.tv_friends_in_show);
        actionButton = view.findViewById(R.id.btn_action);

        actionButton.setOnClickListener(this);
        guestImage.setOnClickListener(this);
        guestNameText.setOnClickListener(this);
        guestTitleText.setOnClickListener(this);
    }

    public abstract boolean isLargeCard();

    public boolean isActionEnabled() {
        return action != null;
    }

    public void setCellDelegate(LaunchpadCellDelegate delegate) {
        this.cardClickListener = delegate;
    }

    public GameShowInfo getGameShowInfo() {
        return gameShowInfo;
    }

    public void setGameShowInfo(GameShowInfo gameShowInfo, LaunchPadAction action) {
        this.gameShowInfo = gameShowInfo;
        this.action = action;
        titleText.setText(gameShowInfo.getTitle());
        subTitleText.setText(gameShowInfo.getSubTitle());

        // An influencer is shown in preference to a guest, as the click handlers do.
        ExtendedUserModel person = gameShowInfo.getInfluencerDetail() != null
                ? gameShowInfo.getInfluencerDetail() : gameShowInfo.getGuestDetail();
        int personVisibility = person != null ? VISIBLE : GONE;
        guestImage.setVisibility(personVisibility);
        guestNameText.setVisibility(personVisibility);
        guestTitleText.setVisibility(personVisibility);
        if (person != null) {
            guestNameText.setText(person.getUserDisplayName());
            guestTitleText.setText(person.getUserDescription());
            if (person.getImageUrl() != null) {
                JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(person.getImageUrl()).into(guestImage);
            }
        }

        actionButton.setVisibility(action != null ? VISIBLE : GONE);
        if (action != null) {
            actionButton.showContent(isLargeCard(), action);
            if (action.getText().contains("<num>")) {
                actionButton.setLabel(action.getText().replace("<num>", gameShowInfo.getButtonPlaceholderReplacementNumber()), action.getIdentifier());
            }
        }
        boolean enabled = isActionEnabled();
        actionButton.setEnabled(enabled);
        actionButton.setClickable(true);
        actionButton.setAlpha(enabled ? 1f : 0.5f);
    }

    public void setUserGroup(GameShowUserGroup userGroup) {
        long count = userGroup.getTotalCount();
        userCountText.setVisibility(count > 0 ? VISIBLE : GONE);
        userCountText.setText(String.valueOf(count));
    }

    public void setFriends(List<User> friends) {
        if (friends == null || friends.isEmpty()) {
            friendsText.setVisibility(GONE);
            return;
        }
        friendsText.setVisibility(VISIBLE);
        String first = friends.get(0).getUserName();
        friendsText.setText(friends.size() == 1 ? first : first + " +" + (friends.size() - 1));
    }

    public void updateUserCount(GameShowUserGroup userGroup) {
        setUserGroup(userGroup);
    }

    public void updateFriends(List<User> friends) {
        setFriends(friends);
    }
}
