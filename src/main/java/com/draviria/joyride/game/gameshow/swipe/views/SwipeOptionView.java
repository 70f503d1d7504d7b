/*
 * Draws one answer option in a swipe round: a profile with one or two images, a caption, a vote
 * count, a guest liked or nope badge and a background that marks it as selected, correct or wrong.
 * A ScrollSelectView.SelectionState set through setScrollState is shared with the option's
 * siblings and holds the selected position, the scroll position and any stored turn result. Each
 * option finds its own index from its tag, a 1-based number string. While the view is attached it
 * is registered on the default EventBus. On attach, and whenever a TurnResultEvent arrives,
 * bindTurnResult maps the shared state to a correct or incorrect state and calls the results
 * overload of bind. The profile overload of bind resets per-option state when a profile is loaded
 * and replays a stored result, so a rebound view shows the same outcome again.
 */
package com.draviria.joyride.game.gameshow.swipe.views;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.BaseOptionView;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.gameshow.swipe.views.scrollselect.ScrollSelectView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.GameShowTurnResult;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.swipe.SwipeProfile;
import com.draviria.joyride.models.gameshow.swipe.SwipeTurnResultData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.battle.analytics.JoyrideUtils;
import app.gameshow.host.GameShowTheme;
import app.gameshow.swipe.profile.dialog.SwipeOptionClickListener;
import app.gameshow.swipe.selection.OptionIndexEvent;
import app.gameshow.swipe.selection.TurnResultEvent;
import app.gameshow.swipe.view.SwipeViewState;

import org.greenrobot.eventbus.ThreadMode;

public class SwipeOptionView extends BaseOptionView {
    public ConstraintLayout answerOptionLayout;
    public CardView answerCard;
    public View divider;
    /**
     * Cleared by lockOptions, when the option is not selectable, and when a stored result has been
     * replayed.
     */
    public boolean enabled = true;
    public boolean guest;
    public boolean guestLiked = false;
    public ImageView guestLikeIcon;
    public LinearLayout guestLikeStatusLayout;
    public TextView guestStatusText;
    /**
     * Set by setInteractive and by the result and selection bindings, and cleared only when a
     * profile is loaded.
     */
    public boolean selected = false;
    public ImageView optionLeftImage;
    public ImageView optionRightImage;
    public FrameLayout optionContainerRight;
    public TextView optionText;
    public View overlayLeft;
    public TextView userCountText;
    /**
     * Set by unlockOptions and cleared only when a profile is loaded.
     */
    public boolean dimmed = false;
    public boolean multiplierActive = false;
    public boolean canSelect = true;
    /**
     * Shared with the sibling options, so a selection made through one option is visible to all of
     * them.
     */
    public ScrollSelectView.SelectionState scrollState;

    public SwipeOptionView(Context context) {
        super(context);
        initViews();
    }

    public SwipeOptionView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public SwipeOptionView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SwipeOptionView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor calls this after super. Because the layout is inflated into this view,
     * root is this view and the lookups search its new children.
     */
    public final void initViews() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_swipe_option, this);
        this.answerOptionLayout = (ConstraintLayout) root.findViewById(R.id.rl_answer_option);
        this.optionLeftImage = (ImageView) root.findViewById(R.id.ivOptionLeft);
        this.optionRightImage = (ImageView) root.findViewById(R.id.ivOptionRight);
        this.optionText = (TextView) root.findViewById(R.id.tvOption);
        this.userCountText = (TextView) root.findViewById(R.id.tvUserCount);
        this.overlayLeft = root.findViewById(R.id.vwTPOverlayLeft);
        this.divider = root.findViewById(R.id.vwDivider);
        this.guestStatusText = (TextView) root.findViewById(R.id.tvGuestStatus);
        this.guestLikeIcon = (ImageView) root.findViewById(R.id.ivGuestLike);
        this.guestLikeStatusLayout = (LinearLayout) root.findViewById(R.id.llGuestLikeStatus);
        this.optionContainerRight = (FrameLayout) root.findViewById(R.id.flOptionContainerRight);
        this.answerCard = (CardView) root.findViewById(R.id.cardViewAnswer);
    }

    /**
     * Does nothing until some position is selected, that is, while selectedPosition is negative.
     * For example, with tag "3" and selectedPosition 2 this option gets the selected background,
     * and any other option gets the dark overlay. The tag must be a numeric String, or the cast or
     * parseInt throws.
     */
    public final void refreshSelection() {
        if (this.scrollState != null && this.scrollState.selectedPosition >= 0) {
            // The view's tag holds its 1-based option position.
            if (Integer.parseInt((String) getTag()) - 1 == this.scrollState.selectedPosition) {
                this.answerOptionLayout.setBackgroundResource(R.drawable.background_top_pop_option_selected);
            } else {
                this.overlayLeft.setBackgroundResource(R.drawable.top_pop_option_overlay_dark);
            }
        }
    }

    @Override
    public void unlockOptions() {
        // The selected option keeps its overlay, so after this only unselected options look
        // darkened.
        this.dimmed = true;
        if (!this.selected) {
            this.overlayLeft.setBackgroundResource(R.drawable.top_pop_option_overlay_dark);
        }
    }

    @Override
    public void bind(BaseGameContent baseGameContent, OptionState optionState, String countText, int percentage, boolean selectable, Handler handler, boolean showAllResults) {
        // Counts appear once all results are shown or the option can no longer be picked.
        if (showAllResults || !selectable) {
            this.userCountText.setText(countText);
            this.userCountText.setVisibility(View.VISIBLE);
        } else {
            this.userCountText.setVisibility(View.GONE);
        }
        // When callback is null the option is hidden here and revealed, after its background
        // changes, by the pop-in animation below.
        if (this.callback == null) {
            this.answerOptionLayout.setVisibility(View.INVISIBLE);
        }
        // A correct option turns green only if it was selected, all results are shown or a
        // callback is set, and, for a guest, only if a callback is set. For example, a guest
        // option with a null callback matches neither branch and keeps its background.
        if (optionState == OptionState.CORRECT && ((this.selected || showAllResults || this.callback != null) && (!this.guest || this.callback != null))) {
            this.answerOptionLayout.setBackgroundResource(R.drawable.background_top_pop_option_correct);
        } else if ((this.selected || this.callback == null) && !this.guest) {
            this.answerOptionLayout.setBackgroundResource(R.drawable.background_swipe_option_wrong);
        }
        if (this.callback == null) {
            showGuestStatus(this.guestLiked);
            this.answerCard.setScaleX(1.1f);
            this.answerCard.setScaleY(1.1f);
            this.answerCard.setAlpha(0.2f);
            this.answerOptionLayout.setVisibility(View.VISIBLE);
            // The card grows from 1.1x scale and 0.2 alpha to full size and opacity over 400 ms,
            // and the overshoot makes it settle with a slight bounce.
            this.answerCard.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setInterpolator(new OvershootInterpolator(1.2f)).setDuration(400).start();
        }
        if (this.callback == null) {
            this.overlayLeft.setBackgroundResource(R.drawable.swipe_option_overlay);
        } else {
            this.overlayLeft.setBackgroundResource(R.drawable.swipe_option_overlay_last);
        }
    }

    @Override
    public void bindOption(QuestionOption questionOption, boolean isInteractive, boolean isNextQuestion, int adjustDelay) {
        // Binding an option here only attaches the click handler to the left image.
        this.optionLeftImage.setOnClickListener(new SwipeOptionClickListener(this));
    }

    /**
     * Per-option state is reset only when loadProfile is true; without it the method only updates
     * the caption, alpha, guest flag, count text and the selection flags at the end.
     */
    public void bind(SwipeProfile swipeProfile, String text, boolean selectable, boolean loadProfile, boolean singleImage, boolean bindSelection, boolean showAllResults, boolean isGuest) {
        this.optionText.setText(text);
        this.answerCard.setAlpha(1.0f);
        this.guest = isGuest;
        this.guestLikeStatusLayout.setVisibility(View.GONE);
        // Glide uses a fresh time-based signature as part of its cache key, so each bind loads the
        // images again instead of reusing cached ones; both requests share the same value.
        long currentTimeMillis = System.currentTimeMillis();
        boolean replayed = false;
        if (loadProfile) {
            // Assumes the profile has at least one image, and the loader drawable shows as a
            // thumbnail while the image loads.
            RequestBuilder request = JoyrideUtils.getGlideRequestManagerFromView(this).load(swipeProfile.getProfileImages().get(0)).apply(RequestOptions.signatureOf(new MediaStoreSignature("image/png", currentTimeMillis, 0)));
            request.thumbnail(JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(Integer.valueOf(R.drawable.loader)));
            request.into(this.optionLeftImage);
            this.answerOptionLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            this.selected = false;
            this.enabled = true;
            this.dimmed = false;
            // Called after selected is cleared, so it only records false and leaves the background
            // as set above.
            setMultiplierActive(false);
            // The right image and the divider appear only when there are at least two images and
            // singleImage is false.
            if (swipeProfile.getProfileImages().size() <= 1 || singleImage) {
                this.optionContainerRight.setVisibility(View.GONE);
                this.divider.setVisibility(View.GONE);
            } else {
                this.optionContainerRight.setVisibility(View.VISIBLE);
                this.divider.setVisibility(View.VISIBLE);
                RequestBuilder secondRequest = JoyrideUtils.getGlideRequestManagerFromView(this).load(swipeProfile.getProfileImages().get(1)).apply(RequestOptions.signatureOf(new MediaStoreSignature("image/png", currentTimeMillis, 0)));
                secondRequest.thumbnail(JoyrideUtils.getGlideRequestManagerFromContext(getContext()).load(Integer.valueOf(R.drawable.loader)));
                secondRequest.into(this.optionRightImage);
            }
            if (bindSelection) {
                this.optionLeftImage.setOnClickListener(new SwipeOptionClickListener(this));
                // Position is 0-based, matching selectedPosition; a tag of "1" gives 0.
                int position = Integer.parseInt((String) getTag()) - 1;
                if (this.scrollState != null && this.scrollState.selectedPosition >= 0) {
                    if (position == this.scrollState.selectedPosition) {
                        this.answerOptionLayout.setBackgroundResource(R.drawable.background_top_pop_option_selected);
                        this.selected = true;
                    } else {
                        this.overlayLeft.setBackgroundResource(R.drawable.top_pop_option_overlay_dark);
                    }
                }
                if (this.scrollState != null) {
                    // Passes the current guest, selectable and show-all settings into the shared
                    // state, which bindTurnResult later reads.
                    this.scrollState.onGuestChanged(isGuest);
                    this.scrollState.selectable = selectable;
                    this.scrollState.showAllResults = showAllResults;
                    // A stored result means the turn already ended, so it is drawn again and the
                    // option stays disabled.
                    if (this.scrollState.turnResult != null && this.scrollState.content != null) {
                        this.enabled = false;
                        replayed = true;
                        onEvent(new TurnResultEvent(this.scrollState.turnResult, this.scrollState.content));
                    }
                }
            }
        }
        this.userCountText.setVisibility(View.VISIBLE);
        this.userCountText.setText("");
        // This runs after the replay and keeps its enabled = false when a result was replayed.
        if (!selectable) {
            this.canSelect = false;
            this.enabled = false;
        } else {
            this.canSelect = true;
            this.enabled = !replayed;
        }
    }

    @Override
    public void lockOptions() {
        this.enabled = false;
    }

    @Override
    public void reset() {
    }

    @Override
    public void setCanSelectInitially(boolean canSelectInitially) {
        this.canSelect = canSelectInitially;
    }

    public void setDidGuestLiked(boolean didGuestLiked) {
        this.guestLiked = didGuestLiked;
    }

    public void setGuest(boolean guest) {
        this.guest = guest;
    }

    @Override
    public void setInteractive(boolean interactive) {
        // The pulse runs for 200 ms. selected is set at once, before the animation ends, and the
        // selected background is applied at the end only if a callback is still set.
        YoYo.with(Techniques.Pulse).duration(200).onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                if (SwipeOptionView.this.answerOptionLayout != null && SwipeOptionView.this.callback != null) {
                    SwipeOptionView.this.answerOptionLayout.setBackgroundResource(R.drawable.background_top_pop_option_selected);
                }
            }
        }).playOn(this.answerOptionLayout);
        this.selected = true;
    }

    public void setMultiplierActive(boolean multiplierActive) {
        this.multiplierActive = multiplierActive;
        // The multiplier background replaces the current one only for the selected option; the
        // flag itself is stored in every case.
        if (this.selected) {
            this.answerOptionLayout.setBackgroundResource(R.drawable.multiplier_option_background);
        }
    }

    /**
     * Each call adds another attach listener, and the isRegistered checks keep the EventBus
     * registration single. Attaching registers the view and redraws any stored result, so a
     * reattached option shows the outcome again. Detaching unregisters it, so a detached view
     * receives no events.
     */
    public void setScrollState(final ScrollSelectView.SelectionState selectionState) {
        this.scrollState = selectionState;
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                if (!EventBus.getDefault().isRegistered(SwipeOptionView.this)) {
                    EventBus.getDefault().register(SwipeOptionView.this);
                }
                if (selectionState.turnResult != null && selectionState.content != null) {
                    GameShowTurnResult turnResult = selectionState.turnResult;
                    bindTurnResult(selectionState.content, (SwipeTurnResultData) turnResult.getResultData());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                if (EventBus.getDefault().isRegistered(SwipeOptionView.this)) {
                    EventBus.getDefault().unregister(SwipeOptionView.this);
                }
            }
        });
    }

    public void setSwipeViewState(SwipeViewState swipeViewState) {
        // This depends on the order of the SwipeViewState constants. Only ordinal 6, which gives
        // the correct background, and ordinal 7, which gives the wrong one, change anything; every
        // other ordinal leaves the view as it is.
        int ordinal = swipeViewState.ordinal();
        if (ordinal != 1 && ordinal != 3 && ordinal != 4 && ordinal != 5) {
            if (ordinal != 6) {
                if (ordinal == 7) {
                    this.answerOptionLayout.setBackgroundResource(R.drawable.background_swipe_option_wrong);
                }
            } else {
                this.answerOptionLayout.setBackgroundResource(R.drawable.background_top_pop_option_correct);
            }
        }
    }

    @Override
    public void setViews(GameShowTheme gameShowTheme) {
    }

    /**
     * Needs scrollState to be set, since it is read without a null check. The option counts as
     * selected if its index equals selectedPosition, and as correct if its index equals
     * scrollPosition, where the swipe stopped. For example, tag "2" gives index 1; with
     * scrollPosition 1 and results {5, 9}, the option is bound as CORRECT with count "9". selected
     * is set here but never cleared here.
     */
    public final void bindTurnResult(BaseGameContent baseGameContent, SwipeTurnResultData swipeTurnResultData) {
        int position = Integer.parseInt((String) getTag()) - 1;
        OptionState incorrect = OptionState.INCORRECT;
        if (position == this.scrollState.selectedPosition) {
            this.selected = true;
        }
        if (position == this.scrollState.scrollPosition) {
            incorrect = OptionState.CORRECT;
        }
        OptionState optionState = incorrect;
        // Both arrays must have an entry for this index, or the lookup throws.
        String countText = swipeTurnResultData.getResultsArray()[position] + "";
        bind(baseGameContent, optionState, countText, swipeTurnResultData.getPercentagesArray()[position], this.scrollState.selectable, null, this.scrollState.showAllResults);
    }

    /**
     * A like shows "Liked" with a heart, and anything else shows "Nope" with the nope icon, and
     * the badge becomes visible.
     */
    public void showGuestStatus(boolean liked) {
        String status;
        int iconRes;
        String nope = "Nope";
        if (liked) {
            status = "Liked";
        } else {
            status = nope;
        }
        if (liked) {
            iconRes = R.mipmap.heart_white;
        } else {
            iconRes = R.mipmap.small_nope_white;
        }
        this.guestLikeIcon.setImageResource(iconRes);
        this.guestStatusText.setText(status);
        this.guestLikeStatusLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProfile(BaseQuestionFlowView.ProfileInfo profileInfo) {
    }

    /**
     * Runs on the main thread. It redraws from the shared selection state rather than from the
     * event's index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OptionIndexEvent optionIndexEvent) {
        int index = optionIndexEvent.optionIndex;
        refreshSelection();
    }

    /**
     * Runs on the main thread. The result data must be a SwipeTurnResultData, or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TurnResultEvent turnResultEvent) {
        bindTurnResult(turnResultEvent.content, (SwipeTurnResultData) turnResultEvent.turnResult.getResultData());
    }
}
