/*
 * Answer card for one of the two options, inflated from view_tp_result_option. bindOption fills
 * the card with the option text and image and clears the count. setInteractive marks the player's
 * pick with a short pulse, and unlockOptions dims the cards that were not picked. bind then draws
 * the result: the percentage, guest details and the correct or wrong background. Taps on the
 * option image go to TopPopOptionClickListener.
 */
package com.draviria.joyride.game.gameshow.toppop.views;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.BaseOptionView;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.toppop.TopPopGSQuestion;
import com.draviria.joyride.models.gameshow.toppop.TopPopOption;

import java.util.Iterator;
import java.util.List;

import app.gameshow.host.GameShowTheme;
import app.game.gameshow.toppop.listeners.TopPopOptionClickListener;
import app.battle.analytics.JoyrideUtils;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;

/**
 * One of the two answer cards. selected is set by setInteractive, selectable is cleared by
 * lockOptions, and overlayShown is set by unlockOptions; bindOption with isNextQuestion true resets all of
 * them.
 */
public class TopPopOptionView extends BaseOptionView {
    /**
     * When set, bind shows the guest profile and host count instead of only the plain percentage.
     */
    public boolean activeGuestingEnabled;
    public ConstraintLayout answerOptionContainer;
    public boolean canSelectInitially = false;
    public TextView countText;
    public FrameLayout flAvatar;
    public LinearLayout guestProfile;
    /**
     * Avatar image that bind loads into ivAvatar when the question has an incorrect option.
     */
    public String guestUrl;
    public TextView hostCount;
    public ImageView ivAvatar;
    /**
     * Chooses the multiplier background over the plain selected one when the pulse started by
     * setInteractive ends.
     */
    public boolean multiplierActive;
    public ImageView optionImage;
    public TextView optionText;
    public View overlayView;
    public boolean overlayShown;
    public boolean selectable;
    public boolean selected;
    public Space swTopGuest;

    public void setActiveGuestingEnabled(boolean activeGuestingEnabled) {
        this.activeGuestingEnabled = activeGuestingEnabled;
    }

    @Override
    public void setViews(GameShowTheme gameShowTheme) {
    }

    @Override
    public void reset() {
    }

    public void setGuestingEnabled(boolean guestingEnabled) {
    }

    public TopPopOptionView(Context context) {
        super(context);
        // All four constructors set these same defaults (unselected, no overlay, selectable, no
        // multiplier) before initViews inflates the children that the other methods use.
        this.selected = false;
        this.overlayShown = false;
        this.selectable = true;
        this.multiplierActive = false;
        initViews();
    }

    public TopPopOptionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.selected = false;
        this.overlayShown = false;
        this.selectable = true;
        this.multiplierActive = false;
        initViews();
    }

    public TopPopOptionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.selected = false;
        this.overlayShown = false;
        this.selectable = true;
        this.multiplierActive = false;
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopPopOptionView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.selected = false;
        this.overlayShown = false;
        this.selectable = true;
        this.multiplierActive = false;
        initViews();
    }

    // Exposes the inherited selection callback to the option click listener.
    public static BaseOptionView.OnSelectionClick getSelectionClick(TopPopOptionView view) {
        return view.callback;
    }

    @Override
    public void lockOptions() {
        // Only the flag changes; nothing on screen is touched.
        this.selectable = false;
    }

    @Override
    public void unlockOptions() {
        // Only the cards the player did not pick are dimmed, so the picked card keeps its selected
        // background. bind later puts the plain overlay back on every card.
        this.overlayShown = true;
        if (!this.selected) {
            this.overlayView.setBackgroundResource(R.drawable.top_pop_option_overlay_dark);
        }
    }

    public final void initViews() {
        // The layout is attached to this card, and every child lookup below depends on its ids.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_tp_result_option, this);
        this.answerOptionContainer = root.findViewById(R.id.rl_answer_option);
        this.optionImage = root.findViewById(R.id.iv_option);
        this.optionText = root.findViewById(R.id.tv_option);
        this.countText = root.findViewById(R.id.tv_count);
        this.guestProfile = root.findViewById(R.id.llGuestProfile);
        this.flAvatar = root.findViewById(R.id.flAvatar);
        this.swTopGuest = root.findViewById(R.id.swTopGuest);
        this.ivAvatar = root.findViewById(R.id.ivAvatarImage);
        this.overlayView = root.findViewById(R.id.vwTPOverlay);
        this.hostCount = root.findViewById(R.id.tv_count_host);
        this.optionImage.setOnClickListener(new TopPopOptionClickListener(this));
    }

    public final void showGuestProfile() {
        // Switches the card from the percentage to the guest profile. Callers hide parts of it
        // again afterwards; for example, bind hides flAvatar on a winning card when all options
        // are correct.
        this.guestProfile.setVisibility(View.VISIBLE);
        this.flAvatar.setVisibility(View.VISIBLE);
        this.countText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setCanSelectInitially(boolean canSelectInitially) {
        this.canSelectInitially = canSelectInitially;
    }

    @Override
    public void bind(BaseGameContent baseGameContent, OptionState optionState, String optionLabel, int percentage, boolean isSelector, Handler handler, boolean isWinningOption) {
        // Percentage label, e.g. percentage = 42 gives "42%".
        String concatIntStr = percentage + "%";
        // Without active guesting, the percentage text is set and the view is made invisible right
        // before the appear animation is played on it.
        if (!this.activeGuestingEnabled) {
            this.guestProfile.setVisibility(View.INVISIBLE);
            this.countText.setVisibility(View.VISIBLE);
            this.countText.setText(concatIntStr);
            this.countText.setVisibility(View.INVISIBLE);
            JoyrideUtils.playAppearsBubbleAnimation(this.countText, getContext(), null);
        }
        if (optionState == OptionState.CORRECT) {
            // A correct card under active guesting: the winning card shows the host count with the
            // percentage and no extra top padding. After that, whether the guest avatar appears
            // depends on the other options.
            if (this.activeGuestingEnabled) {
                if (isWinningOption) {
                    showGuestProfile();
                    this.hostCount.setVisibility(View.VISIBLE);
                    this.hostCount.setText(concatIntStr);
                    this.swTopGuest.setPadding(0, 0, 0, 0);
                }
                // hasIncorrectOption ends true when at least one option is not correct; a null or empty list
                // leaves it false.
                List options = ((TopPopGSQuestion) baseGameContent).getOptions();
                boolean hasIncorrectOption = false;
                if (options != null) {
                    Iterator it = options.iterator();
                    while (it.hasNext()) {
                        if (!((TopPopOption) it.next()).isCorrect()) {
                            hasIncorrectOption = true;
                            break;
                        }
                    }
                }
                // With an incorrect option present, the avatar loads as a circle crop with a
                // placeholder, and the profile is hidden and then given the appear animation. With
                // every option correct, the count is hidden instead, and on the winning card the
                // avatar frame is hidden as well.
                if (hasIncorrectOption) {
                    showGuestProfile();
                    JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(this.guestUrl).apply(RequestOptions.circleCropTransform()).apply(RequestOptions.placeholderOf(R.drawable.ic_dp_gn_circle)).into(this.ivAvatar);
                    this.guestProfile.setVisibility(View.INVISIBLE);
                    JoyrideUtils.playAppearsBubbleAnimation(this.guestProfile, getContext(), null);
                } else {
                    this.countText.setVisibility(View.INVISIBLE);
                    if (isWinningOption) {
                        this.flAvatar.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // The correct card is highlighted when this player picked it or when isWinningOption is set.
            if (this.selected || isWinningOption) {
                this.answerOptionContainer.setBackgroundResource(R.drawable.background_top_pop_option_correct);
            }
        } else if (this.selected) {
            this.answerOptionContainer.setBackgroundResource(R.drawable.background_top_pop_option_wrong);
        } else if (isWinningOption && this.activeGuestingEnabled) {
            showGuestProfile();
            this.hostCount.setVisibility(View.VISIBLE);
            this.hostCount.setText(concatIntStr);
            this.flAvatar.setVisibility(View.INVISIBLE);
            this.swTopGuest.setPadding(0, 0, 0, 0);
        }
        // Every path ends on the plain overlay, replacing the dark one that unlockOptions put on
        // unpicked cards.
        this.overlayView.setBackgroundResource(R.drawable.top_pop_option_overlay);
    }

    public void setGuestImageURL(String guestImageURL) {
        this.guestUrl = guestImageURL;
    }

    @Override
    public void bindOption(QuestionOption questionOption, boolean isInteractive, boolean isNextQuestion, int adjustDelay) {
        TopPopOption topPopOption = (TopPopOption) questionOption;
        this.optionText.setText(topPopOption.getValue());
        // The current time used as the MediaStore signature gives each new question's load its own
        // Glide cache key, so the image is fetched again even when the URL is the same.
        long currentTimeMillis = System.currentTimeMillis();
        // isNextQuestion means a fresh question: reload the image and clear the background, selection, lock
        // and multiplier state. Without isNextQuestion only the text, guest profile and count change.
        if (isNextQuestion) {
            JoyrideUtils.getGlideRequestManagerFromView(this).load(topPopOption.getImageUrl()).apply(RequestOptions.signatureOf(new MediaStoreSignature("image/png", currentTimeMillis, 0))).apply(RequestOptions.placeholderOf(R.drawable.loader)).into(this.optionImage);
            this.answerOptionContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
            this.selected = false;
            this.selectable = true;
            this.overlayShown = false;
            // selected is already false by this point, so the setter does not put the multiplier
            // background back on this card.
            setMultiplierActive(false);
        }
        // Every call hides the guest profile and empties the count, so results drawn by bind don't
        // carry over into the next showing.
        this.guestProfile.setVisibility(View.INVISIBLE);
        this.countText.setVisibility(View.VISIBLE);
        this.countText.setText("");
    }

    public void setMultiplierActive(boolean isActive) {
        this.multiplierActive = isActive;
        // On a card that is already selected, the background switches to the multiplier one at
        // once. For other cards the flag is read only when setInteractive's pulse ends.
        if (this.selected) {
            this.answerOptionContainer.setBackgroundResource(R.drawable.multiplier_option_background);
        }
    }

    @Override
    public void setInteractive(boolean interactive) {
        // The background is applied only when the 200 ms pulse ends, while selected is set at
        // once. multiplierActive is read at that moment, so enabling the multiplier during the
        // pulse still gives the multiplier background.
        YoYo.AnimatorCallback pulseEndCallback = new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                if (TopPopOptionView.this.answerOptionContainer != null) {
                    if (TopPopOptionView.this.multiplierActive) {
                        TopPopOptionView.this.answerOptionContainer.setBackgroundResource(R.drawable.multiplier_option_background);
                    } else {
                        TopPopOptionView.this.answerOptionContainer.setBackgroundResource(R.drawable.background_top_pop_option_selected);
                    }
                }
            }
        };
        YoYo.with(Techniques.Pulse).duration(200).onEnd(pulseEndCallback).playOn(this.answerOptionContainer);
        this.selected = true;
    }

    @Override
    public void showProfile(BaseQuestionFlowView.ProfileInfo profileInfo) {
    }

}
