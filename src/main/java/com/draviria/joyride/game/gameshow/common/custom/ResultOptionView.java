/*
 * Drives one answer row of a game-show question, from open choice to the revealed result, with a
 * bar, a selection overlay, three copies of the option text, a vote count and a row of voter
 * avatars. bindOption resets the row for a new question. setInteractive marks it as the user's
 * pick by growing the overlay, lockOptions and unlockOptions grey the rows that were not picked,
 * and bind reveals the result by counting up the votes, animating a bar to the percentage and
 * recolouring by OptionState. showProfile adds avatars keyed by user id and advances currentLeft
 * so each new one sits further right, and the text offset in bind depends on that count. The theme
 * is held through a weak reference, and each use of it is skipped when it returns null. Running
 * animators are kept in fields so that cancelAnimations can stop them before a rebind.
 */
package com.draviria.joyride.game.gameshow.common.custom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.draviria.joyride.AppManager;
import com.draviria.joyride.R;
import com.draviria.joyride.game.gameshow.custom.BaseQuestionFlowView;
import com.draviria.joyride.game.model.BaseGameContent;
import com.draviria.joyride.models.gameshow.common.QuestionOption;
import com.draviria.joyride.utils.JoyrideAnimationUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.battle.analytics.JoyrideUtils;
import app.gameshow.host.GameShowTheme;
import app.gameshow.result.view.OptionClickListener;
import k.a.a.util.ImageRequestBuilder;
import app.support.AppUtils;
import app.support.GameShowManager;
import app.support.TextUpdateAnimatorListener;
import app.ui.room.RoundedCornersTransform;
import app.util.Utils;
import com.bumptech.glide.request.RequestOptions;
public class ResultOptionView extends BaseOptionView {
    public Animator barAnimator;
    public Animator countAnimator;
    public ConstraintLayout container;
    /**
     * Left margin in pixels for the next avatar. It starts at 32dp, goes back to that value
     * whenever the avatars are cleared, and is advanced by showProfile after each avatar is added.
     */
    public int currentLeft = AppUtils.dpToPx(32, getResources());
    public RelativeLayout profileContainer;
    /**
     * Avatar images keyed by user id; the map's size is the avatar count that bind uses to decide
     * whether the option text must be pushed right.
     */
    public Map<String, ImageView> profileViews;
    public Animator profileAnimator;
    public View percentBar;
    public View selectedView;
    public TextView textOption;
    public TextView textCount;
    public TextView textOption2;
    public TextView textOption3;
    public Animator textAnimator1;
    public Animator textAnimator2;
    public Animator textAnimator3;
    /**
     * Set to the inverse of userCanSelect in bindOption, and set to true by setInteractive and
     * unlockOptions.
     */
    public volatile boolean isAnswered = false;
    /**
     * True once setInteractive has run for this row. It makes bind animate selectedView instead of
     * percentBar, and makes lockOptions and unlockOptions leave the row's colours alone.
     */
    public boolean isHighlighted = false;
    public boolean canSelect = true;
    public boolean isPassiveParticipant;
    public Animator selectAnimator;
    /**
     * Row height in pixels, taken from the first layout pass and 32dp until then; avatar size and
     * the text offset in bind are both derived from it.
     */
    public int optionHeight;
    /**
     * Only stored by its setter; nothing in this class reads it.
     */
    public boolean canSelectInitially = true;

    /**
     * Each constructor finishes with initViews, so the child view fields are set before any other
     * method can run.
     */
    public ResultOptionView(Context context) {
        super(context);
        initViews();
    }

    public ResultOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ResultOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The four-argument View constructor exists only from Lollipop on, hence the API requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ResultOptionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void setCurrentLeft(int currentLeft) {
        this.currentLeft = currentLeft;
    }

    /**
     * Prepares the row for a new question. With reuse, the highlight, overlay, theme colours and
     * avatars left over from the previous binding are cleared. Without reuse, those are assumed
     * fresh, although the widths, text layout and sizes are reset either way.
     */
    @Override
    public void bindOption(QuestionOption questionOption,
                                      boolean userCanSelect,
                                      boolean reuse,
                                      int textSizeInSp) {
        isAnswered = false == userCanSelect;
        canSelect = true;
        // In results mode a bar that already has a width is set to match-constraint and the
        // overlay to 0; a bar that has never been measured gets the fallback default width
        // instead.
        updateWidths(true);
        if (reuse) {
            isHighlighted = false;
            selectedView.setVisibility(View.INVISIBLE);
            GameShowTheme gameShowTheme = getGameShowTheme();
            if (gameShowTheme != null) {
                setColors(gameShowTheme);
            }
        }

        setOptionText(questionOption.getValue());
        // Animators from an earlier bind would otherwise keep writing widths, translations and
        // counts into the rebound row.
        cancelAnimations();
        textCount.setVisibility(View.GONE);
        percentBar.setVisibility(View.VISIBLE);

        GameShowTheme gameShowTheme = getGameShowTheme();
        // Users who cannot choose and passive participants see the grey palette; only the
        // selectable path gets the blue bar and violet overlay. Both paths clear the avatars only
        // when the row is reused.
        if (!userCanSelect || isPassiveParticipant) {
            if (gameShowTheme != null) {
                percentBar.setBackgroundResource(gameShowTheme.resultGreyRes);
                selectedView.setBackgroundResource(gameShowTheme.resultGreyLightRes);
                textOption2.setTextColor(gameShowTheme.optionFourColorRes);
                textOption.setTextColor(gameShowTheme.optionFourColorRes);
            }
            if (reuse) {
                removeProfileContainer();
                profileViews.clear();
                currentLeft = AppUtils.dpToPx(32, getResources());
            }
        } else {
            if (reuse) {
                if (gameShowTheme != null) {
                    percentBar.setBackgroundResource(gameShowTheme.resultBlueRes);
                    selectedView.setBackgroundResource(gameShowTheme.resultVioletRes);
                }
                removeProfileContainer();
                profileViews.clear();
                currentLeft = AppUtils.dpToPx(32, getResources());
            }
        }

        // A zero-width overlay stays invisible until setInteractive grows it to the container
        // width.
        ViewGroup.LayoutParams layoutParams = selectedView.getLayoutParams();
        layoutParams.width = 0;
        selectedView.setLayoutParams(layoutParams);

        // The copies go back to centred layouts with no translation, undoing the start alignment
        // and offsets that bind applies.
        FrameLayout.LayoutParams paramsTwo = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        paramsTwo.gravity = Gravity.CENTER;
        textOption2.setLayoutParams(paramsTwo);
        textOption2.setTranslationX(0);

        FrameLayout.LayoutParams paramsThree = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        paramsThree.gravity = Gravity.CENTER;
        textOption3.setLayoutParams(paramsThree);
        textOption3.setTranslationX(0);

        textOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeInSp);
        textOption2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeInSp);
        textOption3.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeInSp);
        textCount.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeInSp);

        // The bar takes the full container width once it has been measured; before that it falls
        // back to the default view width minus 32, converted from dp. For example, a default of
        // 360 gives a 328dp bar.
        if (container.getWidth() != 0) {
            int layoutWidth = container.getWidth();
            ViewGroup.LayoutParams layoutParamsNewOne = percentBar.getLayoutParams();
            layoutParamsNewOne.width = layoutWidth;
            percentBar.setLayoutParams(layoutParamsNewOne);
        } else {
            int defaultWidth = JoyrideUtils.dpToPx(getContext(), AppUtils.getDefaultViewWidth() - 32);
            ViewGroup.LayoutParams layoutParamsNewOne = percentBar.getLayoutParams();
            layoutParamsNewOne.width = defaultWidth;
            percentBar.setLayoutParams(layoutParamsNewOne);
        }
    }

    /**
     * Reveals the result for this option: the vote count, a bar sized to the percentage, text
     * moved clear of the avatars and colours chosen by optionState. It expects optionValue to be
     * an integer string and a handler for the delayed retries used while the row is not laid out.
     */
    @Override
    public void bind(BaseGameContent baseGameContent,
                                OptionState optionState,
                                String optionValue,
                                int optionPercentage,
                                boolean animate,
                                final Handler handler,
                                boolean showTopAnalyticsPlayer) {

        // small non-empty results are widened to 15% so the bar stays visible
        optionPercentage = (optionPercentage < 15 &&
                (optionState == OptionState.CORRECT || optionPercentage > 0)) ?
                15 : optionPercentage;

        // Only a non-correct option at 0 stays 0, for example 0 with INCORRECT stays 0, 0 with
        // CORRECT becomes 15 and 3 becomes 15; a final 0 hides both bars once the width is
        // applied.
        final int finalPercent = optionPercentage;

        // The row stops being selectable as soon as results are shown.
        canSelect = false;
        cancelAnimations();

        // With isResultsView false the bar is pinned to its current pixel width, and the overlay
        // to its own width if highlighted or to 1px otherwise, so the width animation below starts
        // from a fixed size.
        updateWidths(false);

        // An x of 0 is taken to mean the text has not been laid out yet, so its final position
        // cannot be computed.
        int currentOptionThreeLeft = (int) textOption.getX();
        FrameLayout.LayoutParams paramsDefault = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Both copies switch to start alignment, so their translation is measured from the left
        // edge, matching textOption.
        paramsDefault.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        textOption2.setLayoutParams(paramsDefault);
        textOption3.setLayoutParams(paramsDefault);

        // textOption2 and textOption3 always end 16dp to the right of textOption.
        final int translateInt = JoyrideUtils.dpToPx(getContext(), 16);

        // If the text is still unplaced after one 50ms retry, the copies just get the 16dp offset
        // without animation and textOption stays where it is.
        if (currentOptionThreeLeft == 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if ((int) textOption.getX() != 0) {
                        // With avatars shown, the text starts past them: currentLeft plus a
                        // quarter of the avatar size (0.8 of the row height), minus 16dp. For
                        // example, height 100px, currentLeft 200px and 16dp = 40px give 200 + 20 −
                        // 40 = 180 for textOption and 220 for the copies.
                        int leftPadding = getUserProfilesAnsweredCount() > 0 ? getCurrentLeft() + (int) (((double) optionHeight) * 0.8 * 0.25) - translateInt : 0;

                        textAnimator3 = JoyrideUtils.playTranslateSetWithDelay(
                                textOption3, leftPadding + translateInt, (int) textOption.getY(),
                                700);
                        textAnimator2 = JoyrideUtils.playTranslateSetWithDelay(
                                textOption2, leftPadding + translateInt, (int) textOption.getY(),
                                700);
                        textAnimator1 = JoyrideUtils.playTranslateSetWithDelay(
                                textOption, leftPadding, (int) textOption.getY(),
                                700);

                    } else {
                        textOption2.setTranslationX(translateInt);
                        textOption3.setTranslationX(translateInt);
                    }
                }
            }, 50);
        } else {
            // Same offset as the delayed path, computed at once because the text already has a
            // position.
            int leftPadding = getUserProfilesAnsweredCount() > 0 ? getCurrentLeft() + (int) (((double) optionHeight) * 0.8 * 0.25) - translateInt : 0;

            textAnimator3 = JoyrideUtils.playTranslateSetWithDelay(
                    textOption3, leftPadding + translateInt, (int) textOption.getY(),
                    700);
            textAnimator2 = JoyrideUtils.playTranslateSetWithDelay(
                    textOption2, leftPadding + translateInt, (int) textOption.getY(),
                    700);
            textAnimator1 = JoyrideUtils.playTranslateSetWithDelay(
                    textOption, leftPadding, (int) textOption.getY(),
                    700);
        }

        // The count runs from 0 up to optionValue over the same 700ms as the bar. Integer.valueOf
        // throws NumberFormatException if optionValue is not an integer.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, Integer.valueOf(optionValue));
        valueAnimator.setDuration(700);
        valueAnimator.addUpdateListener(new TextUpdateAnimatorListener(textCount));
        valueAnimator.start();
        countAnimator = valueAnimator;
        textCount.setVisibility(View.VISIBLE);

        // Avatar strokes are recoloured first, so they match the state even when the theme switch
        // below changes nothing else.
        applyAnswerColors(optionState);
        GameShowTheme gameShowTheme = getGameShowTheme();
        if (null != gameShowTheme) {
            // CORRECT and HIGHLIGHTED recolour the bar the user did not pick through a started
            // 500ms transition, while the picked overlay's transition is started further down.
            // INCORRECT turns only the overlay red, and OTHER greys the bar and text.
            switch (optionState) {
                case CORRECT:
                    if (isHighlighted) {
                        selectedView.setBackgroundResource(gameShowTheme.transitionToGreenRes);
                        percentBar.setBackgroundResource(gameShowTheme.resultGreyLightRes);
                    } else {
                        // The cast requires this theme resource to inflate to a
                        // TransitionDrawable; startTransition fades from its first layer to its
                        // second.
                        percentBar.setBackgroundResource(gameShowTheme.transitionGreyToGreenRes);
                        ((TransitionDrawable) percentBar.getBackground()).startTransition(500);
                    }
                    textOption3.setTextColor(gameShowTheme.optionTwoColorRes);
                    break;
                case HIGHLIGHTED:
                    if (isHighlighted) {
                        selectedView.setBackground(getDrawableForHiglightedOption());
                        textOption3.setTextColor(gameShowTheme.optionTwoColorRes);
                    } else {
                        // A new gradient transition drawable is built on each call, so each row
                        // runs its own transition.
                        percentBar.setBackground(getDrawableForHiglightedOption());
                        ((TransitionDrawable) percentBar.getBackground()).startTransition(500);
                        textOption2.setTextColor(gameShowTheme.optionTwoColorRes);
                    }
                    textOption.setTextColor(gameShowTheme.optionTwoColorRes);
                    break;
                case INCORRECT:
                    percentBar.setBackgroundResource(gameShowTheme.resultGreyLightRes);
                    selectedView.setBackgroundResource(gameShowTheme.transitionToRedRes);
                    textOption3.setTextColor(gameShowTheme.optionTwoColorRes);
                    break;
                case OTHER:
                    percentBar.setBackgroundResource(gameShowTheme.resultGreyRes);
                    textOption.setTextColor(gameShowTheme.optionFourColorRes);
                    textOption2.setTextColor(gameShowTheme.optionFourColorRes);
                    break;
                default:
                    textOption3.setTextColor(gameShowTheme.optionOneColorRes);
                    selectedView.setBackgroundResource(gameShowTheme.transitionToGreenRes);
                    break;
            }
        }

        // The picked row animates its overlay, and the others animate the percent bar. The target
        // is the view's current width scaled by the percentage, for example 400px at 40% gives
        // 160px.
        final View view = isHighlighted ? selectedView : percentBar;
        int defaultOne = view.getWidth();
        if (defaultOne == 0) {
            // not laid out yet: retry shortly, falling back to a fixed width
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int viewWidth = view.getWidth();
                    if (viewWidth != 0) {
                        // The width is animated only once the view has been laid out; otherwise
                        // the fallback below sets it directly.
                        barAnimator = JoyrideUtils.animateWidthWithListener(
                                view, viewWidth * finalPercent / 100, 700,
                                new JoyrideAnimationUtils.AnimationListener() {
                                    @Override
                                    public void onAnimationEnd() {
                                        if (finalPercent == 0) {
                                            percentBar.setVisibility(INVISIBLE);
                                            selectedView.setVisibility(INVISIBLE);
                                        }
                                    }
                                });
                    } else {
                        // Fallback: the default view width minus 32, in dp, scaled by the
                        // percentage and applied without animation.
                        int one = JoyrideUtils.dpToPx(getContext(), AppUtils.getDefaultViewWidth() - 32);
                        Utils.discardConcatIntStr("width: ", one);
                        ViewGroup.LayoutParams layoutParamsNew = view.getLayoutParams();
                        layoutParamsNew.width = one * finalPercent / 100;
                        view.setLayoutParams(layoutParamsNew);

                        String widthLog = "layoutParams.width: " + layoutParamsNew.width;
                        if (finalPercent == 0) {
                            percentBar.setVisibility(INVISIBLE);
                            selectedView.setVisibility(INVISIBLE);
                        }
                    }
                }
            }, 50);
        } else {
            // The view is chosen again here by the same isHighlighted test as the one used in the
            // delayed path.
            View viewNew = isHighlighted ? selectedView : percentBar;
            barAnimator = JoyrideUtils.animateWidthWithListener(
                    viewNew, defaultOne * finalPercent / 100, 700,
                    new JoyrideAnimationUtils.AnimationListener() {
                        @Override
                        public void onAnimationEnd() {
                            if (finalPercent == 0) {
                                percentBar.setVisibility(INVISIBLE);
                                selectedView.setVisibility(INVISIBLE);
                            }
                        }
                    });
        }

        // On the picked row the percent bar is hidden so only the overlay shows. The instanceof
        // check guards the cast, because the default state sets a plain resource and some states
        // leave the background unchanged.
        if (isHighlighted) {
            percentBar.setVisibility(INVISIBLE);
            if (selectedView.getBackground() instanceof TransitionDrawable) {
                ((TransitionDrawable) selectedView.getBackground()).startTransition(500);
            }
        } else {
            percentBar.setVisibility(VISIBLE);
        }
    }

    /**
     * Greys out a row the user did not pick once choices close; picked rows and passive
     * participants keep their colours. The transition cast still runs when the theme is null, on
     * whatever background the bar already has.
     */
    @Override
    public void lockOptions() {
        canSelect = false;
        if (isHighlighted || isPassiveParticipant) {
            return;
        }
        GameShowTheme gameShowTheme = getGameShowTheme();
        if (null != gameShowTheme) {
            percentBar.setBackgroundResource(gameShowTheme.transitionToGreyRes);
            textOption2.setTextColor(gameShowTheme.optionFourColorRes);
            textOption.setTextColor(gameShowTheme.optionFourColorRes);
        }
        ((TransitionDrawable) percentBar.getBackground()).startTransition(500);
    }

    /**
     * Same grey fade as lockOptions, but it records the row as answered instead of clearing
     * canSelect.
     */
    @Override
    public void unlockOptions() {
        isAnswered = true;
        if (isHighlighted || isPassiveParticipant) {
            return;
        }
        GameShowTheme gameShowTheme = getGameShowTheme();
        if (null != gameShowTheme) {
            percentBar.setBackgroundResource(gameShowTheme.transitionToGreyRes);
            textOption2.setTextColor(gameShowTheme.optionFourColorRes);
            textOption.setTextColor(gameShowTheme.optionFourColorRes);
        }
        ((TransitionDrawable) percentBar.getBackground()).startTransition(500);
    }

    /**
     * Stops every stored animator and clears any view animations. The fields keep their old
     * instances, which is harmless because cancelling a finished animator has no effect.
     * bindOption and bind call this before starting new work.
     */
    public final void cancelAnimations() {
        if (selectAnimator != null) {
            selectAnimator.cancel();
        }
        if (textAnimator2 != null) {
            textAnimator2.cancel();
        }
        if (textAnimator1 != null) {
            textAnimator1.cancel();
        }
        if (textAnimator3 != null) {
            textAnimator3.cancel();
        }
        if (countAnimator != null) {
            countAnimator.cancel();
        }
        if (barAnimator != null) {
            barAnimator.cancel();
        }
        if (profileAnimator != null) {
            profileAnimator.cancel();
        }
        textCount.clearAnimation();
        percentBar.clearAnimation();
        textOption.clearAnimation();
        textOption2.clearAnimation();
        textOption3.clearAnimation();
        selectedView.clearAnimation();
    }

    /**
     * Inflates the result layout into this view and caches its children. A click on the bar goes
     * to an OptionClickListener built with this row.
     */
    public final void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_result_option, this);
        container = view.findViewById(R.id.rl_answer_option);
        percentBar = view.findViewById(R.id.percent_complete);
        selectedView = view.findViewById(R.id.option_selected);
        textOption = view.findViewById(R.id.tv_option);
        textCount = view.findViewById(R.id.tv_count);
        textOption2 = view.findViewById(R.id.tv_option2);
        textOption3 = view.findViewById(R.id.tv_option3);
        profileViews = new HashMap<>();
        optionHeight = AppUtils.dpToPx(32, getResources());
        percentBar.setOnClickListener(new OptionClickListener(this));
        // Until the first layout pass reports the real height, optionHeight stays at 32dp.
        addLayoutListener();
    }

    public final void removeProfileContainer() {
        if (profileContainer != null && profileContainer.getParent() != null) {
            ((ViewGroup) profileContainer.getParent()).removeView(profileContainer);
        }
    }

    /**
     * A one-shot listener: it unregisters itself on the first global layout, then stores the
     * container height, or 32dp if the height is still 0.
     */
    public void addLayoutListener() {
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                .OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                String heights = container.getHeight() + "   " + container.getMeasuredHeight();
                optionHeight = container.getHeight() > 0 ? container.getHeight() :
                        AppUtils.dpToPx(32, getResources());
            }
        });
    }

    /**
     * The number of avatars currently shown, one per distinct user id.
     */
    public Integer getUserProfilesAnsweredCount() {
        return profileViews.size();
    }

    public void setAmIPassiveParticipant(boolean passiveParticipant) {
        isPassiveParticipant = passiveParticipant;
    }

    @Override
    public void setCanSelectInitially(boolean canSelectInitially) {
        this.canSelectInitially = canSelectInitially;
    }

    /**
     * Passing the same theme instance again does nothing. Otherwise it is stored weakly and the
     * text colours are applied at once, and later reads return null after the theme is collected.
     */
    @Override
    public void setViews(GameShowTheme gameShowTheme) {
        if (gameShowTheme == getGameShowTheme()) {
            return;
        }

        viewsRef = new WeakReference<>(gameShowTheme);
        setColors(gameShowTheme);
    }

    /**
     * Clears the avatars and margin and restores the grey bar and text colours, without touching
     * widths or running animators.
     */
    @Override
    public void reset() {
        removeProfileContainer();
        profileViews.clear();
        currentLeft = AppUtils.dpToPx(32, getResources());
        GameShowTheme gameShowTheme = getGameShowTheme();
        if (gameShowTheme != null) {
            percentBar.setBackgroundResource(gameShowTheme.resultGreyRes);
            selectedView.setBackgroundResource(gameShowTheme.resultGreyLightRes);
        }
        gameShowTheme = getGameShowTheme();
        if (null != gameShowTheme) {
            setColors(gameShowTheme);
        }
    }

    private int getCurrentLeft() {
        return currentLeft;
    }

    /**
     * Turns this row into the user's pick. Clipping is turned off in every ancestor so the bounce
     * can draw outside the row. The overlay then grows to the container width in 100ms and
     * bounces, and the bar fades to grey underneath.
     */
    @Override
    public void setInteractive(boolean interactive) {
        View parentView = container;
        while (parentView.getParent() != null && parentView.getParent() instanceof ViewGroup) {
            parentView = ((ViewGroup) parentView.getParent());
            ((ViewGroup) parentView).setClipChildren(false);
            ((ViewGroup) parentView).setClipToPadding(false);
        }

        GameShowTheme gameShowTheme = getGameShowTheme();
        // The interactive flag only decides whether the blue and violet backgrounds are applied
        // first; the selection steps below run either way.
        if (interactive) {
            if (gameShowTheme != null) {
                percentBar.setBackgroundResource(gameShowTheme.resultBlueRes);
                selectedView.setBackgroundResource(gameShowTheme.resultVioletRes);
            }
        }
        selectedView.setVisibility(View.VISIBLE);
        selectAnimator = JoyrideUtils.animateWidthWithListener(
                selectedView, container.getWidth(), 100, new JoyrideAnimationUtils.AnimationListener() {
                    @Override
                    public void onAnimationEnd() {
                        JoyrideUtils.playBounceBubble(selectedView, getContext());
                    }
                });
        // Set before bind runs, so bind later animates the overlay rather than the bar.
        isAnswered = true;
        isHighlighted = true;
        if (gameShowTheme != null) {
            percentBar.setBackgroundResource(gameShowTheme.transitionToGreyRes);
        }
        ((TransitionDrawable) percentBar.getBackground()).startTransition(500);
    }

    /**
     * The first image stored for a user id is kept, and later ones are ignored.
     */
    public void putProfileView(String userId, ImageView profileView) {
        ImageView existedView = profileViews.get(userId);
        if (existedView != null) {
            return;
        }

        profileViews.put(userId, profileView);
    }

    /**
     * Adds a voter avatar. Special users are always shown; other users are shown only when social
     * play is playable, the user is not alone, and the current user is not playing. A user id that
     * already has an avatar is skipped.
     */
    @Override
    public void showProfile(BaseQuestionFlowView.ProfileInfo profileInfo) {
        if (!profileInfo.isUserSpecial()) {
            boolean mIsAloneForSocialGamePlay = AppManager.getInstance().getDeepLinkHelper().getSessionState()
                    .isAloneForSocialGamePlay();
            boolean socialGamePlayable = GameShowManager.getInstance().isSocialGamePlayable();
            boolean isCurrentUserPlaying = GameShowManager.getInstance().isCurrentUserPlaying();
            if (!socialGamePlayable || mIsAloneForSocialGamePlay || isCurrentUserPlaying) {
                return;
            }
        }

        String userId = Utils.newBuilderString("").append(profileInfo.getUserId()).toString();
        String profileUrl = profileInfo.profileUrl();
        if (hasProfileView(userId)) {
            return;
        }

        String logMessage = "[addUserView] userId : " + userId + " profile_url : " + profileUrl;
        int userProfilesAnsweredCount = getUserProfilesAnsweredCount();
        // The avatar container is created for the first avatar, or again after it has been
        // detached by removeProfileContainer, so avatars added after a reset land in a fresh
        // container attached to this view.
        if (0 == userProfilesAnsweredCount || profileContainer == null || profileContainer.getParent() == null) {
            profileContainer = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams profileContainerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            profileContainer.setGravity(Gravity.CENTER_VERTICAL);
            profileContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
            profileContainer.setLayoutParams(profileContainerParams);
            addView(profileContainer);
        }
        ImageView profileImage = createProfileImage(profileUrl);
        profileContainer.addView(profileImage);
        putProfileView(userId, profileImage);
        // The avatar starts at the centre of the option text, or at half the default width when
        // the text is not placed yet, and is then moved to the container's x with its alpha
        // animated to 1.
        profileImage.setX(textOption.getX() > 0 ? (int) (textOption.getX() + textOption.getWidth() / 2) : AppUtils.getDefaultViewWidth() / 2);
        profileAnimator = JoyrideUtils.playTranslateSetWithDelay(profileImage, (int) container.getX(), (int) profileImage.getY(), 100);
        profileImage.animate()
                .alpha(1)
                .setDuration(100)
                .start();
        // The next margin is avatar size × 0.8 × count + 32dp, so neighbouring avatars overlap by
        // a fifth. For example, height 100px gives an 80px avatar, and after three avatars the
        // margin is 192px plus 32dp.
        setCurrentLeft((int) (((double) ((int) (optionHeight * 0.8F))) * 0.8 * ((double) getUserProfilesAnsweredCount()) + ((double) AppUtils.dpToPx(32, getResources()))));
    }

    /**
     * Builds one avatar sized at 80% of the row height with 2dp padding, a 10dp themed stroke and
     * a corner radius of 60% of its size, placed at the current left margin. For example, height
     * 100 gives an 80px avatar with radius 48. The image is loaded through Glide only for a
     * non-empty URL, so an empty URL leaves just the stroked background.
     */
    public final ImageView createProfileImage(String profileUrl) {
        synchronized (this) {
            ImageView imageView = null;
            imageView = new ImageView(getContext());
            int avatarSize = (int) (optionHeight * 0.8F);
            int itemPadding = AppUtils.dpToPx(2, getResources());
            int strokeWidth = AppUtils.dpToPx(10, getResources());
            int currentLeft = getCurrentLeft();
            int avatarCornerRadius = (int) (((double) avatarSize) * 0.6);
            imageView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams profileParams =
                    new RelativeLayout.LayoutParams(avatarSize, avatarSize);
            profileParams.setMargins(currentLeft, 0, 0, 0);
            imageView.setLayoutParams(profileParams);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(avatarCornerRadius);

            GameShowTheme gameShowTheme = getGameShowTheme();
            if (gameShowTheme != null) {
                gradientDrawable.setStroke(strokeWidth, gameShowTheme.purpleAccentColorRes);
            }

            imageView.setBackground(gradientDrawable);
            if (!TextUtils.isEmpty(profileUrl)) {
                ((ImageRequestBuilder) JoyrideUtils.getGlideRequestManagerFromView(this)
                        .asDrawable()
                        .load(profileUrl))
                        .applyAnyOptions(RequestOptions.centerCropTransform())
                        .applyAnyOptions(RequestOptions.bitmapTransform(
                                new RoundedCornersTransform(getContext(),
                                        avatarCornerRadius,
                                        1,
                                        RoundedCornersTransform.CornerType.ALL)))
                        .into(imageView);
            }


            return imageView;
        }
    }

    /**
     * Returns null when no theme was ever set or when the weakly held theme has been collected.
     */
    private GameShowTheme getGameShowTheme() {
        return null != viewsRef ? viewsRef.get() : null;
    }

    public boolean hasProfileView(String userId) {
        ImageView userListView = profileViews.get(userId);
        return userListView != null;
    }

    /**
     * Replaces every avatar background with a stroke whose colour depends on the state: grey for
     * OTHER, the correct colour for HIGHLIGHTED and CORRECT, the incorrect colour for INCORRECT,
     * and purple for any other state. The radius here is half the row height, for example 50 for
     * 100px, not the 60% of avatar size used when the avatar was created.
     */
    public void applyAnswerColors(OptionState optionState) {
        GameShowTheme gameShowTheme = getGameShowTheme();
        if (gameShowTheme != null) {
            int strokeColor = gameShowTheme.purpleAccentColorRes;
            switch (optionState) {
                case OTHER:
                    strokeColor = gameShowTheme.greyProgressColorRes;
                    break;
                case HIGHLIGHTED:
                    strokeColor = gameShowTheme.correctColorRes;
                    break;
                case CORRECT:
                    strokeColor = gameShowTheme.correctColorRes;
                    break;
                case INCORRECT:
                    strokeColor = gameShowTheme.incorrectColorRes;
                    break;
            }

            int avatarCornerRadius = (int) (((double) optionHeight) * 0.5);
            for (String userId : profileViews.keySet()) {
                ImageView profileView = profileViews.get(userId);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(avatarCornerRadius);
                gradientDrawable.setStroke(AppUtils.dpToPx(10, getResources()), strokeColor);
                profileView.setBackground(gradientDrawable);
            }
        }
    }

    /**
     * All three text copies carry the same string; they differ only in colour and position, so the
     * overlays can show the text in another colour.
     */
    private void setOptionText(String text) {
        textOption.setText(text);
        textOption2.setText(text);
        textOption3.setText(text);
    }

    /**
     * Fixes the bar and overlay widths through a ConstraintSet on the container. In ConstraintSet
     * a width of 0 means match-constraint, so results mode lets the bar follow its constraints,
     * while the other mode pins both views to exact pixels.
     */
    public final void updateWidths(boolean isResultsView) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(container);
        int percentBarWidth = percentBar.getWidth();
        int greyWidth;
        if (percentBarWidth == 0) {
            greyWidth = JoyrideUtils.dpToPx(getContext(), AppUtils.getDefaultViewWidth() - 32);
            constraintSet.constrainWidth(percentBar.getId(), greyWidth);
        } else {
            constraintSet.constrainWidth(percentBar.getId(), isResultsView ? 0 : percentBar.getWidth());
        }

        if (isHighlighted) {
            constraintSet.constrainWidth(selectedView.getId(), isResultsView ? 0 : selectedView.getWidth());
        } else {
            // An unpicked overlay is held at 1px outside results mode, because 0 would mean
            // match-constraint and stretch it across the row.
            constraintSet.constrainWidth(selectedView.getId(), isResultsView ? 0 : 1);
        }
        constraintSet.applyTo(container);
    }

    /**
     * Sets only the text colours; backgrounds are set by the callers.
     */
    private void setColors(GameShowTheme gameShowTheme) {
        textOption.setTextColor(gameShowTheme.progressBarColorRes);
        textOption2.setTextColor(gameShowTheme.optionThreeColorRes);
        textOption3.setTextColor(gameShowTheme.optionOneColorRes);
        textCount.setTextColor(gameShowTheme.progressTrackColorRes);
    }

    /**
     * Builds a fresh transition from the grey option background to a left-to-right four-colour
     * gradient with 50dp corners. startTransition on the result fades from the grey layer to the
     * gradient.
     */
    private Drawable getDrawableForHiglightedOption() {
        Drawable[] layers = new Drawable[2];
        int radius = AppUtils.dpToPx(50, getResources());
        GradientDrawable greenDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        ContextCompat.getColor(getContext(), R.color.ask_away_gradient_blue),
                        ContextCompat.getColor(getContext(), R.color.ask_away_gradient_green),
                        ContextCompat.getColor(getContext(), R.color.ask_away_gradient_yellow),
                        ContextCompat.getColor(getContext(), R.color.ask_away_gradient_pink)
                });
        greenDrawable.setShape(GradientDrawable.RECTANGLE);
        greenDrawable.setCornerRadius(radius);

        Drawable greyDrawable = getResources().getDrawable(R.drawable.background_show_game_option_results_grey);
        layers[0] = greyDrawable;
        layers[1] = greenDrawable;
        return new TransitionDrawable(layers);
    }

}
