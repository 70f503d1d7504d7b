/*
 * Bottom bar of a chat screen that toggles between a chat tab (message field and the free and
 * premium gift icons) and a social tab (invite entry), forwarding taps to a
 * SocialBottomMenuDelegate. updateMenuState sets the visibility of the buttons and containers from
 * the selected tab and two disable flags. setState sets those flags from the other player's status
 * and then redraws. The class also serves as the gift list's click callback: a paid gift swaps the
 * message field for an animated buy button whose tap hands that gift to the delegate, while a free
 * gift or a deselection restores the message field.
 */
package com.draviria.joyride.game.gameshow.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.chat.interfaces.OnGiftListItemClicked;
import com.draviria.joyride.game.gameshow.chat.interfaces.SocialBottomMenuDelegate;
import com.draviria.joyride.models.gameshow.chat.Gift;

public class SocialBottomMenu extends ConstraintLayout implements OnGiftListItemClicked<Gift> {
    public Button chatButton;
    public Button friendsButton;
    /**
     * Toggle for the premium gift picker; its selected state holds the current on/off value and is
     * cleared by every updateMenuState.
     */
    public Button shoutoutButton;
    public Button sparklesButton;
    public View chatSelectedIndicator;
    public View friendsSelectedIndicator;
    /**
     * Buy button for the chosen paid gift; hidden on every redraw and shown only by
     * showPremiumGift.
     */
    public Button premiumGiftButton;
    public ConstraintLayout sayContainer;
    public ConstraintLayout inviteContainer;

    /**
     * Must be set before any button is tapped, because the click handlers call it directly.
     */
    public SocialBottomMenuDelegate delegate;
    /**
     * Set by setState when the other player has left; together with giftsDisabled it hides both
     * tab buttons.
     */
    public boolean socialDisabled;
    /**
     * Set by setState when the other player is in a gift; it also hides the shoutout icon and
     * makes sparkles taps do nothing.
     */
    public boolean giftsDisabled;

    public void setUIDelegate(SocialBottomMenuDelegate delegate) {
        this.delegate = delegate;
    }

    public SocialBottomMenu(Context context) {
        super(context);
        initViews();
    }

    public SocialBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SocialBottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View chatMenu = inflater.inflate(R.layout.view_social_bottom_menu, this);
        chatButton = chatMenu.findViewById(R.id.iv_chat);
        friendsButton = chatMenu.findViewById(R.id.iv_friends);
        shoutoutButton = chatMenu.findViewById(R.id.iv_shoutout);
        sparklesButton = chatMenu.findViewById(R.id.iv_sparkles);
        chatSelectedIndicator = chatMenu.findViewById(R.id.v_chat_selected);
        friendsSelectedIndicator = chatMenu.findViewById(R.id.v_friends_selected);
        premiumGiftButton = chatMenu.findViewById(R.id.btn_shoutout);
        LinearLayout earnLayout = chatMenu.findViewById(R.id.ll_earn);
        sayContainer = chatMenu.findViewById(R.id.cl_content_say);
        inviteContainer = chatMenu.findViewById(R.id.cl_content_invite);

        shoutoutButton.setOnClickListener(v -> {
            // The state is read before toggling, so the delegate receives the new state: an
            // unselected icon reports true and then becomes selected.
            boolean selectingPremiumGift = shoutoutButton.isSelected();
            delegate.premiumGiftIconClicked(!selectingPremiumGift);
            shoutoutButton.setSelected(!selectingPremiumGift);
        });
        chatButton.setOnClickListener(v -> {
            updateMenuState(true);
            delegate.switchedToChatMenu();
        });
        friendsButton.setOnClickListener(v -> {
            updateMenuState(false);
            delegate.switchedToSocialMenu();
        });
        // Tapping the message field also forces the chat tab before the delegate is told.
        sayContainer.setOnClickListener(v -> {
            updateMenuState(true);
            delegate.saySomethingClicked();
        });
        inviteContainer.setOnClickListener(v -> {
            delegate.inviteFriendsClicked();
        });
        sparklesButton.setOnClickListener(v -> {
            // The sparkles icon's visibility does not depend on giftsDisabled, so the tap is
            // filtered here instead.
            if (!giftsDisabled)
                delegate.freeGiftIconClicked();
        });
        // Starts on the chat tab with both flags false, so every chat-tab control is visible.
        updateMenuState(true);
    }

    /**
     * Example: chatSelected false with both flags clear selects friends, shows invite, and hides
     * shoutout, sparkles and the message field. With socialDisabled set and chatSelected true,
     * both tab buttons and invite are gone while shoutout, sparkles and the message field stay
     * visible.
     */
    public void updateMenuState(boolean chatSelected) {
        if (!socialDisabled && !giftsDisabled) {
            chatButton.setVisibility(View.VISIBLE);
            chatButton.setSelected(chatSelected);
            chatSelectedIndicator.setVisibility(chatSelected ? View.VISIBLE : View.INVISIBLE);
        } else {
            chatButton.setVisibility(View.GONE);
            chatSelectedIndicator.setVisibility(View.GONE);
        }

        if (!socialDisabled && !giftsDisabled) {
            friendsButton.setVisibility(View.VISIBLE);
            friendsButton.setSelected(!chatSelected);
            friendsSelectedIndicator.setVisibility(!chatSelected ? View.VISIBLE : View.INVISIBLE);
            inviteContainer.setVisibility(chatSelected ? View.GONE : View.VISIBLE);
        } else {
            friendsButton.setVisibility(View.GONE);
            friendsSelectedIndicator.setVisibility(View.GONE);
            inviteContainer.setVisibility(View.GONE);
        }

        if (!giftsDisabled) {
            shoutoutButton.setVisibility(chatSelected ? View.VISIBLE : View.GONE);
            // The premium toggle is reset on every redraw, so the next shoutout tap reports true
            // again.
            shoutoutButton.setSelected(false);
        } else {
            shoutoutButton.setVisibility(View.GONE);
        }

        // Any pending paid-gift buy button is dropped on redraw.
        premiumGiftButton.setVisibility(View.GONE);
        sparklesButton.setVisibility(chatSelected ? View.VISIBLE : View.GONE);
        sayContainer.setVisibility(chatSelected ? View.VISIBLE : View.GONE);
    }

    public void showPremiumGift(Gift premiumGift) {
        // Plays a linear scale-in on the buy button. The click listener is replaced on each call,
        // so a tap buys only the most recently shown gift.
        Animation startAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_from_centre);
        startAnimation.setInterpolator(new LinearInterpolator());
        premiumGiftButton.startAnimation(startAnimation);
        premiumGiftButton.setVisibility(View.VISIBLE);
        sayContainer.setVisibility(View.GONE);
        premiumGiftButton.setOnClickListener(v -> {
            delegate.buyPremiumGift(premiumGift);
        });
    }

    @Override
    public void itemClicked(Gift gift, boolean isClicked, boolean isFree) {
        // isClicked false means deselection: the message field is restored without notifying the
        // delegate.
        if (isClicked) {
            if (isFree) {
                premiumGiftButton.setVisibility(View.GONE);
                sayContainer.setVisibility(View.VISIBLE);
            } else {
                showPremiumGift(gift);
            }
            if (delegate != null)
                delegate.premiumGiftSelected(gift, isFree);
        } else {
            premiumGiftButton.setVisibility(View.GONE);
            sayContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isGiftMode is passed on as chatSelected, so true draws the chat tab.
     */
    public void setState(boolean otherPlayerInGift, boolean otherPlayerLeft, boolean isGiftMode) {
        giftsDisabled = otherPlayerInGift;
        socialDisabled = otherPlayerLeft;
        updateMenuState(isGiftMode);
    }
}
