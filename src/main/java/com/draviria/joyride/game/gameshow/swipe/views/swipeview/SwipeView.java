/*
 * Runs a swipeable profile card: the card is dragged left or right, like and dislike buttons and
 * stamps follow the drag, and the final choice is reported, or result counts are shown. initViews
 * inflates the layout and derives the positions. setupTouchListener attaches a FlingCardListener
 * whose callbacks move the buttons and fade the stamps during a drag. On exit, the callbacks
 * either animate the card to a locked side or, for guests, open a confirmation dialog whose
 * callback does the same. animateExit ends in setSwipeViewState with LOCKED_LEFT or LOCKED_RIGHT,
 * which hands the choice to selectionCallBack. Every method reads and writes the shared position
 * fields, which setUpCoordinates and resetPositions recompute.
 */
package com.draviria.joyride.game.gameshow.swipe.views.swipeview;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.common.custom.BaseOptionView;
import com.draviria.joyride.game.gameshow.swipe.views.SwipeOptionView;
import com.draviria.joyride.game.gameshow.swipe.views.SwipeViewSelectionCallBack;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.models.gameshow.swipe.SwipeGSQuestion;
import com.draviria.joyride.models.gameshow.swipe.SwipeProfile;

import app.util.Utils;
import app.domain.PopupType;
import app.gameshow.swipe.profile.dialog.ProfileConfirmHelper;
import app.gameshow.swipe.view.ResultsPositionListener;
import app.gameshow.swipe.view.SwipeViewReadyListener;
import app.gameshow.swipe.view.SwipeViewState;
import app.gameshow.swipe.view.WidthChangeListener;
import app.support.AppUtils;

import java.text.DecimalFormat;

public class SwipeView extends FrameLayout {

    /**
     * Used only in the review branch of bindContent, where the card width becomes this factor
     * times cardSideMargin.
     */
    private static final double RESULT_CARD_WIDTH_FACTOR = 0.4;
    /**
     * Milliseconds for the button slide and stamp fade in onAutoScrollStarted.
     */
    private static final int ANIM_DURATION = 64;
    /**
     * Milliseconds for the card slide in animateExit.
     */
    private static final int ANIM_DURATION_CARD = 300;
    /**
     * Start value only: initViews calls setUpCoordinates, which recomputes it as 0.8 times the
     * width it is given.
     */
    public int cardWidth = (int) (0.8f * AppUtils.dpToPx(AppUtils.defaultCode, getResources()));
    /**
     * Also serves as the width handed to setUpCoordinates from initViews, as the like button's
     * resting X, and as the base of the review card width.
     */
    public int cardSideMargin = AppUtils.dpToPx(AppUtils.defaultCode, getResources());
    /**
     * Overwritten with cardGap by setUpCoordinates; it is the X the card slides to when liked.
     */
    public int cardMargin = AppUtils.dpToPx(10, getResources());
    /**
     * Card X for a dislike exit: parentWidth - cardMargin - cardWidth, so the card's right edge
     * sits cardMargin from the right.
     */
    public int leftExitX;
    /**
     * Card X that centres the card horizontally; IDLE and DISABLED_IDLE move the card back here.
     */
    public int centerX;
    /**
     * X of the dislike button once the card is locked left.
     */
    public int dislikeX;
    /**
     * Mirror of dislikeX: the like button's locked X, dislikeX plus one button width in from the
     * right edge.
     */
    public int rightExitX;
    public int buttonSize = AppUtils.dpToPx(42, getResources());
    public int cardGap = AppUtils.dpToPx(10, getResources());
    /**
     * Last drag fraction from onScroll: 0 at rest, ±1 when fully dragged; IDLE and DISABLED_IDLE
     * reset it to 0.
     */
    public float dragProgress = 0f;
    public boolean isGuest;
    /**
     * Centre X of the resting like button, the start point of its drag interpolation.
     */
    public float posL;
    /**
     * Centre X of the parked dislike button, the start point of its drag interpolation.
     */
    public float posDis;
    public FrameLayout swipeFrame;
    public ImageView likeImage, dislikeImage;
    public FrameLayout swipeContainer;
    public SwipeOptionView swipeOptionView;
    public LinearLayout resultsCountContainer;
    public ImageView dislikeCountIcon, likeCountIcon, likeStamp, nopeStamp;
    public TextView dislikeCountText, likeCountText;
    public SwipeViewSelectionCallBack selectionCallBack;
    /**
     * Only recorded by setSwipeViewState; the start value applies no visuals, so views keep their
     * layout visibility until a state is set.
     */
    public SwipeViewState swipeState = SwipeViewState.HIDDEN;
    /**
     * Stays null until a guest drags the card out; the reference is kept after dismissal.
     */
    public ProfileConfirmHelper confirmationDialog = null;

    /**
     * Each constructor calls initViews after super, so child views exist before any other method
     * runs.
     */
    public SwipeView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SwipeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SwipeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SwipeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Parks the button fully off the left edge. posDis is its centre, e.g. buttonSize 126 gives
     * -63; integer division truncates odd sizes toward zero (-125/2 = -62).
     */
    public final void resetDislikeX() {
        dislikeImage.setX(-buttonSize);
        this.posDis = (-buttonSize) / 2;
    }

    /**
     * Rests the button at cardSideMargin and stores its centre, e.g. buttonSize 126 gives posL =
     * 63 + cardSideMargin.
     */
    public final void resetLikeX() {
        likeImage.setX(cardSideMargin);
        this.posL = (buttonSize / 2) + cardSideMargin;
    }

    public final void hideLikeStamp() {
        likeStamp.setVisibility(View.INVISIBLE);
    }

    public final void hideNopeStamp() {
        nopeStamp.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts both buttons back at rest and refreshes posL and posDis, which onScroll uses as
     * interpolation endpoints.
     */
    public final void resetPositions() {
        resetLikeX();
        resetDislikeX();
        String positions = "posL : " + posL + "  posdis :" + posDis;
    }

    /**
     * Hides the children and this view but leaves swipeState unchanged.
     */
    public void hideAll() {
        swipeFrame.setVisibility(View.GONE);
        likeImage.setVisibility(View.GONE);
        dislikeImage.setVisibility(View.GONE);
        resultsCountContainer.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    public SwipeOptionView getSwipeOptionView() {
        return swipeOptionView;
    }

    /**
     * Inflating with this as root attaches the layout, so the lookups find the children.
     * setUpCoordinates must come after them because it edits swipeFrame's layout params.
     */
    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_swipe, this);
        swipeFrame = view.findViewById(R.id.llSwipe);
        likeImage = view.findViewById(R.id.ivLike);
        dislikeImage = view.findViewById(R.id.ivDislike);
        swipeContainer = view.findViewById(R.id.swipeContainer);
        swipeOptionView = view.findViewById(R.id.swipeOptionView);
        resultsCountContainer = view.findViewById(R.id.llResultsCountContainer);
        dislikeCountIcon = view.findViewById(R.id.ivDislikeCount);
        likeCountIcon = view.findViewById(R.id.ivLikeCount);
        dislikeCountText = view.findViewById(R.id.tvDislikeCount);
        likeCountText = view.findViewById(R.id.tvLikeCount);
        likeStamp = view.findViewById(R.id.ivLikeStamp);
        nopeStamp = view.findViewById(R.id.ivNopeStamp);
        setUpCoordinates(cardSideMargin);
    }

    /**
     * False when no dialog has been created yet; otherwise it reports the dialog's selected flag,
     * even after dismissal.
     */
    public boolean isConfirmationShowing() {
        return confirmationDialog != null ? confirmationDialog.selected : false;
    }

    public void showOptions() {
        swipeOptionView.setInteractive(true);
    }

    /**
     * Gives both buttons the same background, looked up from resources on each call.
     */
    private void setImageViewBackground(int resId) {
        likeImage.setBackground(getResources().getDrawable(resId));
        dislikeImage.setBackground(getResources().getDrawable(resId));
    }

    /**
     * Acts only in IDLE: a progress of 1.0 exits as liked, -1.2 as disliked, and 0.6 does nothing.
     * animateExit moves the state to LOCKED, so a repeated call has no effect.
     */
    public void checkSwipeThreshold() {
        if (swipeState == SwipeViewState.IDLE) {
            if (dragProgress >= 1) {
                animateExit(true);
            } else if (dragProgress <= -1) {
                animateExit(false);
            }
        }
    }

    /**
     * Undoes the shrunken review layout from bindContent: restores the width to cardWidth, removes
     * rotation and hides the counts.
     */
    public final void resetCardLayout() {
        resultsCountContainer.setVisibility(GONE);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) swipeFrame.getLayoutParams();
        layoutParams.width = cardWidth;
        swipeFrame.setLayoutParams(layoutParams);
        swipeFrame.setRotation(0);
    }

    /**
     * Both objects below are handed to a guest confirmation dialog: the callback finishes the exit
     * through exitCard, and the click listener returns to IDLE, which recentres the card.
     */
    public final void setupTouchListener() {
        SwipeViewSelectionCallBack callBack = new SwipeViewSelectionCallBack() {
            @Override
            public void onSelected(boolean liked) {
                exitCard(SwipeView.this,liked);
            }
        };
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwipeViewState(SwipeViewState.IDLE);
            }
        };
        FlingCardListener flingListener = new FlingCardListener(
                swipeFrame,
                swipeFrame,
                20f,
                new FlingCardListener.FlingListener() {
                    @Override
                    public void leftExit(Object data) {
                        // Guests get a confirmation dialog and the card is not animated until the
                        // dialog's callback runs; other users exit at once.
                        if (isGuest) {
                            confirmationDialog = new ProfileConfirmHelper(PopupType.SwipeGuestConfirmationLiked, "Are you SURE you wanted to DISLIKE this profile?", null);
                            confirmationDialog.selectionCallBack = callBack;
                            confirmationDialog.clickListener = clickListener;
                            confirmationDialog.showDialog(false);

                        } else {
                            animateExit(false);
                        }
                    }

                    @Override
                    public void onAutoScrollStarted(boolean leftExit) {
                        // Target X: for a left exit the dislike button goes off-screen to minus
                        // its width; otherwise the like button goes to cardSideMargin plus its
                        // width.
                        int outX = (leftExit ? 0 - dislikeImage.getWidth() : cardSideMargin + likeImage.getWidth());

                        ImageView animateImage = leftExit ? dislikeImage : likeImage;
                        animateImage.animate()
                                .setDuration(ANIM_DURATION)
                                .setInterpolator(new AccelerateInterpolator())
                                .x(outX);

                        // The stamp for the exit side is shown and faded to full alpha.
                        ImageView img = leftExit ? nopeStamp : likeStamp;
                        img.setVisibility(View.VISIBLE);
                        img.animate().alpha(1).setDuration(ANIM_DURATION).start();
                    }

                    @Override
                    public void onCardExited() {
                        // For guests the buttons and stamps stay where the drag left them while
                        // the dialog is open.
                        if (!isGuest) {
                            resetPositions();
                            hideLikeStamp();
                            hideNopeStamp();
                        }
                    }

                    @Override
                    public void onClick(Object dataObject) {
                        // Resets only the buttons and stamps; the card itself is not moved here.
                        resetCard(SwipeView.this);
                        hideLikeStamp();
                        hideNopeStamp();

                    }

                    @Override
                    public void onScroll(float scrollProgressPercent) {
                        // Stored so that checkSwipeThreshold can decide on an exit later.
                        dragProgress = scrollProgressPercent;
                        // Local centre of the card as it is dragged, which shadows the field; e.g.
                        // X 100 and cardWidth 800 give 500.
                        float centerX = swipeFrame.getX() + cardWidth / 2;
                        // A progress of exactly 0 restores the resting look; values beyond ±1
                        // match no branch and change nothing.
                        if (scrollProgressPercent == 0) {
                            resetPositions();
                            hideLikeStamp();
                            hideNopeStamp();
                        } else if (scrollProgressPercent > 0 && scrollProgressPercent <= 1) {
                            if (dislikeImage.getX() > -buttonSize) {
                                resetDislikeX();
                            }
                            if (nopeStamp.getVisibility() == View.VISIBLE) {
                                hideNopeStamp();
                            }
                            if (likeStamp.getVisibility() != View.VISIBLE) {
                                likeStamp.setVisibility(VISIBLE);
                            }
                            likeStamp.setAlpha(scrollProgressPercent);

                            // The like button's centre is computed from the progress, posL and the
                            // card centre; half a button is subtracted to turn the centre into a
                            // left edge.
                            float scroll = Utils.scaleOffset(1, scrollProgressPercent, (posL - centerX), centerX);
                            likeImage.setX(scroll- buttonSize/2);
                        } else if (scrollProgressPercent < 0 && scrollProgressPercent >= -1) {
                            if (likeImage.getX() < cardSideMargin) {
                                resetLikeX();
                            }
                            if (likeStamp.getVisibility() == View.VISIBLE) {
                                hideLikeStamp();
                            }
                            if (nopeStamp.getVisibility() != View.VISIBLE) {
                                nopeStamp.setVisibility(VISIBLE);
                            }
                            nopeStamp.setAlpha(-scrollProgressPercent);
                            // Moves the dislike centre from posDis at 0 to the card centre at -1.
                            // With centreX 500, posDis -63 and progress -0.5: 500 - 0.5 × 563 =
                            // 218.5, and X = 218.5 - 63 = 155.5.
                            float scroll = centerX - (1 + (scrollProgressPercent)) * (centerX - posDis);
                            dislikeImage.setX(scroll - buttonSize /2);
                        }
                    }

                    @Override
                    public void rightExit(Object data) {
                        // Mirror of leftExit for a like.
                        if (isGuest) {
                            confirmationDialog = new ProfileConfirmHelper(PopupType.SwipeGuestConfirmationDisLiked, "Are you SURE you wanted to LIKE this profile?", null);
                            confirmationDialog.selectionCallBack = callBack;
                            confirmationDialog.clickListener = clickListener;
                            confirmationDialog.showDialog(true);

                        } else {
                            animateExit(true);
                        }
                    }
                });
        flingListener.lockY = true;
        // DISABLED_IDLE, both locked states and the review bind set this to null, so dragging
        // works again only after this method is called again.
        swipeFrame.setOnTouchListener(flingListener);
    }


    public final void ensureCardVisible() {
        if (swipeFrame.getVisibility() != View.VISIBLE) {
            swipeFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses only a dialog that is showing; the helper reference stays set.
     */
    public void dismissConfirmation() {
        if (confirmationDialog != null) {
            if (confirmationDialog.dialog != null && confirmationDialog.dialog.isShowing()) {
                confirmationDialog.dialog.dismiss();
            }
        }
    }

    /**
     * Each call registers another WidthChangeListener on the container's view tree.
     */
    public void show() {
        setVisibility(View.VISIBLE);
        WidthChangeListener onGlobalLayoutListener = new WidthChangeListener(this);
        swipeContainer.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Only IDLE moves to DISABLED_IDLE; any other state is left as it is.
     */
    public void disable() {
        if (swipeState == SwipeViewState.IDLE) {
            setSwipeViewState(SwipeViewState.DISABLED_IDLE);
        }
    }

    public void setIsGuest(boolean isGuest) {
        this.isGuest = isGuest;
    }

    public void setSwipeViewSelectionCallBack(SwipeViewSelectionCallBack callBack) {
        this.selectionCallBack = callBack;
    }

    /**
     * Visuals are applied first and swipeState is assigned last, so code run inside the switch,
     * such as onSelected, still sees the previous state.
     */
    public void setSwipeViewState(SwipeViewState state) {

        switch (state) {
            case HIDDEN:
                resetPositions();
                likeStamp.setVisibility(View.INVISIBLE);
                nopeStamp.setVisibility(View.INVISIBLE);
                swipeFrame.setVisibility(View.GONE);
                break;
            // Recentres and resets the card and registers a new SwipeViewReadyListener on each
            // entry.
            case IDLE:
                resetCardLayout();
                dragProgress = 0f;
                resetPositions();
                likeStamp.setVisibility(View.INVISIBLE);
                nopeStamp.setVisibility(View.INVISIBLE);
                swipeFrame.setX(centerX);
                ensureCardVisible();
                swipeFrame.getViewTreeObserver().addOnGlobalLayoutListener(new SwipeViewReadyListener(this));
                setImageViewBackground(R.drawable.sw_pink_circle);
                break;
            // Same reset as IDLE, but no ready listener is added and touch is removed, so the card
            // cannot be dragged.
            case DISABLED_IDLE:
                resetCardLayout();
                dragProgress = 0f;
                resetPositions();
                likeStamp.setVisibility(View.INVISIBLE);
                nopeStamp.setVisibility(View.INVISIBLE);
                swipeFrame.setX(centerX);
                ensureCardVisible();
                setImageViewBackground(R.drawable.sw_pink_circle);
                swipeFrame.setOnTouchListener(null);
                break;
            // Liked is true only for LOCKED_RIGHT. Touch is removed so the locked card stays put.
            case LOCKED_LEFT:
            case LOCKED_RIGHT:
                ensureCardVisible();
                swipeFrame.setRotation(0);
                swipeFrame.setOnTouchListener(null);
                if (selectionCallBack != null) {
                    selectionCallBack.onSelected(!state.equals(SwipeViewState.LOCKED_LEFT));
                }
                setImageViewBackground(R.drawable.sw_pink_circle);
                break;
            // Guests keep their current button backgrounds; the result colours are for other users
            // only.
            case RESULTS_CORRECT:
                ensureCardVisible();
                if (!isGuest) {
                    setImageViewBackground(R.drawable.sw_green_circle_white_border);
                }
                break;
            case RESULTS_INCORRECT:
                ensureCardVisible();
                if (!isGuest) {
                    setImageViewBackground(R.drawable.sw_red_circle);
                }
                break;
            default:
                break;
        }
        swipeState = state;
    }

    // Derives the card and button positions from the available width.
    public void setUpCoordinates(int parentWidth) {

        // Example: parentWidth 1000, cardGap 30, buttonSize 126 give cardWidth 800, leftExitX 170,
        // centerX 100, dislikeX 85 - 63 = 22 and rightExitX 1000 - 22 - 126 = 852.
        cardWidth = (int) (0.8f * parentWidth);
        cardMargin = cardGap;
        leftExitX = parentWidth - cardMargin - cardWidth;
        centerX = parentWidth / 2 - cardWidth / 2;
        dislikeX = (parentWidth - cardMargin - cardWidth) / 2 - buttonSize / 2;
        rightExitX = parentWidth - dislikeX - buttonSize;


        // Applies the new width to the card at once, so it matches centerX and the exit positions.
        FrameLayout.LayoutParams layoutParams = (LayoutParams) swipeFrame.getLayoutParams();
        layoutParams.width = cardWidth;
        swipeFrame.setLayoutParams(layoutParams);
    }

    // Moves the card to its locked side and locks the choice
    public final void animateExit(boolean liked) {
        // Rotation is cleared before the slide and again in each listener callback, so the card
        // ends upright. With the numbers above, the card ends at X 30 when liked and 170 when
        // disliked.
        synchronized (this) {
            float endX = liked ? cardMargin : leftExitX;
            swipeFrame.setRotation(0);
            swipeFrame
                    .animate()
                    .setDuration(ANIM_DURATION_CARD)
                    .setInterpolator(new OvershootInterpolator(4))
                    .rotation(0)
                    .x(endX)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            swipeFrame.setRotation(0);

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            swipeFrame.setRotation(0);

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                            swipeFrame.setRotation(0);
                        }
                    });

            // The chosen button overshoots into its locked spot, e.g. X 852 for like or 22 for
            // dislike.
            float startX = liked ? rightExitX : dislikeX;
            View view = liked ? likeImage : dislikeImage;
            view.clearAnimation();
            view
                    .animate()
                    .setDuration(200L)
                    .setInterpolator(new OvershootInterpolator(1f))
                    .x(startX);
            // Done last: entering the locked state passes the choice on through selectionCallBack.
            setSwipeViewState(liked ? SwipeViewState.LOCKED_RIGHT : SwipeViewState.LOCKED_LEFT);
        }
    }

    /**
     * content must be a SwipeGSQuestion, or the cast throws ClassCastException.
     */
    public void bindContent(BaseGameContent content, BaseOptionView.OptionState optionState, int fromCount, int toCount, boolean allowTimerTick, Handler handler, boolean isMultiplayerReview) {
        swipeFrame.setRotation(0);
        swipeOptionView.setGuest(isGuest);
        SwipeGSQuestion question = (SwipeGSQuestion) content;
        // Ends as the index of the last option marked correct, or -1 when the options are null or
        // none is marked.
        int correctIndex = -1;
        if (question.getOptions() != null) {
            for (int i = 0; i < question.getOptions().size(); i++) {
                if (question.getOptions().get(i).isCorrect()) correctIndex = i;
            }
        }
        // isLiked is true when option 0 is not the correct answer.
        boolean isLiked = !question.isCorrectAnswer(0);
        // Live play with the timer ticking shows the outcome colours; otherwise the card switches
        // to the review layout with counts.
        if (!isMultiplayerReview && allowTimerTick) {
            swipeOptionView.setDidGuestLiked(isLiked);
            swipeOptionView.bind(content, optionState, Utils.concatIntStr(fromCount, ""), 0, allowTimerTick, handler, isMultiplayerReview);
            setSwipeViewState(optionState == BaseOptionView.OptionState.CORRECT ? SwipeViewState.RESULTS_CORRECT : SwipeViewState.RESULTS_INCORRECT);
        } else {
            // Reads profile 0, so the profile list must not be empty here.
            swipeOptionView.bind(question.getProfiles().get(0), question.getTitle(), allowTimerTick, true, true, false, isMultiplayerReview, isGuest);
            resultsCountContainer.setVisibility(VISIBLE);
            FrameLayout.LayoutParams layoutParams = (LayoutParams) swipeFrame.getLayoutParams();
            layoutParams.width = (int) (RESULT_CARD_WIDTH_FACTOR * cardSideMargin);
            swipeFrame.setX(cardMargin);
            swipeFrame.setLayoutParams(layoutParams);
            swipeFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ResultsPositionListener(this));

            // The count slot matching correctIndex gets the nope icon and the other gets the
            // heart; with -1 both show the heart.
            dislikeCountIcon.setImageDrawable(0 == correctIndex ? getResources().getDrawable(R.mipmap.nope_white) : getResources().getDrawable(R.mipmap.heart_white));
            likeCountIcon.setImageDrawable(1 == correctIndex ? getResources().getDrawable(R.mipmap.nope_white) : getResources().getDrawable(R.mipmap.heart_white));

            // Groups digits with the default locale's separator, e.g. 1234567 becomes 1,234,567.
            // fromCount goes to the slot matching correctIndex and toCount to the other; with -1
            // both show toCount.
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            dislikeCountText.setText(formatter.format(0 == correctIndex ? fromCount : toCount));
            likeCountText.setText(formatter.format(1 == correctIndex ? fromCount : toCount));

            swipeOptionView.showGuestStatus(isLiked);
            // A review card cannot be dragged.
            swipeFrame.setOnTouchListener(null);
        }
    }

    /**
     * Static helper through which the listeners in setupTouchListener reset positions.
     */
    public static void resetCard(SwipeView serve) {
        serve.resetPositions();
    }

    /**
     * Static helper through which the guest dialog callback finishes an exit.
     */
    public static void exitCard(SwipeView swipe,boolean liked)
    {
        swipe.animateExit(liked);
    }


}
